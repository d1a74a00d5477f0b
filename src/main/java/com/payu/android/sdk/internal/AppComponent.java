/*
 * Supplies the login screen's dependencies from the modules placed in the Builder. The application
 * context is fetched once at construction, and every getter goes to its module each time it is
 * called.
 */
package com.payu.android.sdk.internal;

import android.content.Context;

/**
 * The application graph of the login screen's dependencies.
 */
public final class AppComponent implements LoginComponentProvider {

    private final Context context;
    private final Builder builder;

    public AppComponent(Builder builder) {
        this.builder = builder;
        // The builder's activityModule must be set before construction, since it is read here.
        this.context = builder.activityModule.provideContext();
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public EventBus getEventBus() {
        return builder.processModule.provideEventBus();
    }

    @Override
    public KeyguardChecker getKeyguardChecker() {
        // The keystore from the storage module is handed to the crypto module together with the
        // application context.
        return builder.cryptoModule.provideKeyguardChecker(context, builder.storageModule.provideKeystore());
    }

    @Override
    public EnvironmentHolder getEnvironmentHolder() {
        return builder.networkModule.provideEnvironmentHolder(context);
    }

    /**
     * Fields are assigned directly. The constructor reads only activityModule, and the others are
     * read when their getter is first called.
     */
    public static final class Builder {
        public ActivityModule activityModule;
        public NetworkModule networkModule;
        public StorageModule storageModule;
        public CryptoModule cryptoModule;
        public ProcessModule processModule;
    }
}
