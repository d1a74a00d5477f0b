/*
 * Request for cab proposals between two addresses with chosen options. The constructor reduces
 * each Address to a new BaseAddress and takes the options array from the wrapper. send() calls
 * ApiClient.fetchCabProposal.
 */
package pl.calvivio.taxi.models.api;

import pl.calvivio.taxi.managers.network.ApiClient;
import pl.calvivio.taxi.models.data.Address;
import pl.calvivio.taxi.models.data.BaseAddress;
import pl.calvivio.taxi.models.data.CabOptionsWrapper;

public class CabProposalRequest
        extends ApiRequest {

    private final BaseAddress start;

    private final BaseAddress stop;

    private final int[] options;


    /**
     * Either address may be null and then stays null. cabOptionsContainer must be non-null,
     * because it is dereferenced.
     */
    public CabProposalRequest(Address startAddress, Address stopAddress, CabOptionsWrapper cabOptionsContainer) {
        start = startAddress != null ? new BaseAddress(startAddress) : null;
        stop = stopAddress != null ? new BaseAddress(stopAddress) : null;
        options = cabOptionsContainer.getOptions();
    }


    @Override
    public void send() {
        ApiClient.fetchCabProposal(this);
    }

}
