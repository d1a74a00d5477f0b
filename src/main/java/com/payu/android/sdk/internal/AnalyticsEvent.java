package com.payu.android.sdk.internal;

/**
 * Marks a step of the SDK's use; nothing is reported.
 */
public final class AnalyticsEvent {
}
