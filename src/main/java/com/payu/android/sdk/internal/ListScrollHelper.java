package com.payu.android.sdk.internal;

import android.widget.ListView;

/**
 * Tells whether a list is scrolled away from its top.
 */
public final class ListScrollHelper {

    private final ListView listView;

    public ListScrollHelper(ListView listView) {
        this.listView = listView;
    }

    public boolean canScrollUp() {
        return listView.canScrollVertically(-1);
    }
}
