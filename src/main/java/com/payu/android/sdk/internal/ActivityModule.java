package com.payu.android.sdk.internal;

import android.app.Activity;
import android.content.Context;

/**
 * The screen the application graph is built for.
 */
public final class ActivityModule {

    private final Activity activity;

    public ActivityModule(Activity activity) {
        this.activity = activity;
    }

    Context provideContext() {
        return activity.getApplicationContext();
    }
}
