/*
 * Shows three inflated indicator views that pulse in a looping, staggered animation, each tinted
 * with the branding color. The constructors inflate the indicators, and onFinishInflate builds and
 * starts one AnimatorSet with a fade-and-grow animation per child, each child starting half a
 * cycle after the one before. A RestartAnimationListener restarts the set whenever it ends.
 * Detaching strips that listener and cancels the set, and attaching rebuilds the set only if one
 * existed and is not running.
 */
package com.payu.android.sdk.internal.widget.progress;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import com.payu.android.sdk.internal.widget.util.BackgroundDrawableColorSetter;
import com.payu.android.sdk.internal.widget.util.RestartAnimationListener;
import com.payu.android.sdk.payment.configuration.BrandingColorProvider;
import com.payu.android.sdk.widget.R;

import com.google.common.collect.Lists;

import java.util.List;

@TargetApi(11)
public class ProgressLayout extends LinearLayout {

    private static final int PROGRESS_INDICATOR_COUNT = 3;
    private static final int SINGLE_ANIMATION_DURATION = 800;

    private BrandingColorProvider mBrandingColorProvider;
    private BackgroundDrawableColorSetter mBackgroundDrawableColorSetter;
    /**
     * Set currently running; null until startAnimations first runs, which happens only from
     * onFinishInflate.
     */
    private AnimatorSet mAnimatorSet;

    public ProgressLayout(Context context) {
        super(context);
        init(context);
    }

    public ProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProgressLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ProgressLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        mBackgroundDrawableColorSetter = new BackgroundDrawableColorSetter();
        mBrandingColorProvider = new BrandingColorProvider();
        addProgressIndicators(context);
    }

    private void addProgressIndicators(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Clears any children first, so the loop leaves exactly three indicators at this point.
        removeAllViews();
        for (int i = 0; i < PROGRESS_INDICATOR_COUNT; i++) {
            inflater.inflate(R.layout.progress_layout_item, this);
        }
    }

    private void startAnimations() {
        List<Animator> viewAnimators = getViewAnimators();
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(viewAnimators);
        animatorSet.setInterpolator(new LinearInterpolator());
        // The listener restarts the whole set on end, so all indicators loop together, and each
        // cycle lasts until the last indicator finishes.
        animatorSet.addListener(new RestartAnimationListener());
        mAnimatorSet = animatorSet;
        animatorSet.start();
    }

    private List<Animator> getViewAnimators() {
        List<Animator> animators = Lists.newArrayList();
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            animators.add(createAnimatorForView(getChildAt(i), i));
        }
        return animators;
    }

    private Animator createAnimatorForView(View animateView, int viewNumber) {
        AnimatorSet animatorSet = new AnimatorSet();
        // Starting values match the first keyframe of each animator, so a view does not show at
        // full size or opacity while its start delay runs.
        animateView.setAlpha(0f);
        animateView.setScaleX(0.25f);
        animateView.setScaleY(0.25f);
        animatorSet.play(createAnimator(animateView, viewNumber, "alpha", 0f, 1f, 0f));
        // Scale keyframes 0.25, 0.5, 1 make the view grow to full size while alpha goes 0, 1, 0,
        // so it fades in and then out as it grows.
        animatorSet.play(createAnimator(animateView, viewNumber, "scaleX", 0.25f, 0.5f, 1f));
        animatorSet.play(createAnimator(animateView, viewNumber, "scaleY", 0.25f, 0.5f, 1f));
        return animatorSet;
    }

    private Animator createAnimator(View animateView, int viewNumber, String property, float
            ... values) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(animateView, property, values);
        animator.setDuration(SINGLE_ANIMATION_DURATION);
        // The delay is half a duration per index. With 800 ms, indicators 0, 1 and 2 start at 0,
        // 400 and 800 ms, so the outer set ends at 1600 ms before it restarts.
        animator.setStartDelay((long) (0.5 * viewNumber * SINGLE_ANIMATION_DURATION));
        return animator;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Colors are reapplied only when the bounds changed, not on every layout pass.
        if (changed) {
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                View circle = getChildAt(i);
                mBackgroundDrawableColorSetter.modifyBackgroundDrawableColor(circle,
                        mBrandingColorProvider.getBrandingColor());
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        startAnimations();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Builds a new set only if an earlier one exists and is not started, as after a detach
        // cancelled it. A view never inflated from XML has no set and so stays still.
        if (mAnimatorSet != null && !mAnimatorSet.isStarted()) {
            startAnimations();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimatorSet != null) {
            // Listeners are removed before cancel because cancelling also reports an end, which
            // the RestartAnimationListener would answer by starting the set again.
            mAnimatorSet.removeAllListeners();
            mAnimatorSet.cancel();
        }
        super.onDetachedFromWindow();
    }
}
