package com.payu.android.sdk.internal;

/**
 * The CVV answer: refId carries the CVV, reqId the request it answers.
 */
public final class CvvPayload {

    public Body body;

    public static final class Body {
        public String refId;
        public String reqId;
    }

    public static final class Builder {
        public String refId;
        public String reqId;
    }
}
