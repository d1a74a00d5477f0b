package com.payu.android.sdk.internal;

/**
 * The token service ChainedTokenHandler is given (the SDK's mock payment server); no member of it is called.
 */
public interface TokenGateway {
}
