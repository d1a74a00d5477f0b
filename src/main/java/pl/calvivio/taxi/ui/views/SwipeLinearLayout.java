/*
 * Linear layout that passes every touch event reaching its intercept step to a SwipeDetector, once
 * setSwipeListener has been called.
 */
package pl.calvivio.taxi.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import gestures.SwipeListener;

import gestures.SwipeDetector;

/**
 * Linear layout widget that has swipe listener attached.
 */
public class SwipeLinearLayout extends LinearLayout {

    private SwipeDetector swipeDetector;

    public SwipeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeListener(Context context, SwipeListener swipeListener) {
        // Creates a new detector on each call, replacing any earlier one along with its listener.
        this.swipeDetector = new SwipeDetector(context, swipeListener);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (swipeDetector != null) {
            // Only observes the event: the detector's result is ignored and the default intercept
            // value is returned, so child views still receive the gesture.
            swipeDetector.onTouchEvent(event);
        }
        return super.onInterceptTouchEvent(event);
    }
}
