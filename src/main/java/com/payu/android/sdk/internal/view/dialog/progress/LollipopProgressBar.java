/*
 * Draws an indeterminate spinner as one arc. The arc's start and end angles advance at different
 * speeds, so it grows and shrinks while it rotates, and its color blends through a fixed list. A
 * Runnable posted on a Handler updates the shared arc and color state about sixty times a second
 * and then requests a redraw. The Runnable is started on attach and removed on detach. onMeasure
 * sets the stroke width from the smaller side, onSizeChanged insets the arc bounds by it, and
 * onDraw draws only that arc.
 */
package com.payu.android.sdk.internal.view.dialog.progress;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.widget.ProgressBar;

import com.payu.android.sdk.internal.ColorValues;
import com.payu.android.sdk.internal.ProgressArcState;
import com.payu.android.sdk.internal.ProgressColorCycle;

import java.util.Arrays;
import java.util.List;

public class LollipopProgressBar extends android.widget.ProgressBar {
    private Handler handler;
    private RectF arcBounds;
    private ProgressColorCycle colorCycle;
    private ProgressArcState arcState;
    private Runnable animationTask = new Runnable() {
        @Override
        public void run() {

            ProgressArcState state = arcState;
            // While growing, the start moves at the base speed and the end at the interpolated
            // speed; while shrinking the two swap, so the sweep changes by their difference each
            // frame.
            state.startAngle += state.growing ? state.baseSpeed : state.getInterpolatedSpeed();
            state.endAngle += state.growing ? state.getInterpolatedSpeed() : state.baseSpeed;
            float sweep = state.getSweep();
            boolean growing = state.growing;
            // switch between growing and shrinking once the sweep leaves its bounds
            if (growing && sweep >= state.maxSweep || !growing && sweep < state.minSweep) {
                // Resetting the progress restarts the speed curve for the new phase.
                state.interpolationProgress = 0.0f;
                state.growing = !growing;
            }

            ProgressColorCycle cycle = colorCycle;
            // getSweep is passed to drawArc as an angle, so this threshold is 100 degrees.
            boolean canSwitchColor = arcState.getSweep() <= 100.0f;
            float progress = cycle.progress;
            // At full blend the next color is taken only while the arc is short; otherwise
            // progress stays at or above 1 and the check repeats on the next frame.
            if (progress >= 1.0f) {
                // the next color is only taken while the arc is short
                if (canSwitchColor) {
                    cycle.progress = 0.0f;
                    cycle.currentColor = cycle.nextColor;
                    cycle.nextColor = cycle.colorIterator.next().intValue();
                }
            } else {
                cycle.progress = progress + cycle.step;
            }
            float blendProgress = cycle.progress;
            float remaining = 1.0f - blendProgress;
            // The blended color is stored back into currentColor, so each frame blends from the
            // previous mix rather than from the original color.
            int color = cycle.currentColor = Color.argb(255,
                    ProgressColorCycle.blend(Color.red(cycle.currentColor), Color.red(cycle.nextColor), remaining, blendProgress),
                    ProgressColorCycle.blend(Color.green(cycle.currentColor), Color.green(cycle.nextColor), remaining, blendProgress),
                    ProgressColorCycle.blend(Color.blue(cycle.currentColor), Color.blue(cycle.nextColor), remaining, blendProgress));
            cycle.paint.setColor(color);

            // 1000 / 60 is integer division, giving a 16 ms delay. Reposting here keeps the loop
            // running until removeCallbacks.
            handler.postDelayed(this, 1000 / 60);
            postInvalidate();
        }
    };


    public LollipopProgressBar(Context context) {
        super(context);
        initialize(context);
    }

    public LollipopProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public LollipopProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    @TargetApi(21)
    public LollipopProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize(context);
    }

    private void initialize(Context context) {
        // The no-argument Handler binds to the looper of the thread that builds the view.
        handler = new Handler();

        List<Integer> colors = Arrays.asList(
                ColorValues.PRIMARY,
                0xff85b213,
                0xffc6c307,
                0xffa6c307
        );
        // 0.05 is the amount the color blend advances per frame.
        float colorStep = (1.0f / 20);
        colorCycle = new ProgressColorCycle(context, colors, colorStep);

        int stepChange = 270;
        int minSweep = 5;
        int maxSweep = 12;
        int rotationSpeed = 10;
        float growthStep = 1f / 25;
        // Eases the interpolated speed in with a factor of 0.5.
        AccelerateInterpolator speedInterpolator = new AccelerateInterpolator(0.5f);
        arcState = new ProgressArcState(rotationSpeed, stepChange, minSweep, maxSweep, growthStep, speedInterpolator);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts the frame loop; posting on every attach restarts it after a detach.
        handler.post(animationTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(animationTask);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is not called, so only this arc is drawn.
        canvas.drawArc(arcBounds, arcState.startAngle, arcState.getSweep(), false, colorCycle.paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        float strokeSizeRatio = 0.15f;
        int max = Math.min(getMeasuredHeight(), getMeasuredWidth());
        // For example, a 40 by 60 measurement gives a stroke of (int)(0.15 * 40) = 6 px.
        colorCycle.paint.setStrokeWidth((int) (strokeSizeRatio * max));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        float half = colorCycle.paint.getStrokeWidth();
        // The bounds are inset by the full stroke width: stroke 6 on a 40 by 40 view gives a
        // rectangle from 6,6 to 34,34.
        arcBounds = new RectF(half, half, w - half, h - half);
    }
}
