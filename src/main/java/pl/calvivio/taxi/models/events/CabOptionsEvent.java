/*
 * Immutable event bundling the cab options the user chose with the selected Cab, a transport type
 * and a transport fee.
 */
package pl.calvivio.taxi.models.events;

import pl.calvivio.taxi.models.data.Cab;
import pl.calvivio.taxi.models.data.CabOptionsWrapper;

public class CabOptionsEvent {

	private final Cab selectedCab;
	private final Integer transportType;
	private final CabOptionsWrapper selectedOptions;
	private final Long transportFee;

	/**
	 * The options come first here, unlike the field order. Transport type and fee are boxed, so
	 * callers may pass null.
	 */
	public CabOptionsEvent(CabOptionsWrapper selectedOptions, Cab selectedCab, Integer transportType, Long transportFee) {
		this.selectedCab = selectedCab;
		this.transportType = transportType;
		this.selectedOptions = selectedOptions;
		this.transportFee = transportFee;
	}

	public Cab getSelectedCab() {
		return selectedCab;
	}

	public CabOptionsWrapper getSelectedOptions() {
		return selectedOptions;
	}

	public Long getTransportFee() {
		return transportFee;
	}

	public Integer getTransportType() {
		return transportType;
	}

}
