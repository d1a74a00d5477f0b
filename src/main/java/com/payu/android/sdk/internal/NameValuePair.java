/*
 * Holds a name string and a value string with value-based equality and hash code. Its
 * package-private fields are read directly by ParamValueMatcher.
 */
package com.payu.android.sdk.internal;

public final class NameValuePair {
    String name;
    String value;

    public NameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        NameValuePair nameValuePair = (NameValuePair) obj;
        return HashUtil.equal(this.name, nameValuePair.name) && HashUtil.equal(this.value, nameValuePair.value);
    }

    @Override
    public final int hashCode() {
        return HashUtil.hash(new Object[]{this.name, this.value});
    }
}
