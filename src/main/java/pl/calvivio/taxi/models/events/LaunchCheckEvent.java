/*
 * Event carrying one public final flag that tells whether the launch checks passed.
 */
package pl.calvivio.taxi.models.events;

public class LaunchCheckEvent {

	public final boolean checksPassed;

	public LaunchCheckEvent(boolean checksPassed) {
		this.checksPassed = checksPassed;
	}

}
