/*
 * Shows a taxi order that is waiting for payment, takes the payment through the PayU SDK and then
 * confirms it with the backend. Order data comes from the launching Intent, or on resume from an
 * order-payment or user-status request, and each arrival refreshes the views. A tap on the confirm
 * button stops the status handler and passes the order to PaymentService, and the SDK's success or
 * failure event is stored and handled in onPostResume. Confirmation is re-requested through a
 * delayed PendingPaymentEvent until the payment is confirmed, and paymentInProgress and
 * paymentPending steer each step.
 */
package pl.calvivio.taxi.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.payu.android.sdk.payment.PaymentEventBus;
import com.payu.android.sdk.payment.PaymentService;
import com.payu.android.sdk.payment.event.AbsentSelectedPaymentMethodEvent;
import com.payu.android.sdk.payment.event.PaymentFailedEvent;
import com.payu.android.sdk.payment.event.PaymentSuccessEvent;
import com.payu.android.sdk.payment.event.PresentSelectedPaymentMethodEvent;
import com.payu.android.sdk.payment.model.Currency;
import com.payu.android.sdk.payment.model.Order;

import handlers.CabUpdateHandler;

import app.support.AppUtils;
import app.support.DelayedEventPoster;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.calvivio.taxi.R;
import pl.calvivio.taxi.models.DialogDefinition;
import pl.calvivio.taxi.models.ErrorCode;
import pl.calvivio.taxi.models.PaymentStatusData;
import pl.calvivio.taxi.models.api.OrderPaymentConfirmationRequest;
import pl.calvivio.taxi.models.api.OrderPaymentConfirmationResponse;
import pl.calvivio.taxi.models.api.OrderPaymentRequest;
import pl.calvivio.taxi.models.api.PaymentStatusCheckRequest;
import pl.calvivio.taxi.models.api.PaymentStatusCheckResponse;
import pl.calvivio.taxi.models.api.ServerError;
import pl.calvivio.taxi.models.api.UserStatusRequest;
import pl.calvivio.taxi.models.api.UserStatusResponse;
import pl.calvivio.taxi.models.data.BaseAddress;
import pl.calvivio.taxi.models.events.DialogActionEvent;
import pl.calvivio.taxi.models.events.ErrorDialogActionEvent;
import pl.calvivio.taxi.models.events.PendingPaymentEvent;
import pl.calvivio.taxi.ui.dialogs.BaseDialog;
import pl.calvivio.taxi.ui.dialogs.ErrorDialog;
import pl.calvivio.taxi.ui.views.AutoResizeTextView;

public class CabPaymentActivity extends BaseActivity {

    /**
     * True from a normal return of PaymentService.pay until enableUpdates clears it; while it is
     * set, resume and data arrival do not restart the status handler.
     */
    protected boolean paymentInProgress;

    /**
     * True while the backend has not confirmed the payment. An unconfirmed response or an
     * error-dialog retry sets it; a confirmed response or a confirmation server error clears it.
     */
    protected boolean paymentPending;

    /**
     * 10000 ms, or 10 seconds, between confirmation polls.
     */
    private static final long PENDING_POLL_DELAY_MS = 10000L;

    /**
     * Elapsed-realtime moment when the queued PendingPaymentEvent is due, or 0 when none was
     * queued by this instance.
     */
    private long pendingPollDueAt;

    @BindView(R.id.container_order_details)
    View orderDetailsContainer;
    @BindView(R.id.label_order_id)
    TextView orderIdLabel;
    @BindView(R.id.label_order_start_time)
    TextView pickupTimeLabel;
    @BindView(R.id.address_start_street)
    AutoResizeTextView startAddressLabel;
    @BindView(R.id.address_start_city)
    TextView startAddressCityLabel;
    @BindView(R.id.address_stop_street)
    AutoResizeTextView stopAddressLabel;
    @BindView(R.id.address_stop_city)
    TextView stopAddressCityLabel;
    @BindView(R.id.label_payment_value)
    TextView paymentValue;
    @BindView(R.id.button_payment_confirmation)
    Button paymentConfirmationButton;

    /**
     * Built with this activity and 60 * 1000 = 60000. It is stopped while PayU handles a payment
     * or the activity is paused, and restarted through enableUpdates or resume.
     */
    private final CabUpdateHandler statusUpdateHandler = new CabUpdateHandler(this, 60 * 1000);
    /**
     * Registered in onResume and unregistered in onPause; the onPaymentProcessEventMainThread
     * methods handle its events.
     */
    private final PaymentEventBus paymentEventBus = new PaymentEventBus();

