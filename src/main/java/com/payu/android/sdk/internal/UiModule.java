/*
 * Creates the login screen's objects; each method builds a new instance on each call, and the
 * views use the activity given at construction.
 */
package com.payu.android.sdk.internal;

import android.app.Activity;

/**
 * The login screen's views and helpers.
 */
public final class UiModule {

    private final Activity activity;

    public UiModule(Activity activity) {
        this.activity = activity;
    }

    WindowFlags provideWindowFlags() {
        return new WindowFlags();
    }

    DialogController provideDialogController() {
        return new DialogController();
    }

    DrawableFactory provideDrawableFactory() {
        return new DrawableFactory();
    }

    ActivityStyle<Activity> provideActivityStyle() {
        // Paints the decor view white, so the screen's background is white whatever its theme.
        return new ActivityStyle<Activity>() {
            @Override
            public void apply(Activity screen) {
                screen.getWindow().getDecorView().setBackgroundColor(0xFFFFFFFF);
            }
        };
    }

    /**
     * The login and reset views use the DrawableFactory passed in, not one made here.
     */
    LoginView provideLoginView(DrawableFactory drawableFactory) {
        return new LoginView(activity, drawableFactory);
    }

    PasswordResetView providePasswordResetView(DrawableFactory drawableFactory) {
        return new PasswordResetView(activity, drawableFactory);
    }

    /**
     * The login view becomes the content above the support footer and fills the space above the
     * company name.
     */
    SupportFooter provideContentView(LoginView loginView) {
        return new SupportFooter(activity, loginView);
    }
}
