/*
 * Logout event that may carry a nonzero error code or a password-reset flag. Each constructor sets
 * at most one of them.
 */
package pl.calvivio.taxi.models.events;

public class LogoutEvent {

	private final int errorCode;
	private final boolean passwordResetRequest;

	public LogoutEvent() {
		errorCode = 0;
		passwordResetRequest = false;
	}

	public LogoutEvent(int errorCode) {
		this.errorCode = errorCode;
		passwordResetRequest = false;
	}

	public LogoutEvent(boolean passwordResetRequest) {
		errorCode = 0;
		this.passwordResetRequest = passwordResetRequest;
	}

	public int getErrorCode() {
		return errorCode;
	}

	/**
	 * Zero means no error, so a LogoutEvent(0) reads the same as the no-argument one.
	 */
	public boolean hasErrorCode() {
		return errorCode != 0;
	}

	public boolean isPasswordResetRequest() {
		return passwordResetRequest;
	}

}
