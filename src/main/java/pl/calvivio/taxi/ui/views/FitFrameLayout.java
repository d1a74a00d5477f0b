/*
 * Frame layout that pads its bottom by the system window inset, such as a keyboard or navigation
 * bar. On older APIs it drops the top inset so content is not pushed down for the status bar.
 */
package pl.calvivio.taxi.ui.views;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.FrameLayout;

public class FitFrameLayout extends FrameLayout {

    public FitFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        setFitsSystemWindows(true);
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        // Before API 20 the framework calls fitSystemWindows instead of onApplyWindowInsets.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
            // Ignore the top inset on older APIs
            insets.top = 0;
        }
        return super.fitSystemWindows(insets);
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        setPadding(0, 0, 0, insets.getSystemWindowInsetBottom());
        // Consuming the insets keeps child views from applying them again.
        return insets.consumeSystemWindowInsets();
    }
}
