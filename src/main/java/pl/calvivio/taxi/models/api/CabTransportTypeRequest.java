/*
 * Has the same fields and send() path as CabRequest, going through ApiClient.fetchCab with a
 * chosen cab. Only the class type differs.
 */
package pl.calvivio.taxi.models.api;

import pl.calvivio.taxi.models.data.Address;
import pl.calvivio.taxi.models.data.Cab;
import pl.calvivio.taxi.models.data.CabOptionsWrapper;

public class CabTransportTypeRequest extends CabRequest
{

    public CabTransportTypeRequest(Address startAddress, Address stopAddress,
                                   CabOptionsWrapper cabOptionsContainer, Cab cab) {
        super(startAddress, stopAddress, cabOptionsContainer, cab);
    }

}
