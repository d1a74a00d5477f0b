/*
 * Turns a push payload into notification text. getNotificationMessage takes one of two paths: with
 * an orderId it formats a string resource that includes the id, otherwise it returns plain text.
 * Both paths check the cancelled flag first. They then branch on the inherited status (1, 2, 3),
 * and status 1 branches again on orderStatus 0 to 3. Any unmapped value yields null, so callers
 * must handle a missing message.
 */
package pl.calvivio.taxi.models.api;

import android.content.Context;

import pl.calvivio.taxi.R;
import pl.calvivio.taxi.models.ErrorCode;

public class FcmResponse extends ApiStatusResponse {

    private Long orderId;
    private boolean updateMultiOrderList;
    private Integer orderStatus;
    private boolean orderCancelled;

    private String getDefaultNotificationMessage(Context context) {
        if (orderCancelled) {
            // Cancellation takes precedence over any status; the text is the ErrorCode message for
            // code 404.
            return ErrorCode.getErrorMessage(context, 404);
        }
        // Uses the inherited status directly; the overriding getStatus differs only for a
        // cancelled order, and that case has already returned above.
        if (super.getStatus() != null) {
            switch (super.getStatus()) {
                case 1:
                    final Integer getOrderStatusNotificationMessage = getOrderStatusNotificationMessage();
                    if (getOrderStatusNotificationMessage != null) {
                        return context.getString(getOrderStatusNotificationMessage);
                    }
                    // An unmapped orderStatus falls through to the final null instead of producing
                    // a generic text.
                    break;
                case 2:
                    return context.getString(R.string.button_payment_confirmation);
                case 3:
                    return context.getString(R.string.label_thanks);
                default:
                    break;
            }
        }
        return null;
    }

    /**
     * Same branching as the plain message, but returns resource ids whose format takes the order
     * id; for example, status 2 gives push_order_payment.
     */
    private Integer getNotificationMessageResourceWithOrderId() {
        if (orderCancelled) {
            return R.string.push_order_cancelled;
        }
        if (super.getStatus() == null) {
            return null;
        }
        switch (super.getStatus()) {
            case 1:
                return getOrderStatusNotificationMessageWithOrderId();
            case 2:
                return R.string.push_order_payment;
            case 3:
                return R.string.push_order_rating;
            default:
                return null;
        }
    }

    /**
     * A missing orderStatus gives null, like any unmapped value.
     */
    private Integer getOrderStatusNotificationMessage() {
        if (orderStatus == null) {
            return null;
        }
        switch (orderStatus) {
            case 0:
                return R.string.label_order_status_en_route;
            case 1:
                return R.string.dialog_title_cab_close_by;
            case 2:
                return R.string.label_order_status_in_progress;
            case 3:
                return R.string.label_order_status_planned;
            default:
                return null;
        }
    }

    private Integer getOrderStatusNotificationMessageWithOrderId() {
        if (orderStatus == null) {
            return null;
        }
        switch (orderStatus) {
            case 0:
                return R.string.push_order_status_en_route;
            case 1:
                return R.string.push_order_status_close_by;
            case 2:
                return R.string.push_order_status_in_progress;
            case 3:
                return R.string.push_order_status_planned;
            default:
                return null;
        }
    }

    /**
     * Example: orderId 42 with status 3 formats push_order_rating with 42. With an orderId but no
     * mapped resource it returns null and does not fall back to the text without an id.
     */
    public String getNotificationMessage(Context context) {
        if (hasOrderId()) {
            final Integer resId = getNotificationMessageResourceWithOrderId();
            if (resId != null) {
                return context.getString(resId, orderId);
            }
        } else {
            return getDefaultNotificationMessage(context);
        }
        return null;
    }

    public Long getOrderId() {
        return orderId;
    }

    public Integer getOrderStatus() {
        return orderStatus;
    }

    /**
     * A cancelled order reports status 0 whatever the server sent, so checks for 1, 2 or 3 treat
     * it as none of them.
     */
    @Override
    public Integer getStatus() {
        if (orderCancelled) {
            return 0;
        }
        return super.getStatus();
    }

    public boolean hasOrderId() {
        return orderId != null;
    }

    public boolean isOrderCancelled() {
        return orderCancelled;
    }

    /**
     * Returns the updateMultiOrderList flag, which is false unless it is set.
     */
    public boolean shouldUpdateOrderList() {
        return updateMultiOrderList;
    }
}
