/*
 * Login response that also carries a phone number, which this class never assigns itself.
 */
package pl.calvivio.taxi.models.api;

public class RegistrationResponse extends LoginResponse {

    private String phoneNumber;

    public String getPhoneNumber() {
        return phoneNumber;
    }

}
