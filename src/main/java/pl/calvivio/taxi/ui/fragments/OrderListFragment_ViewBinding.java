/*
 * Binds the order list fragment's views and click handlers when constructed and releases them in
 * unbind. Required lookups fail at once if the layout lacks an id. Three views get debounced click
 * listeners that call back into the fragment: the additional-order button, and both the container
 * and the close button, which share dismissFragment.
 */
package pl.calvivio.taxi.ui.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.calvivio.taxi.R;

public class OrderListFragment_ViewBinding extends BaseFragment_ViewBinding {
    private OrderListFragment target;

    private View orderButtonView;
    private View containerOrderListView;
    private View buttonCloseView;

    public OrderListFragment_ViewBinding(OrderListFragment target, View source) {
        super(target, source);

        this.target = target;

        target.progressBar = Utils.findRequiredView(source, R.id.order_progress_bar, "field 'progressBar'");

        View view = Utils.findRequiredView(source, R.id.button_order_additional, "field 'orderButton' and method 'displayAdditionalOrder'");
        target.orderButton = view;
        orderButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.displayAdditionalOrder();
            }
        });

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_orders, "field 'recyclerView'", RecyclerView.class);

        // The container has no field in the fragment; its reference is kept only so unbind can
        // detach the listener.
        view = Utils.findRequiredView(source, R.id.container_order_list, "method 'dismissFragment'");
        containerOrderListView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.dismissFragment();
            }
        });

        view = Utils.findRequiredView(source, R.id.button_close, "method 'dismissFragment'");
        buttonCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.dismissFragment();
            }
        });
    }

    @Override public void unbind() {
        OrderListFragment target = this.target;
        // A second unbind fails here because target was already cleared, so each binding can be
        // released once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progressBar = null;
        target.orderButton = null;
        target.recyclerView = null;

        // Listeners are removed so the views no longer hold the anonymous callbacks, which
        // reference the fragment.
        orderButtonView.setOnClickListener(null);
        orderButtonView = null;
        containerOrderListView.setOnClickListener(null);
        containerOrderListView = null;
        buttonCloseView.setOnClickListener(null);
        buttonCloseView = null;

        super.unbind();
    }
}
