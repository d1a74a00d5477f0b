/*
 * Base event with a valid flag that starts true; once invalidate is called, it stays false for
 * that instance.
 */
package pl.calvivio.taxi.models.events;

public class StickyEvent {

	private boolean valid = true;

	public void invalidate() {
		valid = false;
	}

	public boolean isValid() {
		return valid;
	}

}
