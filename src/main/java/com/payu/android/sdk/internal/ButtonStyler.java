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
        Button button2 = button;
        DrawableUtils.setBackground(button2, DrawableFactory.createButtonDrawable(button2.getContext()));
        // -1 is 0xFFFFFFFF, opaque white.
        button2.setTextColor(-1);
        new ButtonTypefaces();
        // Style 0 is the normal, non-bold style.
        button2.setTypeface(Typeface.create("sans-serif", 0));
        // Unit 2 is scaled pixels, so the text is 14 sp and follows the user's font scale.
        button2.setTextSize(2, UiDimension.CONTENT_TEXT_SIZE.get());
        button2.setAllCaps(true);
    }
}
