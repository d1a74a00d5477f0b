/*
 * Builds button and text-field drawables in code instead of loading them from resources. Every
 * shape comes from createRoundRect, a ShapeDrawable with one corner radius and a solid paint
 * color. The shapes are stacked into LayerDrawables and placed in the pressed, focused, selected
 * or normal slots of a StateIconBuilder, which selects a drawable by view state. Sizes come from
 * UiDimension, converted to pixels for the given Context, so results depend on screen density. All
 * methods are static and keep no state between calls.
 */
package com.payu.android.sdk.internal;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;

public final class DrawableFactory {
    public static Drawable createButtonDrawable(Context context) {
        LayerDrawable normalLayers = createButtonLayers(context, -5848313, 16777215);
        LayerDrawable pressedLayers = createButtonLayers(context, -3751161, -2697514);
        StateIconBuilder stateIconBuilder = new StateIconBuilder();
        stateIconBuilder.pressed = pressedLayers;
        // Focus shows the pressed stack, so the normal and pressed looks differ only in their face
        // and frame colors.
        stateIconBuilder.focused = pressedLayers;
        stateIconBuilder.normal = normalLayers;
        return stateIconBuilder.build();
    }

    /**
     * Both rectangles have square corners and no padding, so the second, in the given color,
     * covers the first at the same bounds.
     */
    public static LayerDrawable createLayeredDrawable(int color, int unusedColor) {
        return new LayerDrawable(new Drawable[]{createRoundRect(0.0f, -1118482), createRoundRect(0.0f, color)});
    }

    /**
     * Three layers, drawn bottom to top: the frame in frameColor, a shadow in faceColor darkened to
     * 80% per channel, and the face in faceColor. For example, a red channel of 200 becomes 160.
     * Each layer's padding insets the layers above it. At density 2.0, the 3 dp frame is 6 px and
     * the 2 dp shadow is 4 px. The face therefore sits 6 px inside the frame, with a 4 px shadow
     * strip below it.
     */
    private static LayerDrawable createButtonLayers(Context context, int faceColor, int frameColor) {
        int shadowLength = UiDimension.BUTTON_SHADOW_LENGTH.getPx(context);
        int frameSize = UiDimension.BUTTON_PRESSED_FRAME_SIZE.getPx(context);
        float cornerRadius = (float) UiDimension.BUTTON_CORNER_RADIUS.getPx(context);
        ShapeDrawable face = createRoundRect(cornerRadius, faceColor);
        Preconditions.checkArgument(0.0f <= 0.8f && 0.8f <= 1.0f, "Factor must be between 0 and 1");
        // Shadow layer: the base color darkened by a factor of 0.8
        ShapeDrawable shadow = createRoundRect(cornerRadius, Color.argb(Color.alpha(faceColor), (int) (((float) Color.red(faceColor)) * 0.8f), (int) (((float) Color.green(faceColor)) * 0.8f), (int) (0.8f * ((float) Color.blue(faceColor)))));
        // Only the bottom is padded, so the shadow shows along the lower edge and not at the sides
        // or the top.
        shadow.setPadding(0, 0, 0, shadowLength);
        ShapeDrawable frame = createRoundRect(cornerRadius, frameColor);
        frame.setPadding(frameSize, frameSize, frameSize, frameSize);
        return new LayerDrawable(new Drawable[]{frame, shadow, face});
    }

    private static ShapeDrawable createRoundRect(float radius, int color) {
        // RoundRectShape takes eight values, an x and a y radius for each corner, so repeating one
        // value gives equal circular corners.
        float[] radii = {radius, radius, radius, radius, radius, radius, radius, radius};
        // Null inset and inner radii make the shape a solid fill with no hole.
        ShapeDrawable shapeDrawable = new ShapeDrawable(new RoundRectShape(radii, null, null));
        shapeDrawable.getPaint().setColor(color);
        return shapeDrawable;
    }

    /**
     * Uses the same state mapping as createButtonDrawable, but for layers the caller supplies.
     */
    public static StateListDrawable createStateList(LayerDrawable normal, LayerDrawable pressed) {
        StateIconBuilder stateIconBuilder = new StateIconBuilder();
        stateIconBuilder.pressed = pressed;
        stateIconBuilder.focused = pressed;
        stateIconBuilder.normal = normal;
        return stateIconBuilder.build();
    }

    public static Drawable createEditTextBackground(Context context) {
        float cornerRadius = (float) UiDimension.EDIT_TEXT_CORNER_RADIUS.getPx(context);
        ShapeDrawable fill = createRoundRect(cornerRadius, -1);
        ShapeDrawable border = createRoundRect(cornerRadius, -1118482);
        ShapeDrawable selectedBorder = createRoundRect(cornerRadius, -3145189);
        StateIconBuilder stateIconBuilder = new StateIconBuilder();
        // A view shows the selected border while setSelected(true) is in effect, and the normal
        // border otherwise.
        stateIconBuilder.selected = selectedBorder;
        stateIconBuilder.normal = border;
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{stateIconBuilder.build(), fill});
        int inset = UiDimension.EDIT_TEXT_INSET.getPx(context);
        // Padding the normal border by EDIT_TEXT_INSET, which is 1 dp or 2 px at density 2.0,
        // insets the fill drawn above it and leaves an edge of border color around it.
        border.setPadding(inset, inset, inset, inset);
        return layerDrawable;
    }

    public static Drawable createFlatButtonBackground(Context context) {
        ShapeDrawable pressedFill = createRoundRect((float) UiDimension.BUTTON_CORNER_RADIUS.getPx(context), -2697514);
        StateIconBuilder stateIconBuilder = new StateIconBuilder();
        stateIconBuilder.pressed = pressedFill;
        stateIconBuilder.focused = pressedFill;
        // The normal state is a plain ColorDrawable without rounded corners, while the pressed and
        // focused states use the rounded fill.
        stateIconBuilder.normal = new ColorDrawable(16777215);
        return stateIconBuilder.build();
    }
}
