/*
 * Keeps the session token and user id of the signed-in account, and stores or loads them through
 * PreferenceStore.
 */
package pl.calvivio.taxi.models.data;

import android.content.Context;

import app.map.PreferenceStore;

import pl.calvivio.taxi.models.api.LoginResponse;

import app.support.AppUtils;

public class User {

    private final String token;
    private final int userId;

    public User(String token, int userId) {
        this.token = token;
        this.userId = userId;
    }

    public User(LoginResponse response) {
        this.token = response.getToken();
        this.userId = response.getUserId();
    }

    public String getToken() {
        return token;
    }

    public int getUserId() {
        return userId;
    }

    /**
     * A session counts as logged in only with a non-empty token and a user id other than -1.
     */
    public boolean isLoggedIn() {
        return AppUtils.isNotEmpty(this.token)
            && this.userId != -1;
    }

    public void saveInstance(Context context) {
        PreferenceStore.saveUser(context, this);
    }

    public static User getInstance(Context context) {
        return PreferenceStore.getUser(context);
    }
}
