package com.payu.android.sdk.internal;

import android.graphics.Typeface;
import android.widget.Button;

public final class ButtonStyler implements ViewStyler<Button> {
    private final DrawableFactory drawableFactory;

    public ButtonStyler(DrawableFactory drawableFactory) {
        this.drawableFactory = drawableFactory;
    }

    @Override // com.payu.android.sdk.internal.ViewStyler
    public final void apply(Button button) {
        DrawableUtils.setBackground(button, DrawableFactory.createButtonDrawable(button.getContext()));
        // -1 is 0xFFFFFFFF, opaque white.
        button.setTextColor(-1);
        // Style 0 is the normal, non-bold style.
        button.setTypeface(Typeface.create("sans-serif", 0));
        // Unit 2 is scaled pixels, so the text is 14 sp and follows the user's font scale.
        button.setTextSize(2, UiDimension.CONTENT_TEXT_SIZE.get());
        button.setAllCaps(true);
    }
}
