/*
 * Dialog action event fixed to the "ErrorDialog" tag. It is filled from the dialog's argument
 * Bundle with the failed request's class name, its uuid, an error code and an optional order id.
 */
package pl.calvivio.taxi.models.events;

import android.os.Bundle;

public class ErrorDialogActionEvent extends DialogActionEvent {

	private final String requestClassName;
	private final String requestUuid;

	private final int errorCode;
	private final Long orderId;

	public ErrorDialogActionEvent(int buttonIndex, Bundle args) {
		super("ErrorDialog", buttonIndex);
		requestClassName = args.getString("requestClassName");
		requestUuid = args.getString("requestUuid");
		// A missing errorCode key reads as 0.
		errorCode = args.getInt("errorCode");
		// getLong would return 0 for a missing key, so containsKey keeps orderId null when the key
		// is absent.
		orderId = args.containsKey("orderId") ? args.getLong("orderId") : null;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public Long getOrderId() {
		return orderId;
	}

	public boolean isRequestClass(Class<?> clazz) {
		return requestClassName != null && requestClassName.equals(clazz.getName());
	}

}
