/*
 * Holds the payment state of an order: its internal id, an external order id, the amount, a
 * description and nested details with start and stop addresses and a pickup time. The amount is
 * kept as a whole-number long. For display it is formatted with the currency unit taken from
 * Android resources. The outer object and the details both travel through a Parcel, each reading
 * its fields in the order it writes them.
 */
package pl.calvivio.taxi.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import pl.calvivio.taxi.R;
import pl.calvivio.taxi.models.data.BaseAddress;

public class PaymentStatusData implements Parcelable {

    private Long orderId;

    private String extOrderId;

    /**
     * Stored in hundredths of the currency unit, since getFormattedOrderAmount divides it by 100.
     */
    private long orderAmount;

    private String orderDescription;

    private PaymentOrderDetails paymentOrderDetails;

    public PaymentStatusData() {
        super();
    }

    /**
     * The id goes through readValue, so a null id is kept; the amount is a primitive and reads
     * back as written.
     */
    protected PaymentStatusData(Parcel in) {
        orderId = (Long) in.readValue(Long.class.getClassLoader());
        extOrderId = in.readString();
        orderAmount = in.readLong();
        orderDescription = in.readString();
        paymentOrderDetails = in.readParcelable(PaymentOrderDetails.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getExtOrderId() {
        return extOrderId;
    }

    public String getFormattedOrderAmount(Context context) {
        // Zero or negative amounts show as 0.00, and 1250 becomes 12.50. The currency unit string
        // follows after a space, and number formatting uses the default locale.
        float amount = orderAmount > 0 ? (float) orderAmount / 100.0f : 0.0f;
        return String.format("%1.2f %s", amount, context.getString(R.string.unit_currency));
    }

    public long getOrderAmount() {
        return orderAmount;
    }

    public String getOrderDescription() {
        return orderDescription;
    }

    public Long getOrderId() {
        return orderId;
    }

    public PaymentOrderDetails getPaymentOrderDetails() {
        return paymentOrderDetails;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(orderId);
        dest.writeString(extOrderId);
        dest.writeLong(orderAmount);
        dest.writeString(orderDescription);
        // Null details are written as a null marker and read back as null.
        dest.writeParcelable(paymentOrderDetails, flags);
    }

    public static final Creator<PaymentStatusData> CREATOR = new Creator<PaymentStatusData>() {
        @Override
        public PaymentStatusData createFromParcel(Parcel in) {
            return new PaymentStatusData(in);
        }

        @Override
        public PaymentStatusData[] newArray(int size) {
            return new PaymentStatusData[size];
        }
    };

    public static class PaymentOrderDetails implements Parcelable {

        private BaseAddress startAddress;

        private BaseAddress stopAddress;

        /**
         * Kept as plain text; nothing here parses it.
         */
        private String pickupTime;

        public PaymentOrderDetails() {
            super();
        }

        /**
         * Same field order as writeToParcel below; null addresses come back as null.
         */
        protected PaymentOrderDetails(Parcel in) {
            startAddress = in.readParcelable(BaseAddress.class.getClassLoader());
            stopAddress = in.readParcelable(BaseAddress.class.getClassLoader());
            pickupTime = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getPickupTime() {
            return pickupTime;
        }

        public BaseAddress getStartAddress() {
            return startAddress;
        }

        public BaseAddress getStopAddress() {
            return stopAddress;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(startAddress, flags);
            dest.writeParcelable(stopAddress, flags);
            dest.writeString(pickupTime);
        }

        public static final Creator<PaymentOrderDetails> CREATOR = new Creator<PaymentOrderDetails>() {
            @Override
            public PaymentOrderDetails createFromParcel(Parcel in) {
                return new PaymentOrderDetails(in);
            }

            @Override
            public PaymentOrderDetails[] newArray(int size) {
                return new PaymentOrderDetails[size];
            }
        };

    }

}
