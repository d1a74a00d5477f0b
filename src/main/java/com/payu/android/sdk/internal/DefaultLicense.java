package com.payu.android.sdk.internal;

import java.io.Serializable;

/**
 * The licence of every library in the information screen's list: Apache License 2.0.
 */
public final class DefaultLicense implements Serializable {

    @Override
    public String toString() {
        return "Apache License, Version 2.0\nhttp://www.apache.org/licenses/LICENSE-2.0";
    }
}
