package com.payu.android.sdk.internal;

import android.view.Window;
import android.view.WindowManager;

/**
 * Keeps payment data out of screenshots and the recent apps screen.
 */
public final class WindowFlags {

    public void applySecureFlags(Window window) {
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }
}
