/*
 * Makes any animator it is attached to loop by starting it again each time it ends. The start,
 * cancel and repeat callbacks do nothing, and a cancel still leads to an end callback.
 */
package com.payu.android.sdk.internal.widget.util;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class RestartAnimationListener implements Animator.AnimatorListener {

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        animation.start();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
