package com.payu.android.sdk.internal;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * The layout an undo bar lays its message and action out in.
 */
public class BaseUndoBarView extends RelativeLayout {

    public BaseUndoBarView(Context context) {
        super(context);
    }
}
