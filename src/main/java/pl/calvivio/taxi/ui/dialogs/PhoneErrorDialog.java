/*
 * Shows a phone warning whose buttons live in its own layout instead of the AlertDialog button
 * bar. The applyButtons override inflates that layout, sets it as the builder's view, and wires
 * all four buttons to one listener. A click maps the view id to a result code, hands it to
 * sendResult with the definition's tag, then dismisses the dialog.
 */
package pl.calvivio.taxi.ui.dialogs;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import pl.calvivio.taxi.R;
import pl.calvivio.taxi.models.DialogDefinition;

public class PhoneErrorDialog extends BaseDialog {

    private static final int[] buttonIds = {
            R.id.button_continue,
            R.id.button_change_phone,
            R.id.button_cancel,
            R.id.button_reset_password
    };

    /**
     * Continue maps to -1, reset password to -104 and cancel to -3. Change phone, and any other
     * id, falls through to -2.
     */
    private int mapButtonToResult(int buttonId) {
        switch (buttonId) {
            case R.id.button_continue:
                return -1;
            case R.id.button_reset_password:
                return -104;
            case R.id.button_cancel:
                return -3;
            default:
                return -2;
        }
    }

    private void onButtonClick(DialogDefinition definition, View v) {
        int buttonId = v.getId();
        int resultCode = mapButtonToResult(buttonId);
        // The result is sent before dismiss, while the fragment is still attached.
        sendResult(definition.tag, resultCode);
        dismiss();
    }

    public static PhoneErrorDialog newInstance(String errorMsg) {
        PhoneErrorDialog dialog = new PhoneErrorDialog();
        Bundle args = new Bundle();
        DialogDefinition definition = new DialogDefinition("PhoneErrorDialog", errorMsg);
        // Non-cancelable, so the dialog closes only through one of the layout's buttons.
        definition.cancelable = false;
        definition.setTitle(R.string.title_phone_warning);
        args.putParcelable("dialogDefinition", definition);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected void applyButtons(DialogDefinition definition, AlertDialog.Builder builder) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        @SuppressLint("InflateParams") View v = inflater.inflate(R.layout.dialog_phone_used, null);

        View.OnClickListener listener = clicked -> onButtonClick(definition, clicked);
        builder.setView(v);

        // Every id in buttonIds must exist in dialog_phone_used, or findViewById returns null and
        // setOnClickListener throws.
        for (int buttonId : buttonIds) {
            Button view = v.findViewById(buttonId);
            view.setOnClickListener(listener);
        }
    }
}
