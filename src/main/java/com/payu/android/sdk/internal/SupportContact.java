package com.payu.android.sdk.internal;

/**
 * Where the information screen sends users: the support phone number and e-mail address, and the
 * subject of an e-mail.
 */
public final class SupportContact {

    public final String phoneNumber;
    public final String email;
    public final String emailSubject;

    public SupportContact(String phoneNumber, String email, String emailSubject) {
        this.phoneNumber = phoneNumber;
        this.email = email;
        this.emailSubject = emailSubject;
    }
}
