/*
 * Builds a login payload for one of three sign-in types and passes it to ApiClient.login2. Only
 * the fields that match the chosen constructor and type are filled; the others stay null.
 */
package pl.calvivio.taxi.models.api;

import pl.calvivio.taxi.managers.network.ApiClient;

import app.support.AppUtils;

public class LoginRequest extends ApiRequest {

    public static final String TYPE_EMAIL = "email";
    public static final String TYPE_FACEBOOK = "facebook";
    public static final String TYPE_GOOGLE = "google";

    private final String type;
    @SuppressWarnings("unused")
    private String email = null;
    @SuppressWarnings("unused")
    private String password = null;
    @SuppressWarnings("unused")
    private String facebookToken = null;
    @SuppressWarnings("unused")
    private String googleSignInToken = null;

    /**
     * Social login: userId is stored as the Facebook or Google token, with the type matched
     * case-insensitively. Any other type sets neither token and leaves only type filled.
     */
    public LoginRequest(String type, String userId) {
        this.type = type;
        if (TYPE_FACEBOOK.equalsIgnoreCase(type)) {
            facebookToken = userId;
        } else if (TYPE_GOOGLE.equalsIgnoreCase(type)) {
            googleSignInToken = userId;
        }
    }

    /**
     * Email login: type is stored as given and is not checked, and the password is Base64-encoded
     * before it is stored.
     */
    public LoginRequest(String type, String userId, String pass) {
        this.type = type;
        email = userId;
        password = AppUtils.encodeBase64(pass);
    }

    @Override
    public void send() {
        ApiClient.login2(this);
    }
}
