/*
 * Records the bar's height when constructed and, on each frame, sets the layout height to the
 * linear step between that height and the target.
 */
package animations;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Grows (or shrinks) a chart bar from its current height to the given height in pixels.
 */
public class BarHeightAnimation extends Animation {

    private final View bar;
    private final int startHeight;
    private final int targetHeight;

    public BarHeightAnimation(View bar, int targetHeight) {
        this.bar = bar;
        // Read at construction, so a bar not yet laid out reports 0 and the animation grows from
        // zero.
        this.startHeight = bar.getHeight();
        this.targetHeight = targetHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        ViewGroup.LayoutParams layoutParams = bar.getLayoutParams();
        // Example: start 40, target 120, interpolated time 0.5 gives 40 + 80 × 0.5 = 80 pixels.
        layoutParams.height = startHeight + (int) ((targetHeight - startHeight) * interpolatedTime);
        bar.setLayoutParams(layoutParams);
    }

    @Override
    public boolean willChangeBounds() {
        // Tells the framework the view's bounds change during the animation.
        return true;
    }
}
