/*
 * Runs the app's entry sequence. LaunchCheckFragment runs the checks first, then the screen shows
 * login and registration or, for a logged-in user, sends a user data request. Once user data
 * arrives, a verified phone number leads to FCM registration and a status request; otherwise phone
 * verification opens. The status request is an order preview when the intent carries "orderId".
 * onResume is steered by two flags: launchCheckPassed skips the checks, and navigationInProgress
 * resends the pending user data request. The intent can also request logout mode, an error dialog
 * and password reset.
 */
package pl.calvivio.taxi.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.support.AppUtils;
import app.support.DebugLog;

import pl.calvivio.taxi.R;
import pl.calvivio.taxi.managers.network.ApiClient;
import pl.calvivio.taxi.models.DataCache;
import pl.calvivio.taxi.models.ErrorCode;
import pl.calvivio.taxi.models.api.ApiAuth;
import pl.calvivio.taxi.models.api.OrderPreviewRequest;
import pl.calvivio.taxi.models.api.ServerCheckRequest;
import pl.calvivio.taxi.models.api.ServerError;
import pl.calvivio.taxi.models.api.UserStatusRequest;
import pl.calvivio.taxi.models.data.User;
import pl.calvivio.taxi.models.data.UserData;
import pl.calvivio.taxi.models.events.ErrorDialogActionEvent;
import pl.calvivio.taxi.models.events.LaunchCheckEvent;
import pl.calvivio.taxi.models.events.LoginEvent;
import pl.calvivio.taxi.models.events.LogoutEvent;
import pl.calvivio.taxi.receivers.NotificationActionReceiver;
import pl.calvivio.taxi.ui.dialogs.ErrorDialog;
import pl.calvivio.taxi.ui.fragments.LaunchCheckFragment;
import pl.calvivio.taxi.ui.fragments.LoginFragment;
import pl.calvivio.taxi.ui.fragments.PasswordResetFragment;
import pl.calvivio.taxi.ui.fragments.RegistrationFragment;

public class LaunchActivity extends BaseSocialActivity {

    /**
     * Set from LaunchCheckEvent, or forced true by a logout intent. While it is false, onResume
     * shows the check fragment.
     */
    protected boolean launchCheckPassed = false;
    /**
     * Set whenever a user data request is sent and cleared on logout. While it is set, onResume
     * and network restoration resend the request.
     */
    protected boolean navigationInProgress = false;

    /**
     * Non-null only while a check runs, and cleared when LaunchCheckEvent arrives. Check errors
     * and network restoration therefore reach the fragment only during the check.
     */
    private LaunchCheckFragment launchCheckFragment;

    @BindView(R.id.fragment_container)
    View fragmentContainer;

    @BindView(R.id.background_image)
    ImageView backgroundImageView;

    @BindView(R.id.container_login)
    LinearLayout loginContainer;

    // region Lifecycle

