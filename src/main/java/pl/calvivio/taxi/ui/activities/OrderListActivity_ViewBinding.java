/*
 * Binds OrderListActivity's overlay view and order-list button and routes debounced button clicks
 * to openOrderList. MainActivity_ViewBinding extends it, and unbind clears both fields and the
 * listener before calling the parent.
 */
package pl.calvivio.taxi.ui.activities;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.calvivio.taxi.R;

public class OrderListActivity_ViewBinding extends BaseActivity_ViewBinding {
  private OrderListActivity target;

  private View orderListButtonClickView;

  public OrderListActivity_ViewBinding(OrderListActivity target) {
    // Uses the decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public OrderListActivity_ViewBinding(final OrderListActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.orderListOverlay = Utils.findRequiredView(source, R.id.order_list_overlay, "field 'orderListOverlay'");
    view = Utils.findRequiredView(source, R.id.button_order_list, "field 'orderListButton' and method 'openOrderList'");
    target.orderListButton = Utils.castView(view, R.id.button_order_list, "field 'orderListButton'", ImageView.class);
    orderListButtonClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openOrderList();
      }
    });
  }

  @Override
  public void unbind() {
    OrderListActivity target = this.target;
    // The target is cleared first, so a second unbind throws instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderListOverlay = null;
    target.orderListButton = null;

    orderListButtonClickView.setOnClickListener(null);
    orderListButtonClickView = null;

    super.unbind();
  }
}
