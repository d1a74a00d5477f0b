package com.payu.android.sdk.internal;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

/**
 * A page of an SDK screen. It builds its layout the first time it is attached, and its title, if it
 * has one, becomes the screen's title.
 */
public abstract class BaseView extends FrameLayout {

    private boolean built;

    public BaseView(Context context) {
        super(context);
    }

    protected abstract Maybe<String> getTitle();

    protected final boolean isBuilt() {
        return built;
    }

    protected abstract void buildLayout();

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!built) {
            built = true;
            buildLayout();
        }
        Maybe<String> title = getTitle();
        if (title.isPresent() && getContext() instanceof Activity) {
            ((Activity) getContext()).setTitle(title.get());
        }
    }
}
