/*
 * Event about centring the map, with a flag telling whether the user position was selected.
 */
package pl.calvivio.taxi.models.events;

public class MapCenterEvent {

	private final boolean userPositionSelected;

	public MapCenterEvent(boolean userPositionSelected) {
		this.userPositionSelected = userPositionSelected;
	}

	public boolean isUserPositionSelected() {
		return userPositionSelected;
	}
}
