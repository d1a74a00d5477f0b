package com.payu.android.sdk.internal;

/**
 * The value a payment method's token is kept under on the device.
 */
public final class TokenMapper implements Converter<PaymentMethod2, String> {

    private final TokenFilter filter;

    public TokenMapper(TokenFilter filter) {
        this.filter = filter;
    }

    @Override
    public String convert(PaymentMethod2 method) {
        return filter.tokenMapper.map(method.getValue());
    }
}
