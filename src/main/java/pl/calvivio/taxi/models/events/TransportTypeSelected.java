/*
 * Immutable event pairing the selected Cab with an integer transport type; here the cab comes
 * first in the constructor.
 */
package pl.calvivio.taxi.models.events;

import pl.calvivio.taxi.models.data.Cab;

public class TransportTypeSelected {

    private final Cab selectedCab;
    private final int transportType;

    public TransportTypeSelected(Cab selectedCab, int transportType) {
        this.selectedCab = selectedCab;
        this.transportType = transportType;
    }

    public Cab getSelectedCab() {
        return selectedCab;
    }

    public int getTransportType() {
        return transportType;
    }
}
