package com.payu.android.sdk.internal;

/**
 * Text size and colour of the SDK's input fields.
 */
public final class EditTextStyle {

    public final UiDimension textSize = UiDimension.EDIT_TEXT_FONT_SIZE;
    public final int textColor = 0xFF333333;
    public final int hintColor = 0xFF999999;
}
