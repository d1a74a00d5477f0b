package com.payu.android.sdk.internal.widget.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewAnimator;

/**
 * ViewAnimator whose displayed child can also be chosen by view ID.
 */
public class ViewWithIdAnimator extends ViewAnimator {
    public ViewWithIdAnimator(Context context) {
        super(context);
    }

    public ViewWithIdAnimator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @return currently displayed child
     */
    public View getDisplayedChildView() {
        // Returns null when there are no children.
        return getChildAt(getDisplayedChild());
    }

    /**
     * Sets displayed child to view with given Id
     * @param id the ID associated with the view to show (R.id.some_id)
     */
    public void setDisplayedChildId(int id) {
        setDisplayedChild(findChildIndexForId(id));
    }

    /**
     * Searches direct children only. With duplicate IDs the first match wins, and an ID with no
     * match throws IllegalArgumentException.
     */
    private int findChildIndexForId(int id) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (getChildAt(i).getId() == id) {
                return i;
            }
        }
        // If the ID is not a resource, the name lookup itself throws Resources.NotFoundException.
        throw new IllegalArgumentException("No direct child with ID "+getResources().getResourceEntryName(id));
    }
}
