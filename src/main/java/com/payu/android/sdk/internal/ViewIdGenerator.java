package com.payu.android.sdk.internal;

import android.view.View;

/**
 * Gives views built in code ids no other view has.
 */
public final class ViewIdGenerator {

    private static final ViewIdGenerator INSTANCE = new ViewIdGenerator();

    public static ViewIdGenerator getInstance() {
        return INSTANCE;
    }

    public int nextId() {
        return View.generateViewId();
    }
}
