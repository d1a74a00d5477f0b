/*
 * Fills OrderListViewHolder's view fields and its four text colors from the row's view tree, and
 * sends clicks on the order container to selectOrder. The container view is both the holder's
 * backgroundView and the click target, so it is looked up once and stored twice. unbind clears the
 * view fields and the listener but leaves the color ints as they are.
 */
package pl.calvivio.taxi.ui.viewholders;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.calvivio.taxi.R;

import androidx.core.content.ContextCompat;

public class OrderListViewHolder_ViewBinding implements Unbinder {
  private OrderListViewHolder target;

  /**
   * Kept separately so unbind can detach the listener after backgroundView on the holder has been
   * set to null.
   */
  private View viewContainerOrder;

  public OrderListViewHolder_ViewBinding(final OrderListViewHolder target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks container_order; the message names both uses of that view.
    view = Utils.findRequiredView(source, R.id.container_order, "field 'backgroundView' and method 'selectOrder'");
    target.backgroundView = view;
    viewContainerOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.selectOrder();
      }
    });
    target.iconView = Utils.findRequiredViewAsType(source, R.id.label_order_icon, "field 'iconView'", ImageView.class);
    target.statusLabel = Utils.findRequiredViewAsType(source, R.id.label_order_status, "field 'statusLabel'", TextView.class);
    target.addressLabel = Utils.findRequiredViewAsType(source, R.id.label_order_address, "field 'addressLabel'", TextView.class);
    target.orderIdLabel = Utils.findRequiredViewAsType(source, R.id.label_order_id, "field 'orderIdLabel'", TextView.class);
    target.timeLabel = Utils.findRequiredViewAsType(source, R.id.label_order_time, "field 'timeLabel'", TextView.class);
    target.dateLabel = Utils.findRequiredViewAsType(source, R.id.label_order_date, "field 'dateLabel'", TextView.class);

    // Colors are resolved once, through ContextCompat and the source view's context, so the holder
    // only ever works with ready color ints.
    Context context = source.getContext();
    target.blueTextColor = ContextCompat.getColor(context, R.color.text_list_blue);
    target.redTextColor = ContextCompat.getColor(context, R.color.text_red);
    target.orangeTextColor = ContextCompat.getColor(context, R.color.text_orange);
    target.defaultTextColor = ContextCompat.getColor(context, R.color.text_light_gray);
  }

  @Override
  public void unbind() {
    OrderListViewHolder target = this.target;
    // A second unbind throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backgroundView = null;
    target.iconView = null;
    target.statusLabel = null;
    target.addressLabel = null;
    target.orderIdLabel = null;
    target.timeLabel = null;
    target.dateLabel = null;

    // Detaching the listener releases the holder that the anonymous listener captured.
    viewContainerOrder.setOnClickListener(null);
    viewContainerOrder = null;
  }
}
