/*
 * Shows one editable text field prefilled with the message passed to newInstance and, when the
 * positive button is pressed, posts the field's current text on the default EventBus as a
 * DialogActionEvent. newInstance packs the message and a DialogDefinition into the fragment
 * arguments. onCreateDialog inflates the layout, binds the field and fills it only on first
 * creation, so a recreated dialog keeps what the user typed. Results from the other buttons go to
 * the inherited sendResult.
 */
package pl.calvivio.taxi.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.greenrobot.eventbus.EventBus;

import pl.calvivio.taxi.R;
import pl.calvivio.taxi.models.DialogDefinition;
import pl.calvivio.taxi.models.events.DialogActionEvent;

public class DriverMessageDialog extends BaseDialog {
    @BindView(R.id.input_message)
    EditText messageField;

    /**
     * Text is copied from the arguments only when savedInstanceState is null, because after
     * recreation the EditText restores its own content and overwriting it would discard the user's
     * edits; missing arguments leave the field with null text.
     */
    private void bindViews(View dialogView, Bundle savedInstanceState) {
        ButterKnife.bind(this, dialogView);
        if (savedInstanceState == null) {
            Bundle args = getArguments();
            String message = args != null
                    ? args.getString("message")
                    : null;
            messageField.setText(message);
        }
    }

    /**
     * When the fragment has no activity, no view is inflated or set, so messageField stays unbound
     * and the builder creates a dialog without content.
     */
    private void buildDialogView(AlertDialog.Builder builder, Bundle savedInstanceState) {
        Activity activity = getActivity();
        if (activity != null) {
            View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_driver_message, null);
            bindViews(dialogView, savedInstanceState);
            builder.setView(dialogView);
        }
    }

    private static DialogDefinition createDefinition() {
        final DialogDefinition definition = new DialogDefinition("DriverMessageDialog",
            -1, 2
        );

        definition.setTitle(R.string.label_driver_message_title);
        definition.setButtons(R.string.button_cancel, R.string.button_save);

        return definition;
    }

    /**
     * Returns null when the views were never bound, so a positive result can carry a null message.
     */
    private String getMessageText() {
        return messageField != null ? messageField.getText().toString() : null;
    }

    public static DriverMessageDialog newInstance(final String message) {
        final DriverMessageDialog dialog = new DriverMessageDialog();

        Bundle args = new Bundle();
        args.putParcelable("dialogDefinition", createDefinition());
        args.putString("message", message);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = createBuilder();
        buildDialogView(builder, savedInstanceState);
        return builder.create();
    }

    /**
     * Runs after onCreateDialog has bound messageField, so the field can take focus here.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        focusAndAdjustInput(messageField);
    }

    @Override
    protected void sendResult(String eventGroup, int result) {
        // The keyboard is hidden for every button before any result is dispatched.
        hideKeyboard(messageField);

        // Only the save (positive) button carries the text; cancel and any other result use the
        // base handling unchanged.
        if (result != DialogInterface.BUTTON_POSITIVE) {
            super.sendResult(eventGroup, result);
        } else {
            // Dispatch message text via DialogActionEvent
            String messageText = getMessageText();
            DialogActionEvent event = new DialogActionEvent(eventGroup, result, messageText);
            EventBus.getDefault().post(event);
        }
    }
}
