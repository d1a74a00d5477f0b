/*
 * Runs the startup checks in a fixed order: Google Play services, then network connectivity, then
 * a server request. It posts a LaunchCheckEvent with the outcome and removes itself. Checks start
 * from onResume and restart from retry dialogs. Checks that passed are cached in fields, so a
 * retry only repeats what failed. Each failure dismisses the progress dialog and shows a dialog;
 * DialogActionEvents tagged for GPS or server retry on a positive choice and report failure
 * otherwise. The server outcome arrives on the main thread as a ServerCheckResponse, and silent
 * mode suppresses the progress dialog.
 */
package pl.calvivio.taxi.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.calvivio.taxi.R;
import pl.calvivio.taxi.models.DialogDefinition;
import pl.calvivio.taxi.models.ErrorCode;
import pl.calvivio.taxi.models.api.ServerCheckRequest;
import pl.calvivio.taxi.models.api.ServerCheckResponse;
import pl.calvivio.taxi.models.api.ServerError;
import pl.calvivio.taxi.models.events.DialogActionEvent;
import pl.calvivio.taxi.models.events.LaunchCheckEvent;
import pl.calvivio.taxi.ui.dialogs.BaseDialog;
import pl.calvivio.taxi.ui.dialogs.NetworkErrorDialog;

import app.support.AppUtils;
import app.support.DebugLog;

public class LaunchCheckFragment extends BaseFragment {

    /**
     * Argument key written by newInstance and read in onCreate.
     */
    private static final String ARG_SILENT_MODE = "silentMode";

    private static final String DIALOG_TAG_GPS = "gpsDialog";
    private static final String DIALOG_TAG_SERVER = "serverCheckDialog";

    /**
     * Passed to showErrorDialogFragment and matched in onActivityResult to recognise the Play
     * services resolution result.
     */
    private static final int REQUEST_CODE_GPS = 4242;

    /**
     * Set once a check passes, so checkRequiredResources can skip it on later runs.
     */
    private boolean googlePlayServicesVerified = false;
    private boolean internetConnectionVerified = false;
    /**
     * Set when the Play services resolution comes back without RESULT_OK, so the next onResume
     * does not rerun the checks behind the retry dialog.
     */
    private boolean onActivityResultReceived = false;
    private boolean silentMode;

    private boolean checkGooglePlayServices() {
        // Reset first, so a detached fragment (activity null) returns false and shows no dialog.
        googlePlayServicesVerified = false;

        FragmentActivity activity = getActivity();

        if (activity != null) {
            GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
            int googlePlayAvailabilityCode = googleApiAvailability.isGooglePlayServicesAvailable(activity);

            if (googlePlayAvailabilityCode == ConnectionResult.SUCCESS) {
                googlePlayServicesVerified = true;
            } else {
                handleGooglePlayServicesError(activity, googleApiAvailability, googlePlayAvailabilityCode);
            }
        }

        return googlePlayServicesVerified;
    }

    private boolean checkInternetConnection() {
        FragmentActivity activity = getActivity();
        // A detached fragment counts as having no connection, and the network error dialog is
        // shown.
        internetConnectionVerified = (activity != null) && AppUtils.isNetworkAvailable(activity);

        if (!internetConnectionVerified) {
            handleInternetConnectionError();
        }

        return internetConnectionVerified;
    }

    private void checkServerConnection() {
        // Returns nothing; the success path continues in the ServerCheckResponse subscriber.
        new ServerCheckRequest().send();
    }

    private void handleGooglePlayServicesError(final Activity activity, final GoogleApiAvailability googleApiAvailability, int availabilityCode) {
        dismissProgressDialog();

        // Resolvable errors use Play services' own dialog with REQUEST_CODE_GPS, and cancelling it
        // reports failure. Otherwise a non-cancelable dialog tagged for GPS offers exit or
        // install. Its choice comes back through onRetryDialogSelection.
        if (googleApiAvailability.isUserResolvableError(availabilityCode)) {
            googleApiAvailability.showErrorDialogFragment(activity, availabilityCode, REQUEST_CODE_GPS, dialog -> reportCheckResult(false));
        } else {
            DialogDefinition dialogDefinition = new DialogDefinition(DIALOG_TAG_GPS, R.string.dialog_error_gps);
            dialogDefinition.setTitle(R.string.dialog_title_error);
            dialogDefinition.setButtons(R.string.button_exit, R.string.button_install);
            dialogDefinition.cancelable = false;

            BaseDialog
                    .newInstance(dialogDefinition)
                    .show(this);
        }
    }

