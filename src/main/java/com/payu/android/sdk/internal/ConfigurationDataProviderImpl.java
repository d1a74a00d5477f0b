package com.payu.android.sdk.internal;

import android.content.res.Resources;

import com.payu.android.sdk.payment.configuration.ConfigurationDataProvider;

/**
 * Takes the language from the application's resources and the environment from the meta-data
 * "payu_environment" of its manifest.
 */
public final class ConfigurationDataProviderImpl implements ConfigurationDataProvider {

    private final Resources resources;
    private final AppStorage appStorage;

    public ConfigurationDataProviderImpl(Resources resources, AppStorage appStorage) {
        this.resources = resources;
        this.appStorage = appStorage;
    }

    @Override
    public String getLocale() {
        return resources.getConfiguration().locale.getLanguage();
    }

    @Override
    public String getEnvironment() {
        return appStorage.getString("payu_environment");
    }
}
