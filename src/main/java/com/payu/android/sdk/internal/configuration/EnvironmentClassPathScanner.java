package com.payu.android.sdk.internal.configuration;

import android.content.pm.ApplicationInfo;

import com.payu.android.sdk.internal.Maybe;
import com.payu.android.sdk.internal.rest.environment.RestEnvironment;

/**
 * Finds an environment class on the application's class path by its name.
 */
public final class EnvironmentClassPathScanner {

    private final ApplicationInfo applicationInfo;

    public EnvironmentClassPathScanner(ApplicationInfo applicationInfo) {
        this.applicationInfo = applicationInfo;
    }

    /**
     * A simple name is looked up in the application's package.
     */
    public Maybe<RestEnvironment> find(String name) {
        String className = name.indexOf('.') < 0 ? applicationInfo.packageName + "." + name : name;
        try {
            Class<?> type = Class.forName(className);
            if (RestEnvironment.class.isAssignableFrom(type)) {
                return Maybe.of((RestEnvironment) type.newInstance());
            }
        } catch (ClassNotFoundException e) {
            // not on the class path
        } catch (InstantiationException e) {
            // not usable
        } catch (IllegalAccessException e) {
            // not usable
        }
        return Maybe.absent();
    }
}
