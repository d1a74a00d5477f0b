/*
 * Lists the numeric error codes used by the app and maps each one to a localized message through a
 * string resource named after the code. Positive codes come from the server, negative ones arise
 * inside the app, and 0 means undefined. getErrorMessage looks the resource up by name and falls
 * back to a generic message that includes the number.
 */
package pl.calvivio.taxi.models;

import android.content.Context;

import pl.calvivio.taxi.R;

import app.support.AppUtils;

public abstract class ErrorCode {

    public static final int UNDEFINED = 0;

    public static final int ACCOUNT_BLOCKED = 10;
    public static final int GENERAL_SERVER_ERROR = 11;
    public static final int AUTH_ERROR = 12;
    public static final int DATA_ERROR = 13;

    public static final int ACCOUNT_ALREADY_EXISTS = 101;
    public static final int INCORRECT_REGISTRATION_DATA = 102;
    public static final int INCORRECT_INVITATION_CODE = 103;
    public static final int INCORRECT_LOGIN_DATA = 104;
    public static final int ACCOUNT_NOT_FOUND = 105;

    public static final int INCORRECT_PHONE_NUMBER = 201;
    public static final int PHONE_TIMEOUT_ERROR = 202;
    public static final int INCORRECT_PIN = 203;
    public static final int INCORRECT_PHONE_CODE = 204;
    public static final int UNHANDLED_PHONE_CODE = 205;

    public static final int NO_CABS_AVAILABLE = 401;
    public static final int NO_CABS_WITH_OPTIONS_AVAILABLE = 402;
    public static final int ORDER_CANNOT_BE_CANCELED = 403;
    public static final int ORDER_CANCELLED = 404;
    public static final int INCORRECT_PAYMENT_METHOD = 405;
    public static final int PAYMENT_REJECTED = 406;
    public static final int PAYMENT_TIMEOUT = 407;
    public static final int STOP_ADDRESS_NOT_SUPPORTED = 408;
    public static final int INCORRECT_ORDER_TIME = 409;
    public static final int STOP_ADDRESS_RIDE_IN_PROGRESS = 410;
    public static final int TRANSPORT_FEE_UNAVAILABLE = 411;

    public static final int MULTI_ORDER_DENIED = 601;
    public static final int ORDER_FINISHED = 602;

    public static final int PROMO_CODE_EXPIRED = 701;
    public static final int PROMO_CODE_INVALID = 702;
    public static final int PROMO_CODES_DISABLED = 702;

    public static final int TWO_BOOSTER_SEATS_SELECTED = 900;

    /**
     * Negative values are internal; isInternal and getErrorResourceName rely on the sign.
     */
    public static final int PAYU_CAB_PAYMENT = -10;
    public static final int PAYU_TOP_UP = -11;

    public static final int NETWORK_ERROR = -1;
    public static final int PARSING_ERROR = -2;
    public static final int SERVER_ERROR = -3;

    private static final String INTERNAL_ERROR_RESOURCE_PREFIX = "error_internal_";
    private static final String SERVER_ERROR_RESOURCE_PREFIX = "error_";


    /**
     * Undefined codes and codes without a matching resource both end in error_undefined formatted
     * with the number, so an unknown 999 still yields a message showing 999.
     */
    public static String getErrorMessage(final Context context, final int errorCode) {
        if (errorCode != UNDEFINED) {
            final String errorResourceName = getErrorResourceName(errorCode);
            final int id = AppUtils.getStringResourceId(context, errorResourceName);
            if (id != -1) {
                return context.getString(id);
            }
        }
        return context.getString(R.string.error_undefined, errorCode);
    }

    /**
     * For example, 404 becomes "error_404" and -1 becomes "error_internal_1"; the sign is dropped
     * because resource names may not contain a minus sign.
     */
    private static String getErrorResourceName(int errorCode) {
        final StringBuilder sb = new StringBuilder();
        if (errorCode > 0) {
            sb.append(SERVER_ERROR_RESOURCE_PREFIX);
        } else {
            sb.append(INTERNAL_ERROR_RESOURCE_PREFIX);
            errorCode *= -1;
        }
        sb.append(errorCode);
        return sb.toString();
    }

    public static boolean isInternal(final int errorCode) {
        return errorCode < 0;
    }

    /**
     * The account-blocked, general server error and auth error codes (10, 11, 12) are the ones
     * that call for a logout.
     */
    public static boolean isLogoutCode(int errorCode) {
        return errorCode == ACCOUNT_BLOCKED || errorCode == GENERAL_SERVER_ERROR || errorCode == AUTH_ERROR;
    }
}
