/*
 * Has the same fields and send() as CabProposalRequest, so it goes through
 * ApiClient.fetchCabProposal. Only its type differs.
 */
package pl.calvivio.taxi.models.api;

import pl.calvivio.taxi.models.data.Address;
import pl.calvivio.taxi.models.data.CabOptionsWrapper;

public class CabOptionsRequest
        extends CabProposalRequest {

    public CabOptionsRequest(Address startAddress, Address stopAddress, CabOptionsWrapper cabOptionsContainer) {
        super(startAddress, stopAddress, cabOptionsContainer);
    }

}
