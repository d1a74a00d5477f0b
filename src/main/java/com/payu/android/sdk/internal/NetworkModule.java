package com.payu.android.sdk.internal;

import android.content.Context;

import com.payu.android.sdk.internal.configuration.ConfigurationDataProviderHolder;
import com.payu.android.sdk.internal.configuration.EnvironmentClassPathScanner;
import com.payu.android.sdk.internal.configuration.RestEnvironmentResolver;

/**
 * The payment server environment.
 */
public final class NetworkModule {

    EnvironmentHolder provideEnvironmentHolder(Context context) {
        return new EnvironmentHolder(new RestEnvironmentResolver(new EnvironmentClassPathScanner(context.getApplicationInfo()))
                .get(ConfigurationDataProviderHolder.getInstance(context).getEnvironment()));
    }
}
