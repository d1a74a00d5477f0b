/*
 * Records whether an order is placed for a guest and the guest's name, and passes both between
 * Android components as a Parcelable.
 */
package pl.calvivio.taxi.models.data;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderGuestInfo implements Parcelable {

    public static final Parcelable.Creator<OrderGuestInfo> CREATOR
            = new Parcelable.Creator<OrderGuestInfo>() {
        public OrderGuestInfo createFromParcel(Parcel in) {
            return new OrderGuestInfo(in);
        }

        public OrderGuestInfo[] newArray(int size) {
            return new OrderGuestInfo[size];
        }
    };

    /**
     * Stored as an int; isGuest treats any positive value as a guest, so 0 or negative means the
     * ordering user rides.
     */
    private int guest;
    private String guestName;

    public OrderGuestInfo() {
    }

    public OrderGuestInfo(int guest, String guestName) {
        this.guest = guest;
        this.guestName = guestName;
    }

    /**
     * Reads guest then guestName, matching the order writeToParcel writes them.
     */
    protected OrderGuestInfo(Parcel in) {
        guest = in.readInt();
        guestName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(guest);
        dest.writeString(guestName);
    }

    public String getGuestName() {
        return guestName;
    }

    public boolean isGuest() {
        return guest > 0;
    }

}
