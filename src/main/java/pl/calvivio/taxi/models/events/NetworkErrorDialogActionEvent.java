/*
 * Dialog action event whose tag is always "NetworkErrorDialog" and which carries only the pressed
 * button index.
 */
package pl.calvivio.taxi.models.events;

public class NetworkErrorDialogActionEvent extends DialogActionEvent {

	public NetworkErrorDialogActionEvent(int buttonIndex) {
		super("NetworkErrorDialog", buttonIndex);
	}

}
