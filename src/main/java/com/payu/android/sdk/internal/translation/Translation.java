package com.payu.android.sdk.internal.translation;

/**
 * The SDK's texts in one language.
 */
public interface Translation {

    String translate(TranslationKey key);

    String translate(TranslationKey key, String... args);
}