    private Long orderId;
    private PaymentStatusData paymentData;

    /**
     * Holds the last PaymentSuccessEvent or PaymentFailedEvent until onPostResume acts on it and
     * resets it to null.
     */
    private Object pendingPaymentEvent;

    private void displayPayUErrorDialog(Exception error) {
        final String errorMessage = getString(R.string.dialog_payu_error,
                error.getLocalizedMessage());

        final DialogDefinition definition = new DialogDefinition(errorMessage);
        final BaseDialog dialog = BaseDialog.newInstance(definition);
        dialog.show(this);

        // Clears paymentInProgress and restarts the status handler after the error.
        enableUpdates();
    }

    private void enableUpdates() {
        paymentInProgress = false;
        statusUpdateHandler.start(false);
    }

    private String getExtOrderId() {
        return paymentData != null ? paymentData.getExtOrderId() : null;
    }

    private Long getOrderId(Intent intent) {
        // -1 stands for an absent extra and becomes null, so requestMissingData falls back to the
        // user-status request.
        final long orderId = intent.getLongExtra("orderId", -1);
        return orderId != -1 ? Long.valueOf(orderId) : null;
    }

    private PaymentStatusData getPaymentData(Intent intent) {
        PaymentStatusData paymentStatusData = null;
        try {
            // Any exception while reading the extra leaves the result null, and the data is then
            // fetched on resume.
            paymentStatusData = (PaymentStatusData) intent.getParcelableExtra("orderData");
        } catch (Exception e) {
            // unreadable extra is treated as missing data
        }

        return paymentStatusData;
    }

    private void handleMissingDataError() {
        changeStatusToDefault(R.string.dialog_error_order_data_missing);
    }

    /**
     * Runs on every resume. Without data it fetches it by order id if known, else through the user
     * status. With data, a pending payment is confirmed again, unless a delayed poll is still
     * queued.
     */
    private void requestMissingData() {
        if (paymentData == null) {
            if (orderId != null) {
                requestOrderPaymentData();
            } else {
                requestUserStatusData();
            }
        } else {
            if (paymentPending) {
                // A delayed poll that is still queued continues the chain itself.
                if (SystemClock.elapsedRealtime() >= pendingPollDueAt) {
                    // Example: with pendingPollDueAt at 60000, a resume at elapsed 54000 sends
                    // nothing and the queued event polls, while a resume at 61000 sends now.
                    // Because the field is not saved, after recreation it is 0 and a restored
                    // pending flag sends at once.
                    final String extOrderId = getExtOrderId();
                    new OrderPaymentConfirmationRequest(extOrderId).send();
                }
            } else if (!paymentInProgress) {
                // Data is present and no PayU flow is running, so updates resume with false,
                // unlike the true used when fresh data arrives.
                statusUpdateHandler.start(false);
            }
        }
    }

    private void requestOrderPaymentData() {
        showProgressDialog(R.string.progress_user_data);
        new OrderPaymentRequest(orderId).send();
    }

    private void updatePaymentDetailViews() {
        orderIdLabel.setText(getString(R.string.label_payment_order_id, orderId));

        final PaymentStatusData.PaymentOrderDetails orderDetails = paymentData
                .getPaymentOrderDetails();
        final BaseAddress startAddress =
                orderDetails != null ? orderDetails.getStartAddress() : null;
        // Without a start address the whole details block is hidden and none of its labels change.
        orderDetailsContainer.setVisibility(startAddress != null ? View.VISIBLE : View.GONE);

        if (startAddress != null) {
            final String pickupTimeText = orderDetails.getPickupTime();
            // An empty pickup time leaves the label's previous text in place.
            if (AppUtils.isNotEmpty(pickupTimeText)) {
                pickupTimeLabel.setText(AppUtils.formatTimeString(this, pickupTimeText));
            }

            startAddressLabel
                    .setRawText(startAddress.getStreetOrCity(), startAddress.getNumber());
            startAddressCityLabel.setText(startAddress.getCity());

            final BaseAddress stopAddress = orderDetails.getStopAddress();
            final String stopCity;

            if (stopAddress != null) {
                stopAddressLabel.setRawText(stopAddress.getStreetOrCity(), stopAddress.getNumber());
                stopCity = stopAddress.getCity();
            } else {
                stopCity = getString(R.string.label_address_filler);
                stopAddressLabel.setRawText(stopCity);
            }

            stopAddressCityLabel.setText(stopCity);
        }
    }

