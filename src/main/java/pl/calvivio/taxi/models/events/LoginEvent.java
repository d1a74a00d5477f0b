/*
 * Marker event with no data, posted as a plain signal by type.
 */
package pl.calvivio.taxi.models.events;

public class LoginEvent {

	public LoginEvent() {
	}

}
