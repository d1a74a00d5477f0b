/*
 * Common base that each screen completes with a layout and a status number. Between onStart and
 * onStop it is subscribed to the default EventBus at priority 1, and server replies come to it
 * there. Status replies go through handleStatusChange, which either accepts them for this screen
 * or restarts the task at the screen of the new status. User data, server errors, logout and
 * network dialog events end in overridable hooks. DataCache and Icepick state ride along with the
 * instance state, and fragments go into R.id.fragment_container tagged with their class name.
 */
package pl.calvivio.taxi.ui.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.payu.android.sdk.payment.PaymentService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.map.PreferenceStore;
import app.support.AppUtils;
import app.support.DebugLog;
import butterknife.ButterKnife;
import icepick.Icepick;
import pl.calvivio.taxi.R;
import pl.calvivio.taxi.models.DataCache;
import pl.calvivio.taxi.models.DialogDefinition;
import pl.calvivio.taxi.models.ErrorCode;
import pl.calvivio.taxi.models.IntentExtra;
import pl.calvivio.taxi.models.api.ApiAuth;
import pl.calvivio.taxi.models.api.ApiStatusResponse;
import pl.calvivio.taxi.models.api.FcmResponse;
import pl.calvivio.taxi.models.api.OrderFinalizationResponse;
import pl.calvivio.taxi.models.api.OrderPreviewRequest;
import pl.calvivio.taxi.models.api.ServerError;
import pl.calvivio.taxi.models.api.UserDataRequest;
import pl.calvivio.taxi.models.api.UserStatusRequest;
import pl.calvivio.taxi.models.api.UserStatusResponse;
import pl.calvivio.taxi.models.data.UserData;
import pl.calvivio.taxi.models.events.ErrorDialogActionEvent;
import pl.calvivio.taxi.models.events.LogoutEvent;
import pl.calvivio.taxi.models.events.NetworkErrorDialogActionEvent;
import pl.calvivio.taxi.models.events.NetworkRestoredEvent;
import pl.calvivio.taxi.models.requests.OrderPreviewActionRequest;
import pl.calvivio.taxi.services.FcmService;
import pl.calvivio.taxi.ui.dialogs.BaseDialog;
import pl.calvivio.taxi.ui.dialogs.ErrorDialog;
import pl.calvivio.taxi.ui.dialogs.NetworkErrorDialog;

