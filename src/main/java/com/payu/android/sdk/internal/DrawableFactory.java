package com.payu.android.sdk.internal;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;

/**
 * Builds shape and state drawables in code; all colors are packed ARGB ints.
 */
public final class DrawableFactory {
    public static Drawable createButtonDrawable(Context context) {
        // The second argument is the frame color shown around the face. The normal layers pass a
        // zero-alpha frame, so only the pressed and focused layers show one.
        LayerDrawable createButtonLayers = createButtonLayers(context, -5848313, 16777215);
        LayerDrawable createButtonLayers2 = createButtonLayers(context, -3751161, -2697514);
        StateIconBuilder stateIconBuilder = new StateIconBuilder();
        stateIconBuilder.pressed = createButtonLayers2;
        // Pressed and focused share one drawable instance, so they look identical.
        stateIconBuilder.focused = createButtonLayers2;
        stateIconBuilder.normal = createButtonLayers;
        return stateIconBuilder.build();
    }

    public static LayerDrawable createLayeredDrawable(int i, int i2) {
        return new LayerDrawable(new Drawable[]{createRoundRect(0.0f, -1118482), createRoundRect(0.0f, i)});
    }

    /**
     * Three layers, drawn bottom to top: the frame in i2, a shadow in i darkened to 80% per
     * channel, and the face in i. For example, a red channel of 200 becomes 160. Each layer's
     * padding insets the layers above it. At density 2.0, the 3 dp frame is 6 px and the 2 dp
     * shadow is 4 px. The face therefore sits 6 px inside the frame, with a 4 px shadow strip
     * below it.
     */
    private static LayerDrawable createButtonLayers(Context context, int i, int i2) {
        int px = UiDimension.BUTTON_SHADOW_LENGTH.getPx(context);
        int px2 = UiDimension.BUTTON_PRESSED_FRAME_SIZE.getPx(context);
        float px3 = (float) UiDimension.BUTTON_CORNER_RADIUS.getPx(context);
        ShapeDrawable createRoundRect = createRoundRect(px3, i);
        Preconditions.checkArgument(0.0f <= 0.8f && 0.8f <= 1.0f, "Factor must be between 0 and 1");
        // Shadow layer: the base color darkened by a factor of 0.8
        ShapeDrawable createRoundRect2 = createRoundRect(px3, Color.argb(Color.alpha(i), (int) (((float) Color.red(i)) * 0.8f), (int) (((float) Color.green(i)) * 0.8f), (int) (0.8f * ((float) Color.blue(i)))));
        // Bottom padding lifts the face above the shadow, leaving the darker strip visible along
        // the bottom edge.
        createRoundRect2.setPadding(0, 0, 0, px);
        ShapeDrawable createRoundRect3 = createRoundRect(px3, i2);
        createRoundRect3.setPadding(px2, px2, px2, px2);
        // Array order is drawing order; the first entry is drawn underneath.
        return new LayerDrawable(new Drawable[]{createRoundRect3, createRoundRect2, createRoundRect});
    }

    /**
     * Eight radii form an x,y pair for each corner, all equal. The null inset makes a filled shape
     * with no hole.
     */
    private static ShapeDrawable createRoundRect(float f, int i) {
        float[] fArr = {f, f, f, f, f, f, f, f};
        ShapeDrawable shapeDrawable = new ShapeDrawable(new RoundRectShape(fArr, null, null));
        shapeDrawable.getPaint().setColor(i);
        return shapeDrawable;
    }

    /**
     * Pressed and focused share the second drawable; the first is used otherwise.
     */
    public static StateListDrawable createStateList(LayerDrawable layerDrawable, LayerDrawable layerDrawable2) {
        StateIconBuilder stateIconBuilder = new StateIconBuilder();
        stateIconBuilder.pressed = layerDrawable2;
        stateIconBuilder.focused = layerDrawable2;
        stateIconBuilder.normal = layerDrawable;
        return stateIconBuilder.build();
    }

    /**
     * The bottom layer switches between a normal border and a selected border. The selected color
     * is the one ErrorEditText uses for its error text. The white fill on top is inset by the
     * border padding, so a ring of border color shows around it.
     */
    public static Drawable createEditTextBackground(Context context) {
        float px = (float) UiDimension.EDIT_TEXT_CORNER_RADIUS.getPx(context);
        ShapeDrawable createRoundRect = createRoundRect(px, -1);
        ShapeDrawable createRoundRect2 = createRoundRect(px, -1118482);
        ShapeDrawable createRoundRect3 = createRoundRect(px, -3145189);
        StateIconBuilder stateIconBuilder = new StateIconBuilder();
        stateIconBuilder.selected = createRoundRect3;
        stateIconBuilder.normal = createRoundRect2;
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{stateIconBuilder.build(), createRoundRect});
        int px2 = UiDimension.EDIT_TEXT_INSET.getPx(context);
        // The inset is the visible border width: 1 dp, for example 2 px at density 2.0.
        createRoundRect2.setPadding(px2, px2, px2, px2);
        return layerDrawable;
    }

    /**
     * 16777215 has zero alpha, so the idle state draws nothing; pressed and focused draw a rounded
     * fill.
     */
    public static Drawable createFlatButtonBackground(Context context) {
        ShapeDrawable createRoundRect = createRoundRect((float) UiDimension.BUTTON_CORNER_RADIUS.getPx(context), -2697514);
        StateIconBuilder stateIconBuilder = new StateIconBuilder();
        stateIconBuilder.pressed = createRoundRect;
        stateIconBuilder.focused = createRoundRect;
        stateIconBuilder.normal = new ColorDrawable(16777215);
        return stateIconBuilder.build();
    }
}
