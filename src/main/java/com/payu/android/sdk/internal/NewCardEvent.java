package com.payu.android.sdk.internal;

/**
 * Asked on the saved payment methods page: add a new card.
 */
public final class NewCardEvent {
}
