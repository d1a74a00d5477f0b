/*
 * Hosts the phone verification fragment and finishes the verification flow. A
 * PinVerificationResponse stores the verified phone, registers for FCM and asks for user status.
 * Back presses ask for exit confirmation. A positive answer on the exit dialog finishes the
 * activity, and one on the logout dialog posts a LogoutEvent. Order previews are ignored here.
 */
package pl.calvivio.taxi.ui.activities;

import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.map.PreferenceStore;

import app.support.AppUtils;

import pl.calvivio.taxi.R;
import pl.calvivio.taxi.models.DataCache;
import pl.calvivio.taxi.models.DialogDefinition;
import pl.calvivio.taxi.models.ErrorCode;
import pl.calvivio.taxi.models.api.ApiRequest;
import pl.calvivio.taxi.models.api.PinVerificationRequest;
import pl.calvivio.taxi.models.api.PinVerificationResponse;
import pl.calvivio.taxi.models.api.ServerError;
import pl.calvivio.taxi.models.api.UserStatusRequest;
import pl.calvivio.taxi.models.events.DialogActionEvent;
import pl.calvivio.taxi.models.events.LogoutEvent;
import pl.calvivio.taxi.ui.dialogs.BaseDialog;
import pl.calvivio.taxi.ui.fragments.PhoneVerificationFragment;

public class PhoneVerificationActivity extends BaseActivity {

    private static final String LOGOUT_DIALOG_TAG = "LogoutConfirmationDialog";

    /**
     * Prefers the number from the request that produced the response, when that request is a
     * PinVerificationRequest with a non-empty number. Otherwise it falls back to the unverified
     * phone saved in preferences.
     */
    private String getPhoneNumber(PinVerificationResponse response) {
        ApiRequest request = response.getRequest();
        String phoneNumber = (request instanceof PinVerificationRequest) ?
                ((PinVerificationRequest) request).getPhoneNumber() : null;
        if (AppUtils.isNullOrEmpty(phoneNumber)) {
            phoneNumber = PreferenceStore.getUnverifiedPhone(this);
        }
        return phoneNumber;
    }

    private void showPhoneVerificationFragment() {
        replaceFragment(PhoneVerificationFragment.newInstance());
    }

    private void updatePhoneData(PinVerificationResponse response) {
        String phoneId = response.getPhoneId();
        // The number is read before the stored unverified phone is cleared, because getPhoneNumber
        // may fall back to that stored value; swapping these lines would lose it.
        DataCache.getInstance().getUserData().setPhoneNumber(phoneId, getPhoneNumber(response));
        PreferenceStore.clearUnverifiedPhone(this);
        PreferenceStore.saveSelectedPhone(this, phoneId);
    }

    @Override
    protected int getCurrentStatus() {
        return -1;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_phone_verification;
    }

    @Override
    public void onBackPressed() {
        showExitConfirmationDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation; after recreation the restored fragment is kept instead of being
        // replaced by a new one.
        if (savedInstanceState == null) {
            showPhoneVerificationFragment();
        }
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PinVerificationResponse response) {
        updatePhoneData(response);
        registerForFcm();
        requestUserStatusData();
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    @Override
    public void onEventMainThread(ServerError error) {
        // A user status failure that is not a logout code just resets the status; logout codes and
        // every other error go to the base handling.
        if (error.isRequestClass(UserStatusRequest.class) &&
                !ErrorCode.isLogoutCode(error.getErrorCode())) {
            changeStatusToDefault();
        } else {
            super.onEventMainThread(error);
        }
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DialogActionEvent event) {
        if (event.isPositive()) {
            if (event.tagEquals("ExitConfirmationDialog")) {
                finish();
            } else if (event.tagEquals(LOGOUT_DIALOG_TAG)) {
                EventBus.getDefault().post(new LogoutEvent());
            }
        }
    }

    /**
     * Left empty, so order preview requests do nothing on this screen.
     */
    @Override
    public void handleOrderPreviewActionRequest(Long orderId) {
    }

    public void showLogoutConfirmationDialog() {
        BaseDialog.newInstance(new DialogDefinition(
                LOGOUT_DIALOG_TAG, R.string.dialog_logout_confirmation,
                2
        )).show(this);
    }
}
