/*
 * Shows the end-of-ride screen for one order, where the passenger can rate the ride and confirm
 * finalization. The order data comes from restored state or the launching intent's "orderData"
 * extra. If both are missing, each resume issues a user status request, and
 * onUserStatusDataReceived fills thanksData from the reply. The rating views are redrawn from
 * thanksData whenever it changes, and the rating and finalization requests carry its order id.
 * Their replies arrive as bus events or as server errors.
 */
package pl.calvivio.taxi.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.calvivio.taxi.R;
import pl.calvivio.taxi.models.ThanksStatusData;
import pl.calvivio.taxi.models.api.OrderFinalizationRequest;
import pl.calvivio.taxi.models.api.OrderFinalizationResponse;
import pl.calvivio.taxi.models.api.OrderRatingRequest;
import pl.calvivio.taxi.models.api.ServerError;
import pl.calvivio.taxi.models.api.UserStatusRequest;
import pl.calvivio.taxi.models.api.UserStatusResponse;
import pl.calvivio.taxi.models.events.DialogActionEvent;
import pl.calvivio.taxi.models.events.OrderRatingData;
import pl.calvivio.taxi.ui.dialogs.ErrorDialog;
import pl.calvivio.taxi.ui.dialogs.OrderRatingDialog;

public class CabThanksActivity extends BaseActivity {

    @BindView(R.id.container_rating)
    View ratingContainer;
    @BindView(R.id.ratingbar)
    RatingBar ratingBar;
    @BindView(R.id.label_rating_title)
    TextView ratingTitle;
    @BindView(R.id.label_rating_request)
    TextView ratingRequest;
    @BindView(R.id.label_rating_comment)
    TextView ratingComment;

    /**
     * Null until loaded. loadThanksStatusData and onUserStatusDataReceived only assign values that
     * report an order id, and saved state carries the field across recreation.
     */
    protected ThanksStatusData thanksData;

    // region Lifecycle

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_cab_thanks;
    }

    @Override
    protected Long getCurrentOrderId() {
        return thanksData != null ? thanksData.getOrderId() : null;
    }

    @Override
    protected int getCurrentStatus() {
        return 3;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logAnalyticsEvent(R.string.firebase_activity_cab_rating);

        // Falls back to the intent only while thanksData is still null, so a value already present
        // is kept.
        if (thanksData == null) {
            thanksData = loadThanksStatusData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume. A screen without data retries the status request each time it
        // returns to the foreground, and one with data redraws its rating views.
        requestMissingData();
    }

    // endregion

    // region Views and actions

    @OnClick(R.id.container_rating)
    public void displayRatingDialog() {
        // Rating is offered only once the order is known. getRatingData may be null for an unrated
        // order, and the dialog receives it as is.
        if (thanksData != null && thanksData.hasOrderId()) {
            OrderRatingDialog.newInstance(thanksData.getRatingData()).show(this);
        }
    }

    @OnClick(R.id.button_thanks_confirmation)
    void onThanksConfirmation() {
        // Without data, no progress dialog is shown and no request is sent. The progress dialog
        // stays up until the OrderFinalizationResponse handler or an OrderFinalizationRequest
        // server error dismisses it.
        if (thanksData != null) {
            showProgressDialog(R.string.progress_cab_thanks);
            new OrderFinalizationRequest(thanksData.getOrderId()).send();
        }
    }

    // endregion

    // region Request handling

    private void requestMissingData() {
        if (thanksData == null) {
            requestUserStatusData();
        } else {
            updateRatingViews();
        }
    }

    @Override
    protected void requestUserStatusData() {
        showProgressDialog(R.string.progress_user_data);
        super.requestUserStatusData();
    }

    @Override
    public void onBackPressed() {
        // Back is routed to a confirmation dialog. The screen finishes only on the positive
        // DialogActionEvent tagged "ExitConfirmationDialog", handled below.
        showExitConfirmationDialog();
    }

    private void handleMissingDataError() {
        // When no order data can be obtained, the screen falls back to the default status with an
        // error message.
        changeStatusToDefault(R.string.dialog_error_order_data_missing);
    }

    @Override
    protected void handleServerError(ServerError error) {
        // Only failures of the two requests this screen starts are handled here, and each one
        // dismisses the progress dialog its sender showed. Every other error goes to the base
        // class.
        if (error.isRequestClass(OrderFinalizationRequest.class)) {
            dismissProgressDialog();
            ErrorDialog.forServerError(this, error).show(this);
        } else if (error.isRequestClass(UserStatusRequest.class)) {
            dismissProgressDialog();
            handleMissingDataError();
        } else {
            super.handleServerError(error);
        }
    }

    @Override
    protected void onUserStatusDataReceived(UserStatusResponse response) {
        dismissProgressDialog();
        ThanksStatusData thanksData = response.getThanksData();

        // A response without thanks data, or without an order id, is ignored rather than
        // overwriting data already held.
        if (thanksData != null && thanksData.hasOrderId()) {
            this.thanksData = thanksData;
            updateRatingViews();
        }

        // Checks the field, not the local variable. If earlier data exists, a useless response is
        // harmless. Only when the screen still has nothing does it leave with the missing-data
        // error.
        if (this.thanksData == null) {
            handleMissingDataError();
        }
    }

    // endregion

    // region Data and views updates

    private ThanksStatusData loadThanksStatusData() {
        ThanksStatusData thanksData = null;
        Intent intent = getIntent();

        // Any exception while reading the parcelable extra is treated the same as an absent extra.
        try {
            thanksData = intent.getParcelableExtra("orderData");

            // Data without an order id is discarded, so callers only ever receive null or data
            // with an id.
            if (thanksData == null || !thanksData.hasOrderId()) {
                thanksData = null;
            }
        } catch (Exception e) {
            thanksData = null;
        }

        return thanksData;
    }

    /**
     * Precondition: thanksData is non-null. Every caller either checks this or has just assigned a
     * non-null value.
     */
    private void updateRatingViews() {
        ratingContainer.setVisibility(View.VISIBLE);
        OrderRatingData ratingData = thanksData.getRatingData();
        // The title and request labels are mutually exclusive: rated orders show the title,
        // unrated ones the request. With no rating data, for example, the bar shows 0 and the
        // comment shows the "your opinion matters" string.
        ratingTitle.setVisibility(ratingData != null ? View.VISIBLE : View.GONE);
        ratingRequest.setVisibility(ratingData == null ? View.VISIBLE : View.GONE);
        ratingBar.setRating(ratingData != null ? ratingData.getRating() : 0);
        String ratingCommentText = ratingData != null ? ratingData.getRatingCommentDescription(this) : getString(R.string.label_your_opinion_matters);
        ratingComment.setText(ratingCommentText);
    }

    // endregion

    // region Events

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OrderFinalizationResponse response) {
        // The progress dialog is dismissed only when handleStatusChange returns true; otherwise it
        // is left as is.
        if (handleStatusChange(response)) {
            dismissProgressDialog();
        }
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DialogActionEvent event) {
        if (event.isPositive() && event.tagEquals("ExitConfirmationDialog")) {
            finish();
        }
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OrderRatingData ratingData) {
        // The local data and views are updated before the request is sent, so the new rating
        // appears without waiting for the server.
        if (thanksData != null && thanksData.hasOrderId()) {
            thanksData.setRatingData(ratingData);
            updateRatingViews();
            new OrderRatingRequest(thanksData.getOrderId(), ratingData).send();
        }
    }

    // endregion
}
