/*
 * Checks that a string is a dotted IPv4 address. The regex demands four groups of one to three
 * digits, and isValid then rejects any group above 255. A shared instance is available through
 * getInstance.
 */
package com.payu.android.sdk.internal;

import java.io.Serializable;

public final class IpAddressValidator implements Serializable {

    private static final long serialVersionUID = -919201640201914789L;

    private static final IpAddressValidator INSTANCE = new IpAddressValidator();

    private final RegexValidator validator;

    public IpAddressValidator() {
        super();
        this.validator =
                new RegexValidator("^(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})$");
    }

    public static IpAddressValidator getInstance() {
        return INSTANCE;
    }

    public boolean isValid(String value) {
        String[] groups = validator.match(value);
        if (groups == null) {
            return false;
        }
        for (int i = 0; i <= 3; i++) {
            String ipSegment = groups[i];
            if (ipSegment == null || ipSegment.length() <= 0) {
                return false;
            }
            try {
                final int iIpSegment = Integer.parseInt(ipSegment);
                if (iIpSegment > 255) {
                    return false;
                }
            } catch (final NumberFormatException e) {
                return false;
            }
        }
        return true;
    }
}
