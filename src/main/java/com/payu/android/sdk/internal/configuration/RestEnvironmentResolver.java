package com.payu.android.sdk.internal.configuration;

import com.payu.android.sdk.internal.rest.environment.ProductionRestEnvironment;
import com.payu.android.sdk.internal.rest.environment.RestEnvironment;

/**
 * Maps an environment name to its environment; no name, or an unknown one, is production.
 */
public final class RestEnvironmentResolver {

    private final EnvironmentClassPathScanner scanner;

    public RestEnvironmentResolver(EnvironmentClassPathScanner scanner) {
        this.scanner = scanner;
    }

    public RestEnvironment get(String environmentName) {
        if (environmentName == null) {
            return new ProductionRestEnvironment();
        }
        return scanner.find(environmentName).or(new ProductionRestEnvironment());
    }
}