    static {
        // Runs once when the class loads. A failure while configuring the bus is logged and does
        // not stop the class from loading.
        try {
            DebugLog.configureEventBus();
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_launch;
    }

    @Override
    protected int getCurrentStatus() {
        return -1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Clears sticky bus events and the shared data cache, so nothing from an earlier session
        // reaches this launch.
        EventBus.getDefault().removeAllStickyEvents();
        DataCache.resetInstance();

        logAnalyticsEvent(R.string.firebase_activity_launch);

        Intent intent = getIntent();
        boolean notificationOrigin = intent.getBooleanExtra("fromNotification", false);

        if (notificationOrigin) {
            NotificationActionReceiver.dismissAllNotifications(this);
        }

        boolean logout = intent.getBooleanExtra("logout", false);

        // A logout intent skips the launch check and shows the login options directly. An
        // "errorCode" above zero is shown in a dialog first; the default of 0 shows nothing.
        if (logout) {
            launchCheckPassed = true;
            navigationInProgress = false;

            int errorCode = intent.getIntExtra("errorCode", 0);

            if (errorCode > 0) {
                ErrorDialog.forErrorCode(this, errorCode).show(this);
            }

            showLoginOptions();

            boolean passwordReset = intent.getBooleanExtra("passwordReset", false);
            // Password reset opens the login fragment and stacks the reset fragment on top of it.
            if (passwordReset) {
                showPasswordResetFragment();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        AppUtils.setBackgroundForTimeOfDay(backgroundImageView);

        if (!launchCheckPassed) {
            // A logged-in user gets the private layout, with the fragment container hidden during
            // the check.
            boolean privateLayout = User.getInstance(this).isLoggedIn();
            fragmentContainer.setVisibility(privateLayout ? View.GONE : View.VISIBLE);

            FragmentManager manager = getSupportFragmentManager();
            // Reuses a fragment already registered under this tag instead of adding a second one.
            launchCheckFragment = (LaunchCheckFragment) manager.findFragmentByTag(LaunchCheckFragment.class.toString());
            if (launchCheckFragment == null) {
                launchCheckFragment = LaunchCheckFragment.newInstance(privateLayout);
                replaceFragment(launchCheckFragment, false);
            }

        } else if (navigationInProgress) {
            // Checks passed but a user data request was still pending, for example after
            // recreation, so it is sent again.
            sendUserDataRequest();

        } else {
            // Checks passed with nothing pending, so the post-check routing runs again.
            onLaunchChecksPassed();
        }
    }

    // endregion

    // region Navigation

    private void showLoginOptions() {
        initSocialClients();
        fragmentContainer.setVisibility(View.VISIBLE);
        loginContainer.setVisibility(View.VISIBLE);
    }

    private void showPasswordResetFragment() {
        showLoginFragment();
        addFragment(PasswordResetFragment.newInstance());
    }

    private void navigateToPhoneVerification() {
        Intent intent = new Intent(this, PhoneVerificationActivity.class);
        startRootActivity(intent);
        finish();
    }

    // endregion

    // region Requests and responses

    @Override
    protected void sendUserDataRequest() {
        sendUserDataRequest(true);
    }

    @Override
    protected void sendUserDataRequest(boolean onLoginSequence) {
        // The flag is set before the request, so a pause or network loss while the request is
        // outstanding leads to a resend.
        navigationInProgress = true;
        super.sendUserDataRequest(onLoginSequence);
    }

    @Override
    protected void onUserDataUpdated(UserData userData) {
        // Only a verified phone number continues to FCM registration and status data. Any other
        // user goes to phone verification, which replaces this activity.
        if (userData.hasVerifiedPhoneNumber()) {
            registerForFcm();
            requestStatusData();
        } else {
            navigateToPhoneVerification();
        }
    }

    @Override
    protected void handleServerError(ServerError error) {
        // Server check errors go to the running check fragment. A failed order preview falls back
        // to the plain user status request, so a bad "orderId" extra still ends in a status
        // request.
        if (launchCheckFragment != null && error.isRequestClass(ServerCheckRequest.class)) {
            launchCheckFragment.handleServerCheckError(error);

        } else if (error.isRequestClass(OrderPreviewRequest.class)) {
            requestUserStatusData();

        } else {
            super.handleServerError(error);
        }
    }

    @Override
    protected void onLogout(LogoutEvent event) {
        // Logout ends any pending navigation, so onResume does not resend the user data request.
        navigationInProgress = false;

        if (event.hasErrorCode()) {
            ErrorDialog.forErrorCode(this, event.getErrorCode()).show(this);
        }

        showLoginOptions();
    }

    @Override
    protected void onNetworkRestored() {
        super.onNetworkRestored();

        // Network restoration resends a pending user data request; otherwise, if a check is
        // running, it reruns the resource checks.
        if (navigationInProgress) {
            sendUserDataRequest();
        } else if (launchCheckFragment != null) {
            launchCheckFragment.checkRequiredResources();
        }
    }

    private void requestStatusData() {
        // -1 is the default when the intent has no order id. Any other value, such as 42, fetches
        // a preview of order 42 instead of the user status.
        long preOrderId = getIntent().getLongExtra("orderId", -1);

        if (preOrderId != -1) {
            ApiClient.fetchOrderPreview(new OrderPreviewRequest(preOrderId));
        } else {
            requestUserStatusData();
        }
    }

    /**
     * Does nothing on this screen.
     */
    @Override
    public void handleOrderPreviewActionRequest(Long orderId) {

    }

    // endregion

    // region Events

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LaunchCheckEvent event) {
        // The check is over either way, so the fragment reference is dropped. A failed check
        // finishes the activity.
        launchCheckFragment = null;

        launchCheckPassed = event.checksPassed;
        if (launchCheckPassed) {
            onLaunchChecksPassed();
        } else {
            finish();
        }
    }

    private void onLaunchChecksPassed() {
        User user = User.getInstance(this);
        if (user.isLoggedIn()) {
            // false is passed here, while logins and resumes pass true through
            // sendUserDataRequest(). The base class decides what the flag changes.
            sendUserDataRequest(false);
        } else {
            dismissProgressDialog();
            showLoginOptions();
        }
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent event) {
        // Auth data is refreshed before user data is requested, so the request uses the new login.
        ApiAuth.updateAuthData(getApplicationContext());
        sendUserDataRequest();
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SplashDelay event) {
        requestStatusData();
    }

    @Override
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ServerError error) {
        // A user status failure that is not a logout code sends the user to the default status
        // with the mapped message, without dismissing the progress dialog here. All other errors
        // dismiss it and use the base handling.
        if (error.isRequestClass(UserStatusRequest.class) && !ErrorCode.isLogoutCode(error.getErrorCode())) {
            changeStatusToDefault(ErrorCode.getErrorMessage(this, error.getErrorCode()));
        } else {
            dismissProgressDialog();
            super.onEventMainThread(error);
        }
    }

    @Override
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ErrorDialogActionEvent event) {
        // Only error code 10 with a positive answer starts initBokPhoneCall. Every other dialog
        // action goes to the base class.
        if (event.getErrorCode() == 10 && event.isPositive()) {
            initBokPhoneCall();

        } else {
            super.onEventMainThread(event);
        }
    }

    // endregion

    // region Button clicks

    @OnClick(R.id.button_login)
    void showLoginFragment() {
        addFragment(LoginFragment.newInstance());
    }

    @OnClick(R.id.button_register)
    void showRegistrationFragment() {
        addFragment(RegistrationFragment.newInstance());
    }

    // endregion

    // region Event classes

    private static class SplashDelay {}

    // endregion
}
