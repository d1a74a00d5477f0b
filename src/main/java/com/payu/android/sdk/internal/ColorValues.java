/*
 * Opaque colours used by the payment method list for text, separators, selection and backgrounds.
 */
package com.payu.android.sdk.internal;

/**
 * Colours of the payment method list, as ARGB ints.
 */
public final class ColorValues {

    /**
     * Each value is 0xAARRGGBB. The leading ff alpha makes it fully opaque; 0xff333333, for
     * example, is dark grey with red, green and blue all at 0x33.
     */
    public static final int TEXT_LIGHT = 0xffffffff;
    public static final int TEXT_DARK = 0xff333333;
    public static final int TEXT_INACTIVE = 0xff9e9e9e;
    public static final int SEPARATOR = 0xffdddddd;
    public static final int SELECTED = 0xffa6c307;
    public static final int BACKGROUND = 0xffffffff;
    public static final int BACKGROUND_SELECTED = 0xfff4f8e1;
    public static final int BACKGROUND_NEW = 0xfffff8e1;

    private ColorValues() {
    }
}