/**
 * Base of every screen. Routes the user to the screen of the current order status (-1 launch and
 * phone verification, 0 main, 1 drive, 2 payment, 3 thanks), fetches user data and status, logs
 * out, handles server and network errors, and hosts the fragments in R.id.fragment_container.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Created lazily by showProgressDialog and then reused; the reply and error handlers dismiss
     * it, so one dialog serves every request.
     */
    private ProgressDialog progressDialog;

    /**
     * Set in onCreate before ButterKnife binds, so every bound field needs a view in this layout.
     */
    protected abstract int getLayoutRes();

    /**
     * Compared with the status of each reply; a reply whose status equals this value stays on this
     * screen.
     */
    protected abstract int getCurrentStatus();

    // region Lifecycle

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutRes());
        ButterKnife.bind(this);
        // Icepick fields are restored before subclass code runs. DataCache is only restored from
        // saved state, so a fresh start keeps whatever the cache already holds.
        Icepick.restoreInstanceState(this, savedInstanceState);
        if (savedInstanceState != null) {
            DataCache.restoreInstance(savedInstanceState);
        } else {
            // A screen opened by changeStatusTo... shows the message it was given.
            String errorMessage = getIntent().getStringExtra(IntentExtra.ERROR_MESSAGE);
            if (AppUtils.isNotEmpty(errorMessage)) {
                BaseDialog.newInstance(new DialogDefinition(errorMessage)).show(this);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
        DataCache.saveInstance(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Because subscription lasts from onStart to onStop, a stopped screen does not receive the
        // replies posted while it is stopped.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of requests started on the activity for a fragment, such as the Play services
        // resolution of the launch checks, are handed to the fragments.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            // Every fragment gets every result, so each fragment has to check the requestCode
            // itself.
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    // endregion

    // region Status routing

    protected Long getCurrentOrderId() {
        // With the default of null, a routed intent gets no ORDER_ID unless the status data
        // supplies one.
        return null;
    }

    /**
     * Hook that CabUpdateHandler calls on each tick; it does nothing here.
     */
    public void requestCabUpdate() {
    }

    protected void onActivityChange() {
    }

    /**
     * Returns true when the response belongs on this screen (no status, or the current one).
     * Otherwise the screen of the new status is started as the root and false is returned.
     */
    protected boolean handleStatusChange(ApiStatusResponse response) {
        // A null reply, or a reply without a status, is accepted as it is.
        Integer status = response != null ? response.getStatus() : null;
        // The Integer is unboxed for this comparison, which is why the null case is handled first.
        if (status == null || status == getCurrentStatus()) {
            return true;
        }

        // Only a UserStatusResponse carries drive, payment or thanks data; other replies are
        // routed with at most an order id.
        UserStatusResponse statusResponse = response instanceof UserStatusResponse ? (UserStatusResponse) response : null;
        Intent intent;
        // A finalization reply names the user's next status, which is about another order than this
        // screen's; without an id the next screen takes its order from the user status.
        Long orderId = response instanceof OrderFinalizationResponse ? null : getCurrentOrderId();
        // Example: status 2 from a UserStatusResponse with payment data opens CabPaymentActivity
        // with that data and its order id. Status 0, or any value not listed, opens MainActivity.
        switch (status) {
            case 1:
                intent = statusIntent(CabDriveActivity.class);
                if (statusResponse != null && statusResponse.getOrderData() != null) {
                    intent.putExtra(IntentExtra.STATUS_DATA, statusResponse.getOrderData());
                    // The order id from the status data replaces the screen's own or the null one.
                    orderId = statusResponse.getOrderData().getOrderId();
                }
                break;
            case 2:
                intent = statusIntent(CabPaymentActivity.class);
                if (statusResponse != null && statusResponse.getPaymentData() != null) {
                    intent.putExtra(IntentExtra.STATUS_DATA, statusResponse.getPaymentData());
                    orderId = statusResponse.getPaymentData().getOrderId();
                }
                break;
            case 3:
                intent = statusIntent(CabThanksActivity.class);
                if (statusResponse != null && statusResponse.getThanksData() != null) {
                    intent.putExtra(IntentExtra.STATUS_DATA, statusResponse.getThanksData());
                    orderId = statusResponse.getThanksData().getOrderId();
                }
                break;
            case -1:
                intent = statusIntent(LaunchActivity.class);
                break;
            default:
                intent = statusIntent(MainActivity.class);
                break;
        }
        if (orderId != null) {
            intent.putExtra(IntentExtra.ORDER_ID, orderId);
        }
        // The new screen replaces the whole task, and false tells the caller to drop the reply.
        startRootActivity(intent);
        return false;
    }

    private Intent statusIntent(Class<?> activityClass) {
        return new Intent(this, activityClass);
    }

    protected void startRootActivity(Intent intent) {
        // NEW_TASK together with CLEAR_TASK finishes every activity in the task, so back cannot
        // return to a screen of an older status.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    protected void changeStatusToDefault() {
        changeStatusToDefault(null);
    }

    protected void changeStatusToDefault(int messageRes) {
        changeStatusToDefault(getString(messageRes));
    }

    protected void changeStatusToDefault(String message) {
        Intent intent = statusIntent(MainActivity.class);
        intent.putExtra(IntentExtra.ERROR_MESSAGE, message);
        startRootActivity(intent);
    }

    protected void changeStatusToCabDrive(String message) {
        Intent intent = statusIntent(CabDriveActivity.class);
        intent.putExtra(IntentExtra.ERROR_MESSAGE, message);
        // Passes the current order id on so the drive screen keeps working on the same order.
        Long orderId = getCurrentOrderId();
        if (orderId != null) {
            intent.putExtra(IntentExtra.ORDER_ID, orderId);
        }
        startRootActivity(intent);
    }

    void requestUserStatusData() {
        new UserStatusRequest().send();
    }

    protected void onUserStatusDataReceived(UserStatusResponse response) {
    }

    /**
     * Also receives OrderPreviewResponse, which is a UserStatusResponse.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserStatusResponse response) {
        // Dismissed before routing, so the dialog also closes when the reply moves the user to
        // another screen.
        dismissProgressDialog();
        // The hook only runs for replies that belong to this screen.
        if (handleStatusChange(response)) {
            onUserStatusDataReceived(response);
        }
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OrderPreviewActionRequest request) {
        handleOrderPreviewActionRequest(request.getOrderId());
    }

    public void handleOrderPreviewActionRequest(Long orderId) {
        // The UserStatusResponse handler or handleServerError closes this dialog.
        showProgressDialog(R.string.progress_user_data);
        new OrderPreviewRequest(orderId).send();
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FcmResponse response) {
        onFcmReceived(response);
    }

    void onFcmReceived(FcmResponse response) {
    }

    protected void registerForFcm() {
        FcmService.registerToken(this);
    }

    // endregion

    // region User data

    protected void sendUserDataRequest() {
        sendUserDataRequest(false);
    }

    /**
     * The login sequence shows its progress; a resumed session fetches silently.
     */
    protected void sendUserDataRequest(boolean onLoginSequence) {
        if (onLoginSequence) {
            showProgressDialog(R.string.progress_user_data);
        }
        new UserDataRequest().send();
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserData userData) {
        // AppInitializer's subscriber has already put the data into DataCache.
        dismissProgressDialog();
        // The hook is called after the dialog is closed, with the same object the cache received.
        onUserDataUpdated(userData);
    }

    void onUserDataUpdated(UserData userData) {
    }

    // endregion

    // region Errors and logout

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ServerError error) {
        handleServerError(error);
    }

    /**
     * Logout codes end the session. Errors of the requests sent here (user data, user status,
     * order preview) are shown; the screens and fragments show the errors of their own requests.
     */
    protected void handleServerError(ServerError error) {
        // Every server error closes the progress dialog, including errors of requests that belong
        // to fragments.
        dismissProgressDialog();
        // Logout codes are checked first, so they end the session even for the three requests
        // whose errors are shown here.
        if (ErrorCode.isLogoutCode(error.getErrorCode())) {
            EventBus.getDefault().post(new LogoutEvent(error.getErrorCode()));
        } else if (error.isRequestClass(UserDataRequest.class) || error.isRequestClass(UserStatusRequest.class)
                || error.isRequestClass(OrderPreviewRequest.class)) {
            ErrorDialog.forServerError(this, error).show(this);
        }
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ErrorDialogActionEvent event) {
        handleErrorDialogActionEvent(event);
    }

    protected void handleErrorDialogActionEvent(ErrorDialogActionEvent event) {
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LogoutEvent event) {
        // The teardown runs in this order: push tokens, the payment SDK, then preferences and
        // cache, then auth data is refreshed from the cleared state, and only after all of that
        // the subclass hook decides where to go.
        dismissProgressDialog();
        FcmService.unregisterToken();
        PaymentService.createInstance(this).notifyUserLogout();
        PreferenceStore.clearPreferences(this);
        DataCache.resetInstance();
        ApiAuth.updateAuthData(getApplicationContext());
        onLogout(event);
    }

    /**
     * Back to the launch screen, which reads these extras to show the login options, the error
     * and the password reset.
     */
    protected void onLogout(LogoutEvent event) {
        Intent intent = new Intent(this, LaunchActivity.class);
        intent.putExtra(IntentExtra.LOGOUT, true);
        intent.putExtra(IntentExtra.ERROR_CODE, event.getErrorCode());
        intent.putExtra(IntentExtra.PASSWORD_RESET, event.isPasswordResetRequest());
        startRootActivity(intent);
    }

    void onNetworkRestored() {
        EventBus.getDefault().post(new NetworkRestoredEvent());
    }

    /**
     * Buttons of NetworkErrorDialog: exit, settings (neutral) and retry.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NetworkErrorDialogActionEvent event) {
        // Retry reports restored network only if it is really back, and otherwise shows the dialog
        // again; the remaining button finishes this screen.
        if (event.isPositive()) {
            if (AppUtils.isNetworkAvailable(this)) {
                onNetworkRestored();
            } else {
                NetworkErrorDialog.newInstance().show(this);
            }
        } else if (event.isNeutral()) {
            startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
        } else {
            finish();
        }
    }

    protected void initBokPhoneCall() {
        // ACTION_DIAL only opens the dialer with the number filled in, so it needs no call
        // permission and the user still places the call.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(R.string.bok_phone_number))));
    }

    public void trackPayUError(Exception e, boolean topUp) {
        // Top-up failures and ride payment failures get different codes in the log line.
        int errorCode = topUp ? ErrorCode.PAYU_TOP_UP : ErrorCode.PAYU_CAB_PAYMENT;
        DebugLog.logError("PayU error " + errorCode + ": " + e);
    }

    // endregion

    // region Fragments

    public void addFragment(Fragment fragment) {
        addFragment(fragment, 0, 0);
    }

    public void addFragment(Fragment fragment, int enterAnimation, int exitAnimation) {
        // The same animations are also used for popping, so back plays them in reverse order. Each
        // add goes on the back stack, and the tag is the class's toString, so two fragments of the
        // same class share a tag.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(enterAnimation, exitAnimation, enterAnimation, exitAnimation)
                .add(R.id.fragment_container, fragment, fragment.getClass().toString())
                .addToBackStack(null)
                .commit();
    }

    public void replaceFragment(Fragment fragment) {
        replaceFragment(fragment, true);
    }

    public void replaceFragment(Fragment fragment, boolean addToBackStack) {
        // Without the back stack entry, back cannot bring the replaced fragment back.
        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment, fragment.getClass().toString());
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    // endregion

    // region Dialogs, toasts, analytics

    public void showProgressDialog(int messageRes) {
        // Built once and not cancelable, so only dismissProgressDialog closes it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(getString(messageRes));
        // A dialog already on screen only gets the new message, and a finishing activity shows
        // nothing.
        if (!progressDialog.isShowing() && !isFinishing()) {
            progressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showToast(int messageRes) {
        Toast.makeText(this, messageRes, Toast.LENGTH_SHORT).show();
    }

    public void logAnalyticsEvent(int eventNameRes) {
        // The event name is only logged; this code sends nothing elsewhere.
        DebugLog.logInfo("Analytics event: " + getString(eventNameRes));
    }

    protected void showExitConfirmationDialog() {
        BaseDialog.newInstance(new DialogDefinition("ExitConfirmationDialog", R.string.dialog_exit_confirmation, 2)).show(this);
    }

    @Override
    protected void onDestroy() {
        // Dismissed here so the dialog does not outlive the activity's window.
        dismissProgressDialog();
        super.onDestroy();
    }

    // endregion
}
