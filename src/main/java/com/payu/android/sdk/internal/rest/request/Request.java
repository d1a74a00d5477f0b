package com.payu.android.sdk.internal.rest.request;

import android.os.Parcelable;

import com.payu.android.sdk.internal.RequestException;

/**
 * A call to the payment server, run off the main thread by PaymentEntrypointService after its
 * injector gave it its collaborators.
 */
public interface Request extends Parcelable {

    void execute() throws RequestException;
}
