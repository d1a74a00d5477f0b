/*
 * Holds one process-wide MemoryPreferences instance, created when the inner holder class is first
 * loaded.
 */
package com.payu.android.sdk.internal;

public final class SerializerHolder {

    public static final class InstanceHolder {
        private static final MemoryPreferences instance = new MemoryPreferences();

        public static MemoryPreferences getInstance() {
            return instance;
        }
    }
}
