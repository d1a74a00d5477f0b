/*
 * Event carrying a map rotation as a float, stored exactly as given.
 */
package pl.calvivio.taxi.models.events;

public class MapRotationEvent {

	private final float rotation;

	public MapRotationEvent(float rotation) {
		this.rotation = rotation;
	}

	public float getRotation() {
		return rotation;
	}

}
