/*
 * Collects the data for a cab order before send passes it to ApiClient.orderCab2. Options and the
 * note are fixed by the constructor. Addresses, cab, time, guest data, extra info, phone id and
 * transport type come through setters, and anything not set stays null, or 0 for the cab id.
 */
package pl.calvivio.taxi.models.api;

import pl.calvivio.taxi.managers.network.ApiClient;
import pl.calvivio.taxi.models.data.BaseAddress;
import pl.calvivio.taxi.models.data.Cab;
import pl.calvivio.taxi.models.data.CabOptionsWrapper;
import pl.calvivio.taxi.models.data.OrderAdditionalInfo;
import pl.calvivio.taxi.models.data.OrderGuestInfo;

import app.support.AppUtils;

public class OrderRequest extends ApiRequest {

    public static final int PRIVATE_RIDE = 1;
    public static final int BUSINESS_RIDE = 0;

    /**
     * Stays 0 until setCab receives a non-null cab.
     */
    private long cabUuid;
    private BaseAddress start;
    private BaseAddress stop;
    private final String info;
    private final int[] options;
    private String phoneId;
    private OrderRequestTime orderTime;
    private OrderGuestInfo guestInfo;
    private OrderAdditionalInfo additionalInfo;
    private Integer transportType;

    public OrderRequest(CabOptionsWrapper cabOptionsWrapper, String info) {
        options = cabOptionsWrapper.getOptions();
        // A note that AppUtils.isNotEmpty rejects is stored as null, not as an empty string.
        this.info = !AppUtils.isNotEmpty(info) ? null : info;
    }

    public OrderAdditionalInfo getAdditionalInfo() {
        return additionalInfo;
    }

    public OrderGuestInfo getGuestInfo() {
        return guestInfo;
    }

    public String getInfo() {
        return info;
    }

    public int[] getOptions() {
        return options;
    }

    public OrderRequestTime getOrderRequestTime() {
        return orderTime;
    }

    public BaseAddress getStart() {
        return start;
    }

    public BaseAddress getStop() {
        return stop;
    }

    public Integer getTransportType() {
        return transportType;
    }

    public boolean hasOrderRequestTime() {
        return orderTime != null;
    }

    @Override
    public void send() {
        ApiClient.orderCab2(this);
    }

    /**
     * A null type leaves any earlier additionalInfo in place instead of clearing it; id and
     * typeName are used only when the type is present.
     */
    public void setAdditionalInfo(Integer additionalInfoType, String id, String typeName) {
        if (additionalInfoType != null) {
            additionalInfo = new OrderAdditionalInfo(additionalInfoType, id, typeName);
        }
    }

    /**
     * Unlike the three-argument form, passing null here clears the value.
     */
    public void setAdditionalInfo(OrderAdditionalInfo additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    /**
     * Stores copies made with the BaseAddress copy constructor, not the caller's objects. start is
     * always passed to that constructor, while a null stop keeps any previous stop.
     */
    public void setAddresses(BaseAddress start, BaseAddress stop) {
        this.start = new BaseAddress(start);
        if (stop != null) {
            this.stop = new BaseAddress(stop);
        }
    }

    public void setCab(Cab cab) {
        if (cab != null) {
            cabUuid = cab.getCabUuid();
        }
    }

    public void setGuestInfo(OrderGuestInfo guestInfo) {
        this.guestInfo = guestInfo;
    }

    /**
     * Converts to OrderRequestTime, which keeps only the date and time strings; the cached
     * timestamp is not carried over. Null clears the time, and hasOrderRequestTime then returns
     * false.
     */
    public void setOrderTime(OrderTime orderTime) {
        this.orderTime = orderTime != null ? new OrderRequestTime(orderTime) : null;
    }

    public void setPhoneId(String phoneId) {
        this.phoneId = phoneId;
    }

    public void setTransportType(Integer transportType) {
        this.transportType = transportType;
    }
}
