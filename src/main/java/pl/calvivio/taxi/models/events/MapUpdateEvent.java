/*
 * Event asking for a map update, tagged with the caller's integer status.
 */
package pl.calvivio.taxi.models.events;

public class MapUpdateEvent {

	private final int callerStatus;

	public MapUpdateEvent(int callerStatus) {
		this.callerStatus = callerStatus;
	}

	public int getCallerStatus() {
		return callerStatus;
	}

}
