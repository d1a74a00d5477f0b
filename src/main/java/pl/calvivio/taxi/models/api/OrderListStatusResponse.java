/*
 * Holds an order list and a multi-order permission flag, with helpers to sort the list and to
 * check it for critical orders.
 */
package pl.calvivio.taxi.models.api;

import java.util.Arrays;

import pl.calvivio.taxi.models.OrderListElement;

import app.support.AppUtils;

public class OrderListStatusResponse extends ApiResponse {

    private int multiOrderAllow;
    private OrderListElement[] multiOrderList;

    /**
     * Returns true as soon as a critical order is found whose id does not match excludeOrderId by
     * AppUtils.longsEqual. A null or empty array gives false.
     */
    public static boolean hasCriticalOrders(Long excludeOrderId, OrderListElement[] orders) {
        if (orders != null && orders.length > 0) {
            for (OrderListElement orderListElement : orders) {
                if (orderListElement.isCritical() && !AppUtils.longsEqual(orderListElement.getOrderId(), excludeOrderId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Sorts the array in place using the natural ordering of OrderListElement, so every later read
     * of the field sees the sorted order; null is returned as is.
     */
    public OrderListElement[] getSortedOrderList() {
        if (multiOrderList != null && multiOrderList.length > 0) {
            Arrays.sort(multiOrderList);
        }
        return multiOrderList;
    }

    public boolean hasCriticalOrders(Long excludeOrderId) {
        return hasCriticalOrders(excludeOrderId, multiOrderList);
    }

    public boolean hasOrders() {
        return multiOrderList != null && multiOrderList.length > 0;
    }

    /**
     * Only the value 1 allows several orders; 0 or any other number does not.
     */
    public boolean isMultiOrderAllowed() {
        return multiOrderAllow == 1;
    }
}
