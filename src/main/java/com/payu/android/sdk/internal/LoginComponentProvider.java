package com.payu.android.sdk.internal;

/**
 * What the login screen's graph takes from the application graph.
 */
public interface LoginComponentProvider {

    EventBus getEventBus();

    KeyguardChecker getKeyguardChecker();

    EnvironmentHolder getEnvironmentHolder();
}