    private void updatePaymentViews() {
        updatePaymentDetailViews();
        // Needs a non-null paymentData, as do updatePaymentDetailViews and getOrderDescription.
        paymentValue.setText(paymentData.getFormattedOrderAmount(this));
    }

    @OnClick(R.id.button_payment_confirmation)
    void confirmPayment() {
        try {
            // Polling stops before the PayU flow begins and restarts only through enableUpdates or
            // the resume paths.
            statusUpdateHandler.stop();

            final PaymentService paymentService = PaymentService.createInstance(this);
            // If paymentData is null, the exception thrown here is caught below like any PayU
            // error. The amount and extOrderId come from paymentData, and the currency is fixed to
            // PLN.
            final Order order = new Order.Builder()
                    .withNotifyUrl("https://rest.cab-service.example/mobile/payu_order_payment/")
                    .withAmount(paymentData.getOrderAmount())
                    .withCurrency(Currency.PLN)
                    .withExtOrderId(paymentData.getExtOrderId())
                    .withDescription(getOrderDescription())
                    .build();
            paymentService.pay(order);

            // Set only when pay returns normally; an exception skips it.
            paymentInProgress = true;
        } catch (Exception error) {
            displayPayUErrorDialog(error);
            trackPayUError(error, false);
            enableUpdates();
        }
    }

    @Override
    protected Long getCurrentOrderId() {
        return orderId;
    }

    @Override
    protected int getCurrentStatus() {
        return 2;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_cab_payment;
    }

    public String getOrderDescription() {
        final String orderDescription = paymentData.getOrderDescription();
        return AppUtils.isNotEmpty(orderDescription)
                ? orderDescription : getString(R.string.payment_description_order);
    }

    @Override
    protected void handleServerError(ServerError error) {
        if (error.isRequestClass(OrderPaymentRequest.class)) {
            dismissProgressDialog();

            ErrorDialog.forServerErrorWithFlags(this, error, 16).show(this);
        } else if (error.isRequestClass(OrderPaymentConfirmationRequest.class)) {
            dismissProgressDialog();

            final int errorCode = error.getErrorCode();
            // Any confirmation error ends pending polling and restarts updates. Codes 406 and 407
            // move to the cab-drive status with a mapped message; others show a dialog, and any
            // action on it resends the confirmation.
            enableUpdates();

            paymentPending = false;

            switch (errorCode) {
                case 406:
                case 407:
                    changeStatusToCabDrive(ErrorCode.getErrorMessage(this, errorCode));
                    break;
                default:
                    ErrorDialog.forServerErrorWithFlags(this, error, 256).show(this);
                    break;
            }
        } else if (error.isRequestClass(UserStatusRequest.class)) {
            dismissProgressDialog();
            // A failed user-status request is treated like missing order data.
            handleMissingDataError();
        } else {
            super.handleServerError(error);
        }
    }

    @Override
    public void onBackPressed() {
        // Back only asks for confirmation, and the activity finishes only on a positive
        // ExitConfirmationDialog action.
        showExitConfirmationDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        logAnalyticsEvent(R.string.firebase_activity_cab_payment);

        final Intent intent = getIntent();
        paymentData = getPaymentData(intent);

        // Intent data takes precedence, and its order id is used instead of the orderId extra.
        if (paymentData != null) {
            orderId = paymentData.getOrderId();
            updatePaymentViews();
        } else {
            orderId = getOrderId(intent);
        }
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PaymentStatusData data) {
        dismissProgressDialog();

        paymentData = data;
        updatePaymentViews();

        // A pending payment is confirmed again right away instead of starting the status handler.
        if (paymentPending) {
            showProgressDialog(R.string.progress_payment);
            final String extOrderId = getExtOrderId();
            new OrderPaymentConfirmationRequest(extOrderId).send();
        } else if (!paymentInProgress) {
            statusUpdateHandler.start(true);
        }
    }

