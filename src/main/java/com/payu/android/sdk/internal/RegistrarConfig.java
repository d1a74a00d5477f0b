package com.payu.android.sdk.internal;

/**
 * How a registrar keeps what it registers.
 */
public final class RegistrarConfig {
}
