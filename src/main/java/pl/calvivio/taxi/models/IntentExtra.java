/*
 * Shared string constants for intent actions and for the keys of intent extras, so senders and
 * receivers of an intent use the same names.
 */
package pl.calvivio.taxi.models;

public class IntentExtra {

    public static final String ACTION_CLOSE_NOTIFICATION = "CLOSE_NOTIFICATION";
    public static final String ACTION_ORDER_PREVIEW = "ORDER_PREVIEW";

    /**
     * Keys of intent extras; the string values must match on both the sending and the receiving
     * side.
     */
    public static final String ADDRESS = "address";
    public static final String ERROR_CODE = "errorCode";
    public static final String ERROR_MESSAGE = "errorMessage";
    public static final String FROM_NOTIFICATION = "fromNotification";
    public static final String LOGOUT = "logout";
    public static final String ORDER_ID = "orderId";
    public static final String ORDER_TIME = "orderTime";
    public static final String PASSWORD_RESET = "passwordReset";
    public static final String STATUS = "status";
    public static final String STATUS_DATA = "orderData";
    public static final String STOP_ADDRESS = "stopAddress";
}
