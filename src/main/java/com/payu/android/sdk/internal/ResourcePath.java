/*
 * Each constant holds one image path under the content server's root, and getPath returns it
 * unchanged.
 */
package com.payu.android.sdk.internal;

/**
 * Paths of the SDK's images on the static content server.
 */
public enum ResourcePath {
    CVV_FIELD_ICON("/images/mobile/cvv/cvv.png"),
    CVV_FIELD_ERROR_ICON("/images/mobile/cvv/cvv_error.png"),
    PAYU_LOGO("/images/mobile/logos/payu.png"),
    BUYER_PROTECTION_PROGRAM_LOCK_ICON("/images/mobile/buyer_protection/lock.png"),
    BUYER_PROTECTION_PROGRAM_UMBRELLA_ICON("/images/mobile/buyer_protection/umbrella.png"),
    ADD_CARD_BUTTON_ICON("/images/mobile/list/add_card.png"),
    ADD_BANK_BUTON_ICON("/images/mobile/list/add_bank.png"),
    LOGIN_BUTTON_ICON("/images/mobile/list/login.png"),
    REMOVE_ICON("/images/mobile/list/remove.png"),
    EMPTY_WALLET_ICON("/images/mobile/list/wallet.png");

    /**
     * Every path begins with a slash, so it joins straight onto a host with no separator added;
     * the constructor sets it once per constant.
     */
    private final String path;

    ResourcePath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
