/*
 * Shared base for activities that show an order list. It keeps a single OrderListFragment, adds it
 * from the order-list button, and shows an overlay while that fragment is added.
 * OrderListStatusResponse events on the main thread drive both the button state and the fragment's
 * contents. requestOrderListUpdate throttles status requests to one per 30 seconds, and a
 * ListUpdateHandler is stopped in onPause and refreshed on resume and when the network returns.
 * onCreate must run before fragmentsDisplayed, since it sets the fragment manager field.
 */
package pl.calvivio.taxi.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import handlers.ListUpdateHandler;

import handlers.BackPressHandler;

import pl.calvivio.taxi.R;
import pl.calvivio.taxi.models.api.AgreementsInfoRequest;
import pl.calvivio.taxi.models.api.FcmResponse;
import pl.calvivio.taxi.models.api.OrderListStatusRequest;
import pl.calvivio.taxi.models.api.OrderListStatusResponse;
import pl.calvivio.taxi.models.api.OrderPreviewRequest;
import pl.calvivio.taxi.models.api.ServerError;
import pl.calvivio.taxi.models.api.SetAgreementsRequest;
import pl.calvivio.taxi.models.api.SetAgreementsResponse;
import pl.calvivio.taxi.models.events.ErrorDialogActionEvent;
import pl.calvivio.taxi.models.requests.AdditionalOrderRequest;
import pl.calvivio.taxi.models.requests.OrderSelectRequest;
import pl.calvivio.taxi.ui.dialogs.AgreementsDialog;
import pl.calvivio.taxi.ui.dialogs.BaseDialog;
import pl.calvivio.taxi.ui.dialogs.ErrorDialog;
import pl.calvivio.taxi.ui.fragments.OrderListFragment;

import pl.calvivio.taxi.ui.dialogs.DismissibleDialog;

/**
 * Wspólna logika dla aktywności, które używają list zleceń w sobie.
 */
public abstract class OrderListActivity extends BaseActivity implements FragmentManager.OnBackStackChangedListener {

    @BindView(R.id.order_list_overlay) View orderListOverlay;
    @BindView(R.id.button_order_list) ImageView orderListButton;

    /**
     * Created on first use by getOrderListFragment, or recovered after recreation in
     * onRestoreInstanceState.
     */
    private OrderListFragment orderListFragment;
    private FragmentManager fragmentManager;
    private final ListUpdateHandler listUpdateHandler = new ListUpdateHandler(this);
    /**
     * Wall-clock time in milliseconds of the last status request sent; null means the next
     * requestOrderListUpdate call sends at once.
     */
    private Long lastOrderListUpdate = null;

    private void initFragmentManager() {
        fragmentManager = getSupportFragmentManager();
        fragmentManager.addOnBackStackChangedListener(this);
    }

    /**
     * Clearing the timestamp lifts the 30-second throttle for the next requestOrderListUpdate
     * call, so an FCM-triggered update is not held back.
     */
    private void resetListUpdateHandler() {
        lastOrderListUpdate = null;
        listUpdateHandler.refresh();
    }

    /**
     * Lazily creates the fragment and keeps it, so the same instance is reused every time; the
     * result is never null.
     */
    private OrderListFragment getOrderListFragment() {
        if (orderListFragment == null) {
            orderListFragment = new OrderListFragment();
        }
        return orderListFragment;
    }

    /**
     * The button is enabled when additional orders are allowed or the response has orders, and a
     * disabled button is drawn at half opacity. For example, no orders and no additional orders
     * give enabled false and alpha 0.5. Selection marks critical orders relative to the current
     * order id.
     */
    private void updateOrderListButton(boolean allowAdditional, OrderListStatusResponse response) {
        boolean orderButtonEnabled = allowAdditional || response.hasOrders();
        orderListButton.setEnabled(orderButtonEnabled);
        orderListButton.setClickable(orderButtonEnabled);
        orderListButton.setAlpha(orderButtonEnabled ? 1f : 0.5f);

        Long selectedOrderId = getCurrentOrderId();
        orderListButton.setSelected(response.hasCriticalOrders(selectedOrderId));
    }

