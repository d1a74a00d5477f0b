/*
 * A login and password pair. Both fields are fixed at construction.
 */
package com.payu.android.sdk.internal;

public final class Credentials {

    public final String login;
    public final String password;

    public Credentials(String login, String password) {
        this.login = login;
        this.password = password;
    }
}
