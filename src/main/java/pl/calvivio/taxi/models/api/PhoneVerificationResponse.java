/*
 * Response exposing an email and a phoneUsed flag, neither of which is assigned in this class.
 */
package pl.calvivio.taxi.models.api;

public class PhoneVerificationResponse extends ApiResponse {

    private String email;
    /**
     * Defaults to false when never set.
     */
    private boolean phoneUsed;

    public PhoneVerificationResponse() {
    }

    public String getEmail() {
        return email;
    }

    public boolean isPhoneUsed() {
        return phoneUsed;
    }

}