    private void handleInternetConnectionError() {
        dismissProgressDialog();

        NetworkErrorDialog
                .newInstance()
                .show(this);
    }

    /**
     * silentMode true runs the checks without the progress dialog.
     */
    public static LaunchCheckFragment newInstance(boolean silentMode) {
        LaunchCheckFragment fragment = new LaunchCheckFragment();

        Bundle args = new Bundle();
        args.putBoolean(ARG_SILENT_MODE, silentMode);

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * A positive choice reruns all checks, skipping those already cached as passed; any other
     * choice reports failure.
     */
    private void onRetryDialogSelection(DialogActionEvent dialogActionEvent) {
        if (dialogActionEvent.isPositive()) {
            checkRequiredResources();
        } else {
            reportCheckResult(false);
        }
    }

    /**
     * Posts the result and then removes this fragment, so each run should end here exactly once.
     */
    private void reportCheckResult(boolean result) {
        EventBus.getDefault().post(new LaunchCheckEvent(result));

        removeFragment();
    }

    private void showServerErrorDialog(String errorMessage) {
        dismissProgressDialog();

        DialogDefinition dialogDefinition = new DialogDefinition(DIALOG_TAG_SERVER, errorMessage);
        dialogDefinition.setTitle(R.string.dialog_title_error);
        dialogDefinition.setButtons(R.string.button_exit, R.string.button_retry);
        dialogDefinition.cancelable = false;

        BaseDialog
                .newInstance(dialogDefinition)
                .show(this);
    }

    @Override
    public boolean enableButterKnife() {
        // The fragment has no layout of its own, so there are no views to bind.
        return false;
    }

    /**
     * Short-circuit order: Play services is checked only when not cached, the internet only after
     * Play services passes, and the server only after both pass. On an emulator the Play services
     * check is skipped. Example: after a server error and retry, both flags are already true, so
     * only the ServerCheckRequest is sent again.
     */
    public void checkRequiredResources() {
        if (!silentMode) {
            showProgressDialog(R.string.progress_launch_check);
        }

        if (DebugLog.isEmulator()) {
            googlePlayServicesVerified = true;
        }

        if ((googlePlayServicesVerified || checkGooglePlayServices()) && (internetConnectionVerified || checkInternetConnection())) {
            checkServerConnection();
        }
    }

    @Override
    protected int getLayoutRes() {
        return -1;
    }

    public void handleServerCheckError(ServerError serverError) {
        int errorCode = serverError.getErrorCode();
        String message;

        // Non-internal codes get their own message from ErrorCode, and internal ones get a generic
        // connection message. Either way the result is the same retryable server dialog.
        if (!ErrorCode.isInternal(errorCode)) {
            message = ErrorCode.getErrorMessage(getActivity(), errorCode);
        } else {
            message = getString(R.string.launch_error_server_connection);
        }

        showServerErrorDialog(message);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only failed resolutions are handled here. After RESULT_OK the flag stays false, so the
        // next onResume reruns checkRequiredResources and checks Play services again.
        if ((requestCode == REQUEST_CODE_GPS) && (resultCode != Activity.RESULT_OK)) {
            onActivityResultReceived = true;

            DialogDefinition dialogDefinition = new DialogDefinition(DIALOG_TAG_GPS, R.string.dialog_error_gps_recoverable);
            dialogDefinition.setTitle(R.string.dialog_title_error);
            dialogDefinition.setButtons(R.string.button_exit, R.string.button_retry);
            dialogDefinition.cancelable = false;

            BaseDialog
                    .newInstance(dialogDefinition)
                    .show(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // Missing arguments mean non-silent mode.
        silentMode = (args != null) && args.getBoolean(ARG_SILENT_MODE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ServerCheckResponse serverCheckResponse) {
        if (serverCheckResponse.isServerAvailable()) {
            reportCheckResult(true);
        } else {
            showServerErrorDialog(getString(R.string.launch_error_server_status));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DialogActionEvent dialogActionEvent) {
        // Filtered by tag because other dialogs post the same event type.
        if (dialogActionEvent.tagEquals(DIALOG_TAG_GPS) || dialogActionEvent.tagEquals(DIALOG_TAG_SERVER)) {
            onRetryDialogSelection(dialogActionEvent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Checks run on every resume except the one right after a failed resolution, when the
        // retry dialog is already showing. Clearing the flag lets the following resume check
        // again.
        if (!onActivityResultReceived) {
            checkRequiredResources();
        } else {
            onActivityResultReceived = false;
        }
    }

}
