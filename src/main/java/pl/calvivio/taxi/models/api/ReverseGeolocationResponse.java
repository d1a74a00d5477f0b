package pl.calvivio.taxi.models.api;

/**
 * Server reply to a reverse geocoding request: the address found at the asked position.
 */
public class ReverseGeolocationResponse
        extends ApiResponse {

    private String city;
    private String street;
    private String number;


    public String getCity() {
        return city;
    }

    public String getStreet() {
        return street;
    }

    public String getNumber() {
        return number;
    }

}
