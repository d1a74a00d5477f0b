/*
 * Makes the button visible when the animation is created, then scales it vertically from nothing
 * to full height around its bottom edge.
 */
package animations;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Shows the hidden call button and grows it upwards from its bottom edge.
 */
public class ExpandCallButtonAnimation extends Animation {
    private float bottom;

    public ExpandCallButtonAnimation(View button) {
        // Done at construction, before the animation starts.
        button.setVisibility(View.VISIBLE);
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // The animated view's height, used as the pivot so the bottom edge stays fixed.
        bottom = height;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Scales y from 0 to 1 around (0, bottom); at 0.5 the button is half height and anchored
        // at its bottom.
        t.getMatrix().setScale(1f, interpolatedTime, 0f, bottom);
    }
}
