package com.payu.android.sdk.internal.widget.presenter;

/**
 * Drives one view at a time.
 */
public interface Presenter<T> {

    void takeView(T view);

    void dropView();

    void onLoad();
}
