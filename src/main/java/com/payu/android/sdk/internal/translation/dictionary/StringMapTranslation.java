/*
 * Keeps translations in a hash map keyed by TranslationKey, which subclasses fill through add. The
 * plain translate looks a key up, and the varargs form uses the found text as a String.format
 * pattern for the arguments.
 */
package com.payu.android.sdk.internal.translation.dictionary;

import com.payu.android.sdk.internal.translation.Translation;
import com.payu.android.sdk.internal.translation.TranslationKey;

import java.util.HashMap;
import java.util.Map;

abstract class StringMapTranslation implements Translation {

    private Map<TranslationKey, String> mTranslations;

    StringMapTranslation() {
        mTranslations = new HashMap<TranslationKey, String>();
    }

    void add(TranslationKey key, String translation) {
        // Adding a key that is already present replaces its earlier text.
        mTranslations.put(key, translation);
    }

    @Override
    public String translate(TranslationKey key) {
        return mTranslations.get(key);
    }

    @Override
    public String translate(TranslationKey key, String... args) {
        String format = translate(key);
        return String.format(format, args);
    }
}
