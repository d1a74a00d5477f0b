/*
 * Styles a CvvEditText by giving it the state-aware rounded background from DrawableFactory,
 * setting its inner text padding, and then passing it to a FieldFocusHelper.
 */
package com.payu.android.sdk.internal;

import android.content.Context;

public final class EditTextStyler implements ViewStyler<CvvEditText> {
    private FieldFocusHelper styler = new FieldFocusHelper();
    private DrawableFactory drawableFactory;

    public EditTextStyler(DrawableFactory drawableFactory) {
        this.drawableFactory = drawableFactory;
    }

    @Override // com.payu.android.sdk.internal.ViewStyler
    public final void apply(CvvEditText cvvEditText) {
        Context context = cvvEditText.getContext();
        DrawableUtils.setBackground(cvvEditText, DrawableFactory.createEditTextBackground(context));
        int verticalPadding = UiDimension.EDIT_TEXT_VERTICAL_PADDING.getPx(context);
        int horizontalPadding = UiDimension.EDIT_TEXT_HORIZONTAL_PADDING.getPx(context);
        // setBackground takes its padding from the drawable, so this call must come after it; it
        // sets the insets to exactly 10 dp horizontally and 12 dp vertically.
        cvvEditText.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        this.styler.apply(cvvEditText);
    }
}
