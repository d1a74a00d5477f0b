/*
 * Renders one order in the orders list and turns a tap on it into an order selection request. bind
 * decides from the order's status whether the row is inactive and fills the status, address, ID
 * and time labels. It then picks the icon, the status text color, and a highlighted background
 * when the row's order ID matches the selected one. selectOrder later reads the orderId and
 * inactive fields that bind sets, so bind must run before a tap is handled.
 */
package pl.calvivio.taxi.ui.viewholders;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import org.greenrobot.eventbus.EventBus;

import pl.calvivio.taxi.R;
import pl.calvivio.taxi.models.OrderListElement;
import pl.calvivio.taxi.models.api.OrderTime;
import pl.calvivio.taxi.models.data.BaseAddress;
import pl.calvivio.taxi.models.requests.OrderSelectRequest;
import pl.calvivio.taxi.ui.activities.CabDriveActivity;

import app.support.AppUtils;

public class OrderListViewHolder extends RecyclerView.ViewHolder {
  @BindView(R.id.container_order)
  View backgroundView;
  @BindView(R.id.label_order_icon)
  ImageView iconView;
  @BindView(R.id.label_order_status)
  TextView statusLabel;
  @BindView(R.id.label_order_address)
  TextView addressLabel;
  @BindView(R.id.label_order_id)
  TextView orderIdLabel;
  @BindView(R.id.label_order_time)
  TextView timeLabel;
  @BindView(R.id.label_order_date)
  TextView dateLabel;

  /**
   * Color values rather than resource ids, filled in when the view binding is created.
   */
  @BindColor(R.color.text_list_blue) int blueTextColor;
  @BindColor(R.color.text_red) int redTextColor;
  @BindColor(R.color.text_orange) int orangeTextColor;
  @BindColor(R.color.text_light_gray) int defaultTextColor;

  /**
   * ID of the bound order; null when no order is bound or the order has no ID.
   */
  private Long orderId;
  /**
   * True for status 0 or when no order is bound. It blocks selection and gives the status text the
   * light gray color.
   */
  private boolean inactive;

  public OrderListViewHolder(View itemView) {
    super(itemView);
    ButterKnife.bind(this, itemView);
  }

  private void clearLabels() {
    statusLabel.setText(null);
    addressLabel.setText(null);
    orderIdLabel.setText(null);
    timeLabel.setText(null);
    dateLabel.setText(null);
  }

  /**
   * The order of checks matters: inactive overrides everything, then status 2 gives red before
   * passenger transport can give orange. For example, an active status-2 passenger order is red,
   * and an active status-1 passenger order is orange.
   */
  private int textColorFor(OrderListElement order) {
    if ( inactive ) {
      return defaultTextColor;
    } else {
      if ( order != null ) {
        if (order.getStatus() == 2) {
          return redTextColor;
        } else if ( order.isPassengerTransport() ) {
          return orangeTextColor;
        }
      }
      return blueTextColor;
    }
  }

  /**
   * Status 1 asks CabDriveActivity for a title based on the detailed order status. Any status
   * outside 0 to 3 falls back to the generic status title. order must not be null here.
   */
  private int statusTitleFor(OrderListElement order) {
    switch (order.getStatus()) {
      case 0:
        return R.string.title_cab_cancelled;
      case 1:
        return CabDriveActivity.getOrderStatusTitle(order.getOrderStatus());
      case 2:
        return R.string.title_cab_payment;
      case 3:
        return R.string.title_cab_rating;
      default:
        return R.string.status_order;
    }
  }

  /**
   * The address reads as the street or city, a space, then the number. With no start address the
   * label text is set to null.
   */
  private void bindAddress(OrderListElement order) {
    String address = null;
    BaseAddress source = order.getStartAddress();
    if ( source != null ) {
      address = source.getStreetOrCity() + " " + source.getNumber();
    }

    addressLabel.setText(address);
  }

  /**
   * Highlights the row when AppUtils.longsEqual finds the bound ID equal to selectedId. Otherwise
   * the background is set to transparent, which also resets a reused row that was highlighted
   * before.
   */
  private void bindBackground(Long selectedId) {
    int backgroundId = android.R.color.transparent;
    if ( AppUtils.longsEqual(orderId,selectedId) ) {
      backgroundId = R.color.order_list_selected;
    }

    backgroundView.setBackgroundResource(backgroundId);
  }

