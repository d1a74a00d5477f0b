/*
 * Cab proposal request that also names one chosen cab by its uuid. send() calls ApiClient.fetchCab
 * instead of fetchCabProposal.
 */
package pl.calvivio.taxi.models.api;

import pl.calvivio.taxi.managers.network.ApiClient;
import pl.calvivio.taxi.models.data.Address;
import pl.calvivio.taxi.models.data.Cab;
import pl.calvivio.taxi.models.data.CabOptionsWrapper;

public class CabRequest
        extends CabProposalRequest {

    private final Long cabUuid;


    public CabRequest(Address startAddress, Address stopAddress,
                      CabOptionsWrapper cabOptionsContainer, Cab cab) {
        super(startAddress, stopAddress, cabOptionsContainer);
        // A null cab leaves cabUuid null, so the request then names no cab.
        cabUuid = (cab != null ? cab.getCabUuid() : null);
    }


    @Override
    public void send() {
        ApiClient.fetchCab(this);
    }

}
