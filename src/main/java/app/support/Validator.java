/*
 * Static string checks for form input, built on AppUtils.isNotEmpty and regular expressions; null
 * always fails.
 */
package app.support;

import android.util.Patterns;

public class Validator {

	public static boolean isValidEmail(String target) {
		return AppUtils.isNotEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
	}

	public static boolean isPresent(String value) {
		return AppUtils.isNotEmpty(value);
	}

	public static boolean isValidPassword(String password, boolean skipLengthCheck) {
		return AppUtils.isNotEmpty(password) && (skipLengthCheck || password.length() >= 8);
	}

	public static boolean isValidPhoneNumber(String value) {
		// Accepts only 8 to 12 ASCII digits, with no spaces or plus sign. The prefix check expects
		// a plus and 1 to 3 digits, as in "+48".
		return value != null && value.matches("[0-9]{8,12}");
	}

	public static boolean isValidPhonePrefix(String value) {
		return value != null && value.matches("\\+([0-9]{1,3})");
	}

	public static boolean isFilled(String value) {
		return AppUtils.isNotEmpty(value);
	}

}
