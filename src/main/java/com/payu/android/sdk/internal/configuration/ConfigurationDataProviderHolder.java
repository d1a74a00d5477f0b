/*
 * Holds one process-wide configuration provider, which setInstance replaces. getInstance returns
 * that provider, or builds a fallback from the application's resources and storage when none is
 * set.
 */
package com.payu.android.sdk.internal.configuration;

import android.content.Context;

import com.payu.android.sdk.internal.AppStorage;
import com.payu.android.sdk.internal.ConfigurationDataProviderImpl;
import com.payu.android.sdk.payment.configuration.ConfigurationDataProvider;

/**
 * Keeps the configuration the SDK was last created with.
 */
public final class ConfigurationDataProviderHolder {

    /**
     * Volatile, so a provider set on one thread is seen by readers on other threads.
     */
    private static volatile ConfigurationDataProvider instance;

    private ConfigurationDataProviderHolder() {
    }

    /**
     * Passing null brings back the fallback.
     */
    public static void setInstance(ConfigurationDataProvider configurationDataProvider) {
        instance = configurationDataProvider;
    }

    /**
     * Before the SDK is created, the application's own configuration is read.
     */
    public static ConfigurationDataProvider getInstance(Context context) {
        // Read once into a local, so a concurrent setInstance cannot change the value between the
        // null check and the return.
        ConfigurationDataProvider provider = instance;
        if (provider == null) {
            // The fallback is built from the application context only, so it is never given the
            // passed context, which may be an activity.
            Context applicationContext = context.getApplicationContext();
            // The fallback is not stored: each call made before setInstance builds a new one.
            provider = new ConfigurationDataProviderImpl(applicationContext.getResources(),
                    new AppStorage(applicationContext));
        }
        return provider;
    }
}