    /**
     * Called on every back stack change and on resume; the overlay shows only while the order-list
     * fragment exists and is added.
     */
    private void updateOverlayVisibility() {
        boolean overlayVisible = orderListFragment != null && orderListFragment.isAdded();
        orderListOverlay.setVisibility(overlayVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Finds the dialog by its tag and dismisses it; when no fragment has that tag nothing happens.
     */
    private void dismissAgreementsDialog() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("AgreementsDialog");

        if (fragment instanceof BaseDialog) {
            AgreementsDialog dialog = (AgreementsDialog) fragment;
            dialog.dismiss();
        }
    }

    /**
     * Czy można z danej aktywności składać zlecenie bez czekania na zakończenie obecnego zlecenia?
     */
    public boolean allowAdditionalOrders() {
        return false;
    }

    /**
     * True while any transaction sits on the back stack; relies on onCreate having set
     * fragmentManager.
     */
    protected boolean fragmentsDisplayed() {
        return fragmentManager.getBackStackEntryCount() > 0;
    }

    @Override
    protected void handleErrorDialogActionEvent(ErrorDialogActionEvent event) {
        // A positive answer on a failed order preview opens route details for that order; an event
        // without an order id is ignored.
        if (event.isRequestClass(OrderPreviewRequest.class)) {
            if (event.isPositive()) {
                Long orderId = event.getOrderId();
                if (orderId != null) {
                    Intent intent = new Intent(this, RouteDetailsActivity.class);
                    intent.putExtra("orderId", orderId);
                    startActivity(intent);
                }
            }
        } else if (event.isRequestClass(AgreementsInfoRequest.class)) {
            // A positive answer retries the agreements info request behind a progress dialog,
            // which handleServerError dismisses if it fails again.
            if (event.isPositive()) {
                showProgressDialog(R.string.progress_agreements_info);
                new AgreementsInfoRequest().send();
            }
        }
    }

    @Override
    protected void handleServerError(ServerError error) {
        // Both agreement requests have a progress dialog pending, so it is dismissed before the
        // error dialog appears. Any other error goes to the base class and returns early, so no
        // dialog is shown here.
        DismissibleDialog dialog;
        if (error.isRequestClass(AgreementsInfoRequest.class)) {
            dismissProgressDialog();
            dialog = ErrorDialog.forServerErrorWithFlags(
                    this, error, 4096);
        } else if (error.isRequestClass(SetAgreementsRequest.class)) {
            dismissProgressDialog();
            dialog = ErrorDialog.forServerError(this, error);
        } else {
            super.handleServerError(error);
            return;
        }
        dialog.show(this);
    }

    @Override
    public void onBackPressed() {
        // Each fragment implementing BackPressHandler is asked in turn, and the first that reports
        // the press handled ends the loop. Only if none does is the default back behaviour run.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BackPressHandler) {
                boolean backHandled = ((BackPressHandler) fragment).onBackPressed();
                if (backHandled) return;
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onBackStackChanged() {
        updateOverlayVisibility();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFragmentManager();
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OrderListStatusResponse response) {
        // Additional orders need both this activity's allowAdditionalOrders and the server's
        // multi-order flag.
        boolean allowAdditional = allowAdditionalOrders() && response.isMultiOrderAllowed();
        updateOrderListButton(allowAdditional, response);

        OrderListFragment fragment = getOrderListFragment();
        if (fragment != null) {
            fragment.updateFragment(response, getCurrentOrderId(), allowAdditional);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SetAgreementsResponse response) {
        dismissAgreementsDialog();
        dismissProgressDialog();
        showToast(R.string.dialog_agreements_updated);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdditionalOrderRequest event) {
        changeStatusToDefault();
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OrderSelectRequest request) {
        handleOrderPreviewActionRequest(request.getOrderId());
    }

    @Override
    void onFcmReceived(FcmResponse notification) {
        super.onFcmReceived(notification);
        if (notification.shouldUpdateOrderList()) {
            resetListUpdateHandler();
        }
    }

    @Override
    void onNetworkRestored() {
        super.onNetworkRestored();
        // Unlike the FCM path, the timestamp is kept here, so the 30-second throttle still
        // applies.
        listUpdateHandler.refresh();
    }

    public void onOrderIdChanged() {
        OrderListFragment orderListFragment = getOrderListFragment();
        if (orderListFragment != null) {
            Long currentOrderId = getCurrentOrderId();
            orderListFragment.updateSelectedOrder(currentOrderId);
            orderListButton.setSelected(orderListFragment.hasCriticalOrders(currentOrderId));
        }
    }

    @Override
    protected void onPause() {
        // Polling stops before the base pause logic and is restarted from onResumeFragments.
        listUpdateHandler.stop();
        super.onPause();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // After recreation the fragment is looked up under the class's toString tag. If none is
        // found, the field stays null and getOrderListFragment creates a new instance.
        if (orderListFragment == null) {
            Fragment savedFragment = getSupportFragmentManager().findFragmentByTag(OrderListFragment.class.toString());
            orderListFragment = (OrderListFragment) savedFragment;
        }
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        listUpdateHandler.refresh();
        updateOverlayVisibility();
    }

    @OnClick(R.id.button_order_list)
    public void openOrderList() {
        addFragment(getOrderListFragment(),
                R.anim.order_list_slide_in,
                R.anim.order_list_slide_out);
    }

    public void requestOrderListUpdate() {
        // At most one request per 30 seconds. With the last request at 100000 ms, a call at 125000
        // ms (25000 elapsed) does nothing. A call at 130000 ms sends and moves the timestamp to
        // the current time.
        if (lastOrderListUpdate == null ||
                System.currentTimeMillis() - lastOrderListUpdate >= 30000) {
            new OrderListStatusRequest().send();
            lastOrderListUpdate = System.currentTimeMillis();
        }
    }
}
