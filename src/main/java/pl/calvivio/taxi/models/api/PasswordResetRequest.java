/*
 * Request carrying one email address; sending it passes the whole object to
 * ApiClient.resetPassword.
 */
package pl.calvivio.taxi.models.api;

import pl.calvivio.taxi.managers.network.ApiClient;

public class PasswordResetRequest extends ApiRequest {

    /**
     * Set only in the constructor and has no getter here.
     */
    private final String email;

    public PasswordResetRequest(String email) {
        this.email = email;
    }

    @Override
    public void send() {
        ApiClient.resetPassword(this);
    }

}
