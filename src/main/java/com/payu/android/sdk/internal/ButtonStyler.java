/*
 * Styles a Button in place with a state-dependent background from DrawableFactory, white
 * sans-serif text and all-caps labels.
 */
package com.payu.android.sdk.internal;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.Button;

public final class ButtonStyler implements ViewStyler<Button> {
    private final DrawableFactory drawableFactory;

    public ButtonStyler(DrawableFactory drawableFactory) {
        this.drawableFactory = drawableFactory;
    }

    @Override // com.payu.android.sdk.internal.ViewStyler
    public final void apply(Button button) {
        // The static factory builds new layer drawables on every call, so each styled button gets
        // its own background rather than one shared with other buttons.
        DrawableUtils.setBackground(button, DrawableFactory.createButtonDrawable(button.getContext()));
        button.setTextColor(Color.WHITE);
        button.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
        // Scaled pixels, so the text is 14 sp and follows the user's font scale.
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, UiDimension.CONTENT_TEXT_SIZE.get());
        // setAllCaps only changes how the label is displayed; getText still returns the text as it
        // was set.
        button.setAllCaps(true);
    }
}
