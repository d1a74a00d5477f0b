package com.payu.android.sdk.internal.translation;

import com.payu.android.sdk.internal.translation.dictionary.EnglishTranslation;
import com.payu.android.sdk.internal.translation.dictionary.PolishTranslation;

import java.util.Locale;

/**
 * Gives the translation for the forced language, or for the device's language until one is forced.
 */
public final class TranslationFactory {

    private static volatile Translation translation;

    private TranslationFactory() {
    }

    public static Translation getInstance() {
        if (translation == null) {
            forceTranslation(Locale.getDefault().getLanguage());
        }
        return translation;
    }

    public static void forceTranslation(String language) {
        translation = "pl".equals(language) ? new PolishTranslation() : new EnglishTranslation();
    }
}
