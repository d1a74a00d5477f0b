/*
 * Base class for responses that hold an address array. The first getAddresses call sorts the array
 * in place and stamps each entry with the subclass's address type. Later calls return the array as
 * is.
 */
package pl.calvivio.taxi.models.api;

import java.util.Arrays;

import pl.calvivio.taxi.models.data.Address;

public abstract class AddressListResponse
        extends ApiResponse {

    private Address[] addresses;

    /**
     * Guards updateData so sorting and typing happen once per response.
     */
    private boolean dataUpdated = false;




    /**
     * While addresses is null the flag stays false, so nothing is marked done for an empty
     * response.
     */
    private void updateData() {
        if (!dataUpdated && addresses != null) {
            Arrays.sort(addresses);
            for (Address address : addresses)
                address.setType(getAddressType());
            dataUpdated = true;
        }
    }




    protected abstract int getAddressType();




    public Address[] getAddresses() {
        updateData();
        return addresses;
    }

}
