/*
 * Represents one order in a list, sortable by its booking order, with derived flags for display.
 * Order time and cab options come from the nested prebook data when it is present. The flags test
 * fixed numeric codes of status, order status, transport type and cab options.
 */
package pl.calvivio.taxi.models;

import pl.calvivio.taxi.models.api.OrderTime;
import pl.calvivio.taxi.models.data.BaseAddress;

import app.support.AppUtils;

public class OrderListElement implements Comparable<OrderListElement> {

    private int bookingOrder;

    private Long orderId;

    private BaseAddress start;

    private BaseAddress stop;

    private int orderStatus;

    private int status;

    private Integer pickupTimeMin;

    private Integer transportType;

    private OrderStatusData.PrebookData prebookData;

    public OrderListElement() {
        super();
    }

    /**
     * Sorts ascending by bookingOrder; Integer.compare avoids the overflow that a subtraction
     * could give.
     */
    @Override
    public int compareTo(OrderListElement element) {
        return Integer.compare(bookingOrder, element.bookingOrder);
    }

    public Long getOrderId() {
        return orderId;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public OrderTime getOrderTime() {
        return prebookData != null ? prebookData.getOrderTime() : null;
    }

    public Integer getPickupTimeMin() {
        return pickupTimeMin;
    }

    public BaseAddress getStartAddress() {
        return start;
    }

    public int getStatus() {
        return status;
    }

    /**
     * True for status 2 whatever the order status is, and for status 1 only when orderStatus is
     * also 1.
     */
    public boolean isCritical() {
        return status == 2 ||
                (status == 1 &&  orderStatus == 1);
    }

    public boolean isPassengerTransport() {
        return AppUtils.integersEqual(transportType, 1);
    }

    public boolean isVanSelected() {
        int[] cabOptions = prebookData != null ? prebookData.getCabOptions() : null;
        // option 4 marks a van
        return cabOptions != null && AppUtils.containsInt(cabOptions, 4);
    }

}
