/*
 * Builds a request to save a named address. The constructor copies the coordinates and street
 * parts out of a BaseAddress, and send() passes the request to ApiClient.addAddress2. getAddress
 * rebuilds an Address from those copies once the caller has an id.
 */
package pl.calvivio.taxi.models.api;

import pl.calvivio.taxi.managers.network.ApiClient;
import pl.calvivio.taxi.models.data.Address;
import pl.calvivio.taxi.models.data.BaseAddress;

public class AddressAddRequest
        extends ApiRequest {

    private final String name;
    private final double lon;
    private final double lat;
    private final String city;
    private final String street;
    private final String number;


    /**
     * address must be non-null. Its values are copied into fields, so later changes to it do not
     * reach the request.
     */
    public AddressAddRequest(BaseAddress address, String name) {
        this.name = name;
        lon = address.getLon();
        lat = address.getLat();
        city = address.getCity();
        street = address.getStreet();
        number = address.getNumber();
    }

    /**
     * Builds the Address from the given id, name and coordinates. City, street and number go in
     * through setHumanReadableAddress rather than the constructor.
     */
    public Address getAddress(long id) {
        Address address = new Address(id, name, lon, lat);
        address.setHumanReadableAddress(city, street, number);
        return address;
    }


    @Override
    public void send() {
        ApiClient.addAddress2(this);
    }

}
