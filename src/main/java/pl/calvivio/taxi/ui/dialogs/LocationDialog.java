/*
 * Shows a location warning with a "remember selection" checkbox added beneath the base builder's
 * content. The checkbox starts from the stored preference. On a button press it posts a
 * DialogActionEvent carrying the tag, which, and the checkbox state. Saving that choice is left to
 * the event's subscriber; this class only reads the preference.
 */
package pl.calvivio.taxi.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import org.greenrobot.eventbus.EventBus;
import pl.calvivio.taxi.R;
import pl.calvivio.taxi.models.DialogDefinition;
import pl.calvivio.taxi.models.events.DialogActionEvent;
import app.map.PreferenceStore;

public class LocationDialog extends BaseDialog {
    private static final String TAG = "LocationDialog";

    private void addCheckboxLayout(AlertDialog.Builder builder) {
        Activity activity = getActivity();
        // When the fragment is not attached to an activity, the dialog is built without the
        // checkbox layout.
        if (activity != null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_location_warning, null);

            CheckBox checkBox = layout.findViewById(R.id.checkbox_remember_selection);
            // Mirrors the currently stored "disabled" flag, so reopening the dialog shows the
            // earlier choice.
            checkBox.setChecked(PreferenceStore.isLocationDialogDisabled(activity));

            builder.setView(layout);
        }
    }

    public static LocationDialog newInstance() {
        LocationDialog dialog = new LocationDialog();
        Bundle args = new Bundle();
        // TAG serves as the definition's tag, which sendResult receives and forwards in the event.
        DialogDefinition definition = new DialogDefinition(TAG, R.string.dialog_location, 2);
        definition.setTitle(R.string.dialog_title_location);
        args.putParcelable("dialogDefinition", definition);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = createBuilder();
        addCheckboxLayout(builder);
        AlertDialog dialog = builder.create();
        return dialog;
    }

    @Override
    protected void sendResult(String tag, int which) {
        // The checkbox is read from the live dialog at click time, so the event reflects what the
        // user ticked rather than the stored value. No event is posted once the dialog is gone.
        Dialog dialog = getDialog();
        if (dialog != null) {
            CheckBox checkBox = dialog.findViewById(R.id.checkbox_remember_selection);
            DialogActionEvent event = new DialogActionEvent(tag, which, checkBox.isChecked());
            EventBus.getDefault().post(event);
        }
    }

}
