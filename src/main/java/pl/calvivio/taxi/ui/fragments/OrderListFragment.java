/*
 * Shows the user's orders in a vertical list inside a dismissible panel, with a progress bar until
 * the first data arrives and an optional button for placing an additional order. The host pushes
 * data through updateFragment, which may run before or after the views exist. The adapter and the
 * two flags live in fields, and initFragment reapplies them once the views are bound. An
 * OrderSelectRequest event, a tap on close or on the container, or an update with no orders and no
 * button all remove the panel.
 */
package pl.calvivio.taxi.ui.fragments;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.calvivio.taxi.R;
import pl.calvivio.taxi.models.api.OrderListStatusResponse;
import pl.calvivio.taxi.models.requests.AdditionalOrderRequest;
import pl.calvivio.taxi.models.requests.OrderSelectRequest;

import adapters.OrderListAdapter;

public class OrderListFragment extends BaseFragment {
    @BindView(R.id.order_progress_bar)
    View progressBar;
    @BindView(R.id.button_order_additional)
    View orderButton;
    @BindView(R.id.recycler_view_orders)
    RecyclerView recyclerView;

    /**
     * Created once per fragment instance rather than per view, so orders set while no view exists
     * are kept and shown when initRecyclerView attaches the adapter.
     */
    private final OrderListAdapter orderListAdapter;
    /**
     * Stays false until the first updateFragment call, and while false the progress bar is
     * visible.
     */
    private boolean dataUpdated;
    /**
     * Set only in updateFragment, to true when multi-ordering is allowed and the caller's
     * disableButton flag is true.
     */
    private boolean orderButtonEnabled;

    public OrderListFragment() {
        orderListAdapter = new OrderListAdapter();
    }

    private void initRecyclerView() {
        initRecyclerViewLayoutManager();
        recyclerView.setAdapter(orderListAdapter);
    }

    private void initRecyclerViewLayoutManager() {
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);

        final Context context = getContext();
        final RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(context);
        ((LinearLayoutManager) linearLayoutManager).setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    public static OrderListFragment newInstance() {
        return new OrderListFragment();
    }

    private void updateOrderButton() {
        // The view fields are null before binding and after unbind, since the binding class
        // assigns and clears them, so this may run at any time.
        if (orderButton != null) {
            orderButton.setEnabled(orderButtonEnabled);
            orderButton.setVisibility(orderButtonEnabled ? View.VISIBLE : View.GONE);
        }
    }

    private void updateProgressBar() {
        if (progressBar != null) {
            progressBar.setVisibility(dataUpdated ? View.GONE : View.VISIBLE);
        }
    }

    @OnClick({ R.id.button_close, R.id.container_order_list })
    public void dismissFragment() {
        popFragment();
    }

    @OnClick(R.id.button_order_additional)
    public void displayAdditionalOrder() {
        removeFragment();
        EventBus.getDefault().post(new AdditionalOrderRequest());
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_order_list;
    }

    public boolean hasCriticalOrders(Long userOrderId) {
        return orderListAdapter.hasCriticalOrders(userOrderId);
    }

    @Override
    void initFragment() {
        super.initFragment();
        initRecyclerView();
        updateOrderButton();
        updateProgressBar();
    }

    /**
     * Any order selection posted on the bus closes the list, handled on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OrderSelectRequest request) {
        dismissFragment();
    }

    public void updateFragment(OrderListStatusResponse orderListStatus, Long selectedOrderId, boolean disableButton) {
        // Marks data as received, so updateProgressBar hides the spinner even when the list is
        // empty.
        dataUpdated = true;
        orderListAdapter.setOrders(orderListStatus.getSortedOrderList(), selectedOrderId);
        orderButtonEnabled = orderListStatus.isMultiOrderAllowed() && disableButton;
        updateOrderButton();
        updateProgressBar();

        // With nothing to show and no way to order, the panel closes itself, and isAdded keeps it
        // from popping a fragment that is not attached.
        if (!orderListStatus.hasOrders() && !orderButtonEnabled) {
            if (isAdded()) {
                dismissFragment();
            }
        }
    }

    public void updateSelectedOrder(Long orderId) {
        orderListAdapter.selectOrder(orderId);
    }
}
