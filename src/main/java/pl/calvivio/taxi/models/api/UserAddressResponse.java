/*
 * Address list response that supplies the fixed type 2 to its AddressListResponse base.
 */
package pl.calvivio.taxi.models.api;

public class UserAddressResponse extends AddressListResponse {

    @Override
    protected int getAddressType() {
        return 2;
    }

}
