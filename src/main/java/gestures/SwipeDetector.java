/*
 * Wraps a GestureDetector whose listener turns qualifying flings into onSwipeUp or onSwipeDown
 * calls on the given listener. The owner has to forward every touch event to onTouchEvent, or no
 * fling is ever seen.
 */
package gestures;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Watches touch events and tells its listener about vertical flings: up or down.
 */
public class SwipeDetector {

    private final GestureDetector gestureDetector;

    public SwipeDetector(Context context, final SwipeListener swipeListener) {
        // Both thresholds are the platform's density-scaled values, so the same gesture counts on
        // any screen.
        final int minVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        final int minDistance = ViewConfiguration.get(context).getScaledTouchSlop();
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming every down event keeps the rest of the gesture coming to the detector,
                // and onFling can only fire after that.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The platform may pass a null start event, and without both ends no direction can
                // be worked out.
                if (e1 == null || e2 == null) {
                    return false;
                }
                // Screen y grows downward, so a negative dy means up. Example: from y 800 to y 300
                // with an x change of 40 gives dy -500, which is past the slop and larger than 40,
                // so with enough vertical speed onSwipeUp is called.
                float dy = e2.getY() - e1.getY();
                // Only mostly vertical moves count.
                if (Math.abs(dy) < minDistance || Math.abs(dy) < Math.abs(e2.getX() - e1.getX())
                        || Math.abs(velocityY) < minVelocity) {
                    return false;
                }
                if (dy < 0) {
                    swipeListener.onSwipeUp();
                } else {
                    swipeListener.onSwipeDown();
                }
                return true;
            }
        });
    }

    public boolean onTouchEvent(MotionEvent event) {
        // True means the detector used the event, which includes every down event.
        return gestureDetector.onTouchEvent(event);
    }
}
