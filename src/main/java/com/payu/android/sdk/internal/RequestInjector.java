package com.payu.android.sdk.internal;

import com.payu.android.sdk.internal.rest.request.Request;

/**
 * Gives a request of type T the collaborators it runs with.
 */
public interface RequestInjector<T extends Request> {

    void configure(Request request);
}
