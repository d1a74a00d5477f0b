/*
 * Loads a normal and an error CVV icon through ImageLoader and installs them as one state-list
 * drawable in the right-hand compound slot of a TextView. loadIcons starts the load.
 * onBitmapsLoaded receives the bitmaps keyed as in iconsByState. It applies them at once if the
 * view already has a width, and otherwise just before the view's first draw.
 */
package com.payu.android.sdk.internal;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

public final class CvvIconController implements ImageLoader.Callback {

    /**
     * Key 0 marks the default icon and state_selected marks the error icon; applyIcons reads the
     * bitmaps back under the same keys.
     */
    private static final Map<Integer, ResourcePath> iconsByState = new HashMap<Integer, ResourcePath>();

    static {
        iconsByState.put(android.R.attr.state_selected, ResourcePath.CVV_FIELD_ERROR_ICON);
        iconsByState.put(0, ResourcePath.CVV_FIELD_ICON);
    }

    private BitmapSource bitmapSource;
    TextView targetView;
    private ImageLoader iconLoader;

    public CvvIconController(Picasso picasso, BitmapSource bitmapSource, TextView targetView, EnvironmentHolder environment) {
        this.bitmapSource = bitmapSource;
        this.targetView = targetView;
        iconLoader = new ImageLoader(picasso, iconsByState, this, environment);
    }

    final void applyIcons(Map<Integer, Bitmap> icons) {
        Drawable defaultState = BitmapSource.toDrawable(targetView, icons.get(0), 0);
        // The default icon's bounds are reused for the whole state list, so both states draw at
        // the same size.
        Rect bounds = defaultState.copyBounds();

        StateIconBuilder iconBuilder = new StateIconBuilder();
        iconBuilder.selected = BitmapSource.toDrawable(targetView, icons.get(android.R.attr.state_selected), 0);
        iconBuilder.normal = defaultState;

        StateListDrawable state = iconBuilder.build();
        state.setBounds(bounds);

        Drawable[] oldIcons = targetView.getCompoundDrawables();
        // The left, top and bottom drawables are kept, and only the right slot is replaced.
        targetView.setCompoundDrawables(oldIcons[0], oldIcons[1], state, oldIcons[3]);
    }

    public final void loadIcons() {
        iconLoader.load();
    }

    @Override
    public final void onBitmapsLoaded(final Map<Integer, Bitmap> icons) {
        if (targetView.getWidth() > 0) {
            applyIcons(icons);
        } else {
            // The view has no size yet, so the icons are applied right before it is first drawn
            targetView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    applyIcons(icons);
                    if (targetView.getViewTreeObserver() != null) {
                        targetView.getViewTreeObserver().removeOnPreDrawListener(this);
                    }
                    // Returning false cancels this drawing pass so the next one already shows the
                    // icons. Removing the listener first keeps it from running again.
                    return false;
                }
            });
        }
    }
}