  private void bindStatusColor(OrderListElement order) {
    //set the text color
    final int textColor = textColorFor(order);
    statusLabel.setTextColor(textColor);
  }

  /**
   * Van orders get the passenger transport icon; every other order, including a null one, gets the
   * cab icon.
   */
  private void bindIcon(OrderListElement order) {
    int iconId = R.drawable.icon_cab_black;
    if ( order != null ) {
      if ( order.isVanSelected() ) {
        iconId = R.drawable.icon_passenger_transport_black;
      }
    }

    iconView.setImageResource(iconId);
  }

  /**
   * Called only with a non-null order, since every helper here dereferences it.
   */
  private void bindDetails(OrderListElement order) {
    bindStatus(order);
    bindAddress(order);
    bindOrderId(order);
    bindTime(order);
  }

  private void bindOrderId(OrderListElement order) {
    final Context context = orderIdLabel.getContext();
    // This local reads the ID from the order again and shadows the field of the same name.
    final Long orderId = order.getOrderId();
    if ( orderId != null ) {
      //bind order ID
      final String orderIdText = context.getString(R.string.label_order_id, orderId);
      orderIdLabel.setText(orderIdText);
    } else {
      //no data about order ID
      orderIdLabel.setText(R.string.label_order_id_unknown);
    }
  }

  private void bindStatus(OrderListElement order) {
    //status text
    final int statusName = statusTitleFor(order);
    statusLabel.setText(statusName);
  }

  /**
   * Only status 1 shows a time. Detailed status 3 shows the scheduled date and time when the order
   * time is defined. Any other detailed status shows the pickup estimate; for example, pickup 7
   * gives "7", a space, then the unit_time string. In every other case both labels are set to
   * null.
   */
  private void bindTime(OrderListElement order) {
    //time and date
    String time = null;
    String date = null;
    if ( order.getStatus() == 1 ) {
      final Context context = timeLabel.getContext();

      //check status
      if ( order.getOrderStatus() == 3 ) {
        //order is scheduled, get time and date
        final OrderTime orderTime = order.getOrderTime();
        if ( orderTime != null && orderTime.isDefined() ) {
          date = AppUtils.formatDateString(context, orderTime.getDate());
          final String rawTime = orderTime.getTime();
          time = AppUtils.formatTimeString(context, rawTime);
        }
      } else {
        final Integer pickup = order.getPickupTimeMin();
        if ( pickup != null ) {
          final String unit = context.getString(R.string.unit_time);
          time = pickup + " " + unit;
        }
      }
    }

    // Set even when null, so a reused row loses the previous order's time and date.
    timeLabel.setText(time);
    dateLabel.setText(date);
  }

  @SuppressLint("SetTextI18n")
  public void bind(OrderListElement order, Long selectedOrderId) {
    // Both branches reset orderId and inactive, and the icon, color and background steps after
    // them run either way, so a recycled row keeps nothing from its previous order. The color step
    // must come after this branch because textColorFor reads inactive.
    if ( order != null ) {
      //remember order ID
      orderId = order.getOrderId();
      //check status
      inactive = order.getStatus() == 0;
      //bind all details
      bindDetails(order);
    } else {
      //clear order ID
      orderId = null;
      //disable order (no data)
      inactive = true;
      //clear text views
      clearLabels();
    }

    //choose and bind order icon
    bindIcon(order);

    //set the text color
    bindStatusColor(order);

    //set the background
    bindBackground(selectedOrderId);
  }

  /**
   * Taps on inactive rows are ignored. An active row with an ID posts an OrderSelectRequest; an
   * active row without one shows a short error toast instead.
   */
  @OnClick({R.id.container_order})
  public void selectOrder() {
    //check if order is active
    if ( !inactive ) {
      if ( orderId != null ) {
        //send request to activate order
        EventBus.getDefault().post(new OrderSelectRequest(orderId));
      } else if ( backgroundView != null ) {
        final Context context = backgroundView.getContext();
        if ( context != null ) {
          Toast.makeText(context, R.string.dialog_error_multi_order_data_missing, Toast.LENGTH_SHORT).show();
        }
      }
    }
  }
}
