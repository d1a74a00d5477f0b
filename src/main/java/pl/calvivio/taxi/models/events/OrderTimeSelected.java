/*
 * Sticky event carrying the chosen OrderTime. It can be written to and rebuilt from a Parcel.
 */
package pl.calvivio.taxi.models.events;

import android.os.Parcel;
import android.os.Parcelable;

import pl.calvivio.taxi.models.api.OrderTime;

public class OrderTimeSelected extends StickyEvent implements Parcelable {

  public static final Creator<OrderTimeSelected> CREATOR = new Creator<OrderTimeSelected>() {
    @Override
    public OrderTimeSelected createFromParcel(Parcel in) {
      return new OrderTimeSelected(in);
    }

    @Override
    public OrderTimeSelected[] newArray(int size) {
      return new OrderTimeSelected[size];
    }
  };

  private final OrderTime orderTime;

  /**
   * Reads the OrderTime with its own class loader, matching the single writeParcelable call.
   * StickyEvent's valid flag is not parcelled, so a restored instance always starts out valid.
   */
  protected OrderTimeSelected(Parcel in) {
    orderTime = in.readParcelable(OrderTime.class.getClassLoader());
  }

  public OrderTimeSelected(OrderTime orderTime) {
    this.orderTime = orderTime;
  }

  public OrderTime getOrderTime() {
    return orderTime;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    out.writeParcelable(orderTime, flags);
  }

}
