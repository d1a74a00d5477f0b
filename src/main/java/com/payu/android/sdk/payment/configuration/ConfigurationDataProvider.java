package com.payu.android.sdk.payment.configuration;

/**
 * Configures the SDK: the language of its texts and the payment server environment.
 */
public interface ConfigurationDataProvider {

    /**
     * @return the ISO 639 language code
     */
    String getLocale();

    /**
     * @return the name of the environment, or null for the production one
     */
    String getEnvironment();
}
