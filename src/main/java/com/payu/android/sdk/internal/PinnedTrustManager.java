/*
 * Trust manager that runs the optional delegate's standard checks and then requires a server chain
 * to contain a pinned certificate. Pins are stored as a map from serial number to a hash of the
 * encoded public key. A chain passes when some certificate's serial is pinned and its key hash
 * equals the stored value. Client checks and accepted issuers go only through the delegate.
 */
package com.payu.android.sdk.internal;

import java.math.BigInteger;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.X509TrustManager;

public class PinnedTrustManager implements X509TrustManager {

    private static final String TAG = PinnedTrustManager.class.getSimpleName();

    private X509TrustManager delegate;
    private final Map<BigInteger, Integer> pinnedCertificates;

    public PinnedTrustManager(X509TrustManager delegate, List<PinnedCertificate> pinnedCertificates) {
        // A null pin list is rejected; an empty list is allowed, but then no server chain can
        // pass.
        Preconditions.checkArgument(pinnedCertificates != null, "Non null certificate list must be provided.");
        this.delegate = delegate;
        this.pinnedCertificates = buildPinMap(pinnedCertificates);
    }

    private static int hashPublicKey(X509Certificate certificate) {
        // Arrays.hashCode of the encoded key bytes, a 32-bit int that must equal the pinned hash
        // exactly.
        return Arrays.hashCode(certificate.getPublicKey().getEncoded());
    }

    private static Map<BigInteger, Integer> buildPinMap(List<PinnedCertificate> pinnedCertificates) {
        Map<BigInteger, Integer> pinnedCertificateHashes = new HashMap<BigInteger, Integer>();

        for (PinnedCertificate certificate : pinnedCertificates) {
            // The serial is parsed with the entry's radix, for example "ff" with radix 16 gives
            // 255. A repeated serial keeps the last entry's hash.
            pinnedCertificateHashes.put(new BigInteger(certificate.serialNumber, certificate.radix), certificate.publicKeyHash);
        }

        return pinnedCertificateHashes;
    }

    private boolean hasDelegate() {
        return delegate != null;
    }

    // True when any certificate's serial number and public key hash match a pinned entry
    private boolean matchesPinnedCertificate(List<X509Certificate> certificates) {

        for (X509Certificate certificate : certificates) {
            BigInteger serialNumber = certificate.getSerialNumber();
            // The lookup is by serial first; a certificate whose serial is not pinned is skipped.
            Integer publicKeyHash = pinnedCertificates.get(serialNumber);

            boolean matches = publicKeyHash != null && publicKeyHash.equals(hashPublicKey(certificate));

            if (matches) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (hasDelegate()) {
            delegate.checkClientTrusted(chain, authType);
        }
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (hasDelegate()) {
            // A delegate failure throws before the pin check runs; without a delegate, only the
            // pin check decides.
            delegate.checkServerTrusted(chain, authType);
        }

        for (int i = 0; i < chain.length; i++) {
            X509Certificate certificate = chain[i];

            hashPublicKey(certificate);
        }

        List<X509Certificate> chainList = Arrays.asList(chain);

        // An empty chain never matches, so it is rejected here.
        if (!matchesPinnedCertificate(chainList)) {
            CertificateException exception = new CertificateException();
            throw exception;
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // Returns null when there is no delegate.
        return hasDelegate() ? delegate.getAcceptedIssuers() : null;
    }
}
