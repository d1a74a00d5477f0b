/*
 * Reports which button was pressed in a dialog identified by a tag, optionally with an extra
 * object. The predicates compare the stored index with the DialogInterface button constants.
 */
package pl.calvivio.taxi.models.events;

import android.content.DialogInterface;

public class DialogActionEvent {

	private final Object extra;
	private final int buttonIndex;
	private final String tag;

	public DialogActionEvent(String tag, int buttonIndex) {
		this.tag = tag;
		this.buttonIndex = buttonIndex;
		this.extra = null;
	}

	public DialogActionEvent(String tag, int buttonIndex, Object extra) {
		this.tag = tag;
		this.buttonIndex = buttonIndex;
		this.extra = extra;
	}

	public Object getExtra() {
		return extra;
	}

	public boolean isNegative() {
		return buttonIndex == DialogInterface.BUTTON_NEGATIVE;
	}

	public boolean isNeutral() {
		return buttonIndex == DialogInterface.BUTTON_NEUTRAL;
	}

	public boolean isPositive() {
		return buttonIndex == DialogInterface.BUTTON_POSITIVE;
	}

	/**
	 * -104 lies outside the three DialogInterface constants (-1 positive, -2 negative, -3 neutral)
	 * and is handled here as reset.
	 */
	public boolean isReset() {
		return buttonIndex == -104;
	}

	/**
	 * Case-insensitive. A null stored tag never matches, and a null argument gives false.
	 */
	public boolean tagEquals(String tag) {
		return this.tag != null && this.tag.equalsIgnoreCase(tag);
	}

}
