/*
 * Builds a non-cancelable no-internet dialog with exit, settings and retry buttons. Any press
 * posts a NetworkErrorDialogActionEvent that carries only which, leaving the subscriber to decide
 * what to do.
 */
package pl.calvivio.taxi.ui.dialogs;

import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;
import pl.calvivio.taxi.R;
import pl.calvivio.taxi.models.DialogDefinition;
import pl.calvivio.taxi.models.events.NetworkErrorDialogActionEvent;

public class NetworkErrorDialog extends BaseDialog {

    private static DialogDefinition buildDefinition() {
        DialogDefinition definition = new DialogDefinition("NetworkErrorDialog", R.string.dialog_error_internet, 3);
        definition.setTitle(R.string.dialog_title_error);
        definition.setButtons(R.string.button_exit, R.string.button_settings, R.string.button_retry);
        // Unlike the other dialogs here, this one turns cancel off, so one of the three buttons
        // has to close it.
        definition.cancelable = false;
        return definition;
    }

    public static NetworkErrorDialog newInstance() {
        NetworkErrorDialog dialog = new NetworkErrorDialog();
        Bundle args = new Bundle();
        args.putParcelable("dialogDefinition", buildDefinition());
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected void sendResult(String tag, int which) {
        NetworkErrorDialogActionEvent event = new NetworkErrorDialogActionEvent(which);
        EventBus.getDefault().post(event);
    }

}
