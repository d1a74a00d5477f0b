/*
 * Login result holding the session token and the numeric user id.
 */
package pl.calvivio.taxi.models.api;

public class LoginResponse extends ApiResponse {

    private String token;
    private int userId;

    public String getToken() {
        return token;
    }

    public int getUserId() {
        return userId;
    }
}
