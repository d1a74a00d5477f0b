/*
 * Request carrying a phone number and a code, handed whole to ApiClient.verifyPhone2 when sent.
 */
package pl.calvivio.taxi.models.api;

import pl.calvivio.taxi.managers.network.ApiClient;

public class PhoneVerificationRequest extends ApiRequest {

    private final String phoneNumber;
    private final String code;

    public PhoneVerificationRequest(String phone, String code) {
        // The constructor's phone argument is stored under the name phoneNumber.
        phoneNumber = phone;
        this.code = code;
    }

    @Override
    public void send() {
        ApiClient.verifyPhone2(this);
    }

}
