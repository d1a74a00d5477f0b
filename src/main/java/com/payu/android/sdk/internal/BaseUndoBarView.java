package com.payu.android.sdk.internal;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * The frame of an undo bar, laid out by its subclass.
 */
public abstract class BaseUndoBarView extends RelativeLayout {

    public BaseUndoBarView(Context context) {
        super(context);
    }
}
