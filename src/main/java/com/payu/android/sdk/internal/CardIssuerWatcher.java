/*
 * Runs issuer detection on every edit of the card number and calls the listener only when the
 * detected issuer differs from the last one.
 */
package com.payu.android.sdk.internal;

import android.text.Editable;

/**
 * Tells the listener when the issuer of the typed card number changes.
 */
public final class CardIssuerWatcher extends TextChangeWatcher {

    private final CardTypeResolver issuerRules;
    private final IssuerDetector issuerDetector;
    /**
     * Starts as UNKNOWN, so the listener is first called once a known issuer appears.
     */
    private CardIssuer issuer = CardIssuer.UNKNOWN;
    /**
     * Defaults to a do-nothing listener, so afterTextChanged never needs a null check.
     */
    public IssuerListener listener = IssuerListener.NO_OP;

    public CardIssuerWatcher(CardTypeResolver issuerRules, IssuerDetector issuerDetector) {
        this.issuerRules = issuerRules;
        this.issuerDetector = issuerDetector;
    }

    @Override
    public void afterTextChanged(Editable s) {
        CardIssuer detected = issuerDetector.detect(issuerRules, s.toString());
        // Repeated detections of the same issuer, such as each further digit of a VISA number,
        // make no call.
        if (detected != issuer) {
            issuer = detected;
            listener.onIssuerChanged(detected);
        }
    }

    public interface IssuerListener {
        IssuerListener NO_OP = new IssuerListener() {
            @Override
            public void onIssuerChanged(CardIssuer cardIssuer) {
            }
        };

        void onIssuerChanged(CardIssuer cardIssuer);
    }
}
