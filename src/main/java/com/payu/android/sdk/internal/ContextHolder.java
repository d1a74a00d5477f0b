package com.payu.android.sdk.internal;

import android.content.Context;

/**
 * Holds the application context the SDK works with.
 */
public final class ContextHolder {

    public final Context context;

    public ContextHolder(Context context) {
        this.context = context.getApplicationContext();
    }
}
