/*
 * Request that updates the stop address of an order, passed to ApiClient.updateStopAddress2 when
 * sent. It can also carry a confirmed transport fee event so the caller can pick it up again once
 * the update completes. The class is Parcelable. writeToParcel writes the order id, then the stop,
 * then the event, and the parcel constructor must read them in that exact order.
 */
package pl.calvivio.taxi.models.api;

import android.os.Parcel;
import android.os.Parcelable;

import pl.calvivio.taxi.managers.network.ApiClient;
import pl.calvivio.taxi.models.data.BaseAddress;
import pl.calvivio.taxi.models.events.TransportFeeConfirmed;

public class StopAddressUpdateRequest extends ApiRequest implements Parcelable {

    private final Long orderId;
    private final BaseAddress stop;
    /**
     * Marked transient, yet writeToParcel still writes it, so it survives a parcel round trip even
     * though field-based serializers honouring transient skip it.
     */
    private final transient TransportFeeConfirmed pendingEvent;

    public StopAddressUpdateRequest(Long orderId, BaseAddress stop, TransportFeeConfirmed pendingEvent) {
        this.orderId = orderId;
        // Stores a new BaseAddress built from the argument instead of the caller's instance; null
        // stays null.
        this.stop = (stop != null) ? new BaseAddress(stop) : null;
        this.pendingEvent = pendingEvent;
    }

    public Long getOrderId() {
        return orderId;
    }

    /**
     * True only when an event was supplied at construction or restored from a parcel.
     */
    public boolean hasPendingEvent() {
        return (pendingEvent != null);
    }

    public TransportFeeConfirmed getPendingEvent() {
        return pendingEvent;
    }

    @Override
    public void send() {
        ApiClient.updateStopAddress2(this);
    }

    /**
     * Reads fields in the order writeToParcel wrote them: order id, stop, event.
     */
    protected StopAddressUpdateRequest(Parcel in) {
        orderId = (Long) in.readValue(Long.class.getClassLoader());
        stop = (BaseAddress) in.readParcelable(BaseAddress.class.getClassLoader());
        pendingEvent = (TransportFeeConfirmed) in.readParcelable(TransportFeeConfirmed.class.getClassLoader());
    }

    @SuppressWarnings("unused")
    public static final Creator<StopAddressUpdateRequest> CREATOR = new Creator<StopAddressUpdateRequest>() {
        @Override
        public StopAddressUpdateRequest createFromParcel(Parcel in) {
            return new StopAddressUpdateRequest(in);
        }

        @Override
        public StopAddressUpdateRequest[] newArray(int size) {
            return new StopAddressUpdateRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(orderId);
        // Both writeParcelable calls accept null and write a marker that readParcelable turns back
        // into null.
        dest.writeParcelable(stop, flags);
        dest.writeParcelable(pendingEvent, flags);
    }

}
