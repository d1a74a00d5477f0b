/*
 * Request pairing a phone number with a PIN and passing itself to ApiClient.verifyPin2 when sent.
 */
package pl.calvivio.taxi.models.api;

import pl.calvivio.taxi.managers.network.ApiClient;

public class PinVerificationRequest extends ApiRequest {

    private final String phoneNumber;
    private final String pinCode;

    public PinVerificationRequest(String phoneNum, String pin) {
        this.phoneNumber = phoneNum;
        this.pinCode = pin;
    }

    /**
     * Only the phone number has a getter; the PIN stays inside the request.
     */
    public String getPhoneNumber() {
        return phoneNumber;
    }

    @Override
    public void send() {
        ApiClient.verifyPin2(this);
    }

}
