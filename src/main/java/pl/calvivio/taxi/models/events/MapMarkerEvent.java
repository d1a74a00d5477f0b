/*
 * Event carrying a start position on screen, as a Carto ScreenPos, for a map marker.
 */
package pl.calvivio.taxi.models.events;

import com.carto.core.ScreenPos;

public class MapMarkerEvent {

	private final ScreenPos startPosition;

	public MapMarkerEvent(ScreenPos startPosition) {
		this.startPosition = startPosition;
	}

	public ScreenPos getStartPosition() {
		return startPosition;
	}

}
