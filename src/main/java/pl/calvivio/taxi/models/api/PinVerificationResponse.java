/*
 * Response exposing a phone id that this class never assigns, so it stays null unless set from
 * outside.
 */
package pl.calvivio.taxi.models.api;

public class PinVerificationResponse extends ApiResponse {

    private String phoneId;

    @SuppressWarnings("unused")
    public PinVerificationResponse() {
    }

    public String getPhoneId() {
        return phoneId;
    }

}
