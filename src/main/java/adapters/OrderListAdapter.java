/*
 * Binds an array of order list elements, passing the selected order id with each so the holder
 * decides the highlight. setOrders replaces both the array and the selection, while selectOrder
 * changes only the selection. Both rebind every row.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import pl.calvivio.taxi.R;
import pl.calvivio.taxi.models.OrderListElement;
import pl.calvivio.taxi.models.api.OrderListStatusResponse;
import pl.calvivio.taxi.ui.viewholders.OrderListViewHolder;

/**
 * The user's orders in the order-list overlay, the selected one highlighted.
 */
public class OrderListAdapter extends RecyclerView.Adapter<OrderListViewHolder> {
    /**
     * Null until setOrders is called; getItemCount then reports 0, so onBindViewHolder never
     * indexes it.
     */
    private OrderListElement[] orders;
    /**
     * Passed unchanged to every bind; it may be null.
     */
    private Long selectedOrderId;

    public void setOrders(OrderListElement[] orders, Long selectedOrderId) {
        this.orders = orders;
        this.selectedOrderId = selectedOrderId;
        notifyDataSetChanged();
    }

    public void selectOrder(Long orderId) {
        selectedOrderId = orderId;
        notifyDataSetChanged();
    }

    public boolean hasCriticalOrders(Long userOrderId) {
        // Delegates with the current array, which may still be null.
        return OrderListStatusResponse.hasCriticalOrders(userOrderId, orders);
    }

    @Override
    public OrderListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_order_list, parent, false);
        return new OrderListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OrderListViewHolder holder, int position) {
        holder.bind(orders[position], selectedOrderId);
    }

    @Override
    public int getItemCount() {
        return orders != null ? orders.length : 0;
    }
}