    /**
     * Only acts when handleStatusChange returns true. If the payment is not yet confirmed, the
     * progress dialog stays up and a PendingPaymentEvent is posted after PENDING_POLL_DELAY_MS.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OrderPaymentConfirmationResponse response) {
        if (handleStatusChange(response)) {
            if (response.isPaymentConfirmed()) {
                paymentPending = false;
                dismissProgressDialog();
            } else {
                paymentPending = true;
                // Example: a response at elapsed 50000 sets the due time to 60000, so a resume
                // before then does not send a request that duplicates the queued poll.
                pendingPollDueAt = SystemClock.elapsedRealtime() + PENDING_POLL_DELAY_MS;

                final String extOrderId = getExtOrderId();
                DelayedEventPoster
                        .postEventDelayed(new PendingPaymentEvent(extOrderId),
                                PENDING_POLL_DELAY_MS);
            }
        }
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PaymentStatusCheckResponse response) {
        handleStatusChange(response);
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DialogActionEvent event) {
        if (event.isPositive() && event.tagEquals("ExitConfirmationDialog")) {
            finish();
        }
    }

    @Override
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ErrorDialogActionEvent event) {
        if (event.isRequestClass(OrderPaymentRequest.class)) {
            if (event.isPositive()) {
                requestOrderPaymentData();
            } else {
                finish();
            }
        } else if (event.isRequestClass(OrderPaymentConfirmationRequest.class)) {
            // Any action on a confirmation error dialog, positive or not, marks the payment
            // pending again and retries confirmation.
            paymentPending = true;
            showProgressDialog(R.string.progress_payment);

            final String extOrderId = getExtOrderId();
            new OrderPaymentConfirmationRequest(extOrderId).send();
        } else {
            super.onEventMainThread(event);
        }
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PendingPaymentEvent event) {
        final String extOrderId = getExtOrderId();

        // Only an event matching the current extOrderId sends a new request, so a delayed event
        // for other order data ends its chain here.
        if (event.matchesExtOrderId(extOrderId)) {
            showProgressDialog(R.string.progress_payment);
            new OrderPaymentConfirmationRequest(extOrderId).send();
        }
    }

    @Override
    public void onPause() {
        // Pausing stops polling and SDK event delivery; onResume registers again and calls
        // requestMissingData.
        statusUpdateHandler.stop();

        paymentEventBus.unregister(this);
        super.onPause();
    }

    public void onPaymentProcessEventMainThread(
            AbsentSelectedPaymentMethodEvent absentPaymentMethodEvent) {
        // With no selected payment method the confirm button is disabled until
        // PresentSelectedPaymentMethodEvent enables it again.
        paymentConfirmationButton.setEnabled(false);
    }

    public void onPaymentProcessEventMainThread(PaymentFailedEvent event) {
        // Success and failure are only stored here; onPostResume handles the outcome after the
        // activity has resumed.
        pendingPaymentEvent = event;
    }

    public void onPaymentProcessEventMainThread(PaymentSuccessEvent event) {
        pendingPaymentEvent = event;
    }

    public void onPaymentProcessEventMainThread(
            PresentSelectedPaymentMethodEvent presentedPaymentMethodEvent) {
        paymentConfirmationButton.setEnabled(true);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        if (pendingPaymentEvent != null) {
            if (pendingPaymentEvent instanceof PaymentSuccessEvent) {
                showProgressDialog(R.string.progress_payment);

                // Uses the event's own extOrderId rather than paymentData, and does not set
                // paymentPending.
                final String extOrderId = ((PaymentSuccessEvent) pendingPaymentEvent).getExtOrderId();
                new OrderPaymentConfirmationRequest(extOrderId).send();
            } else {
                final DialogDefinition definition = new DialogDefinition(
                        R.string.dialog_error_order_payment);
                BaseDialog.newInstance(definition).show(this);
            }

            // Cleared so each outcome is handled once. Both outcomes then clear paymentInProgress
            // and restart updates.
            pendingPaymentEvent = null;
            enableUpdates();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        paymentEventBus.register(this);
        requestMissingData();
    }

    @Override
    protected void onUserStatusDataReceived(UserStatusResponse response) {
        dismissProgressDialog();

        final PaymentStatusData data = response.getPaymentData();

        if (data != null) {
            paymentData = data;
            orderId = paymentData.getOrderId();

            updatePaymentViews();

            if (paymentPending) {
                final String extOrderId = getExtOrderId();
                new OrderPaymentConfirmationRequest(extOrderId).send();
            } else if (!paymentInProgress) {
                statusUpdateHandler.start(true);
            }
        } else if (paymentData == null) {
            handleMissingDataError();
        } else if (!paymentInProgress) {
            statusUpdateHandler.start(true);
        }
    }

    @Override
    public void requestCabUpdate() {
        // Sends a PaymentStatusCheckRequest, whose response is passed only to handleStatusChange.
        new PaymentStatusCheckRequest().send();
    }

    @Override
    void requestUserStatusData() {
        // onUserStatusDataReceived or the UserStatusRequest branch of handleServerError dismisses
        // this progress dialog.
        showProgressDialog(R.string.progress_user_data);
        super.requestUserStatusData();
    }

}
