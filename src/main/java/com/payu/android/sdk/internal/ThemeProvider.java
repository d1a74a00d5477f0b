/*
 * One shared instance returns fixed platform theme ids: a light dialog with no action bar, a
 * translucent theme with no title for payment, and a light theme with a dark action bar for new
 * cards.
 */
package com.payu.android.sdk.internal;

/**
 * Themes of the SDK's screens.
 */
public final class ThemeProvider {

    private static final ThemeProvider INSTANCE = new ThemeProvider();

    public static ThemeProvider getInstance() {
        return INSTANCE;
    }

    public int getThemeResId() {
        return android.R.style.Theme_Material_Light_Dialog_NoActionBar;
    }

    public int getPaymentTheme() {
        return android.R.style.Theme_Translucent_NoTitleBar;
    }

    public int getNewCardTheme() {
        return android.R.style.Theme_Material_Light_DarkActionBar;
    }
}
