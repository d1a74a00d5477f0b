/*
 * Immutable event pairing an integer transport type with the selected Cab. Unlike
 * TransportTypeSelected, the type comes first in the constructor.
 */
package pl.calvivio.taxi.models.events;

import pl.calvivio.taxi.models.data.Cab;

public class OptionsTransportTypeSelected {

    private final int transportType;
    private final Cab selectedCab;

    public OptionsTransportTypeSelected(int transportType, Cab selectedCab) {
        this.transportType = transportType;
        this.selectedCab = selectedCab;
    }

    public Cab getSelectedCab() {
        return selectedCab;
    }

    public int getTransportType() {
        return transportType;
    }
}
