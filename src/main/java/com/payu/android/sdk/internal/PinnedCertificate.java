package com.payu.android.sdk.internal;

/**
 * A server certificate the SDK trusts: its serial number, written in the radix given, and the hash
 * of its public key.
 */
public final class PinnedCertificate {

    public final String serialNumber;
    public final int radix;
    public final int publicKeyHash;

    public PinnedCertificate(String serialNumber, int radix, int publicKeyHash) {
        this.serialNumber = serialNumber;
        this.radix = radix;
        this.publicKeyHash = publicKeyHash;
    }
}
