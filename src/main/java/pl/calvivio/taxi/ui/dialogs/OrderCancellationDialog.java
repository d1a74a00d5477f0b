/*
 * Asks the user why an order is being cancelled, showing one radio button per reason from
 * PreferenceStore plus a fixed other option with a free-text field. Once a valid choice is
 * confirmed, it posts a CancelOrderEvent on the default EventBus. onCreateDialog inflates the
 * layout, populates the reasons and restores a saved reason id. The positive button's click
 * listener is replaced in the applyRedColor override, so onConfirm can validate the choice and
 * keep the dialog open with a toast when it is invalid. onSaveInstanceState stores only a listed
 * reason's id.
 */
package pl.calvivio.taxi.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.greenrobot.eventbus.EventBus;

import app.map.PreferenceStore;

import java.util.Locale;

import pl.calvivio.taxi.R;
import pl.calvivio.taxi.models.CancelReason;
import pl.calvivio.taxi.models.DialogDefinition;
import pl.calvivio.taxi.models.events.CancelOrderEvent;

import app.support.AppUtils;

public class OrderCancellationDialog extends BaseDialog {
    @BindView(R.id.container_cancel_reasons)
    RadioGroup radioGroup;
    @BindView(R.id.cancel_reason_other)
    RadioButton otherReasonButton;
    @BindView(R.id.input_reason_other)
    EditText otherReasonInput;

    /**
     * No title, an exit button and a red cancel-order positive button.
     */
    private static DialogDefinition createDefinition() {
        final DialogDefinition definition = new DialogDefinition(
                "OrderCancellationDialog",
                -1
        );

        definition.setTitle(null);
        definition.setButtons(R.string.button_exit, R.string.button_cancel_order);
        definition.setRedPositiveButton();

        return definition;
    }

    /**
     * Returns null when nothing was saved, meaning no reason is preselected; containsKey is needed
     * because getLong yields 0 for a missing key, which could match a reason whose id is 0.
     */
    private Long getReasonIdFromBundle(Bundle savedInstanceState) {
        Long reasonId = null;

        if (savedInstanceState != null && savedInstanceState.containsKey("reasonIdKey")) {
            reasonId = savedInstanceState.getLong("reasonIdKey");
        }

        return reasonId;
    }

    /**
     * The free-text field is enabled only while the other option is checked; any other id disables
     * it.
     */
    private void onReasonChecked(RadioGroup radioGroup, int checkedId) {
        setOtherReasonEnabled(checkedId == R.id.cancel_reason_other);
    }

    /**
     * Example: a reason tagged 7 posts CancelOrderEvent(7, null) and dismisses; other with "late"
     * posts (null, "late"); other with empty text shows cancel_reason_empty; nothing checked gives
     * id -1, findViewById returns null and cancel_reason_not_selected is shown, leaving the dialog
     * open.
     */
    private void onConfirm(View view) {
        int radioButtonId = radioGroup.getCheckedRadioButtonId();
        int errorMessageId;

        if (radioButtonId == R.id.cancel_reason_other) {
            String otherReasonText = otherReasonInput.getText().toString();

            if (AppUtils.isNotEmpty(otherReasonText)) {
                EventBus.getDefault().post(new CancelOrderEvent(null, otherReasonText));
                this.dismiss();
                return;
            }

            errorMessageId = R.string.cancel_reason_empty;

        } else /* radioButtonId != R.id.cancel_reason_other */ {

            View selectedButton = radioGroup.findViewById(radioButtonId);

            if (selectedButton != null) {
                // The tag is the boxed long stored in populateReasons.
                final Long reasonId = (Long) selectedButton.getTag();
                EventBus.getDefault().post(new CancelOrderEvent(reasonId, null));
                this.dismiss();
                return;
            }

            errorMessageId = R.string.cancel_reason_not_selected;
        }

        showToast(errorMessageId);
    }

    public static OrderCancellationDialog newInstance() {
        final OrderCancellationDialog dialog = new OrderCancellationDialog();

        Bundle args = new Bundle();
        args.putParcelable("dialogDefinition", createDefinition());
        dialog.setArguments(args);
        return dialog;
    }

    private void setupRadioListener() {
        radioGroup.setOnCheckedChangeListener((rg, id) -> onReasonChecked(rg, id));
    }

    /**
     * Binding must precede the listener and population steps, since both use radioGroup.
     */
    private void setupViews(View dialogView, Long selectedReasonId) {
        ButterKnife.bind(this, dialogView);

        setupRadioListener();
        populateReasons(selectedReasonId);
    }

    /**
     * Dims the field to 0.75 alpha while disabled; enabling it also brings up the keyboard.
     */
    private void setOtherReasonEnabled(boolean isOther) {
        otherReasonInput.setEnabled(isOther);
        otherReasonInput.setClickable(isOther);
        otherReasonInput.setAlpha(isOther ? 1f : 0.75f);

        if (isOther)
            showKeyboard(otherReasonInput);
    }

    /**
     * Each reason is inserted at childCount - 1, before the layout's last child, which therefore
     * stays last; e.g. with one child the first reason goes to index 0 and the next to index 1.
     * The language key is the first two characters of the default locale, e.g. "pl_PL" gives "pl".
     */
    private void populateReasons(Long selectedReasonId) {
        Context context = this.getContext();

        Integer checkedButtonId = null;

        if (context != null) {
            CancelReason[] reasons = PreferenceStore.getCancelReasons(context);
            String lang = Locale.getDefault().toString().substring(0, 2);

            if (reasons.length > 0) {
                LayoutInflater inflater = LayoutInflater.from(context);

                for (CancelReason reason : reasons) {
                    RadioButton reasonButton = (RadioButton) inflater.inflate(R.layout.row_cancel_reason, this.radioGroup, false);
                    reasonButton.setText(reason.getReason(lang));
                    long reasonId = reason.getReasonId();
                    reasonButton.setTag(reasonId);
                    this.radioGroup.addView(reasonButton, this.radioGroup.getChildCount() - 1);

                    // Unboxes selectedReasonId, so the values are compared, not the references.
                    if (selectedReasonId != null && selectedReasonId == reasonId) {
                        // select saved reason
                        checkedButtonId = reasonButton.getId();
                    }
                }
            }
        }

        // Checking happens only after all rows are added, and fires the listener installed
        // earlier, which sets the free-text field's enabled state for the restored choice.
        if (checkedButtonId != null)
            this.radioGroup.check(checkedButtonId);
    }

    private void buildDialogView(AlertDialog.Builder builder, Long selectedReasonId) {
        Activity activity = getActivity();

        if (activity != null) {
            View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_cancel_reasons, null);

            // Raw pixel padding, not scaled for screen density.
            dialogView.setPadding(35, 20, 35, 0);

            setupViews(dialogView, selectedReasonId);

            builder.setView(dialogView);
        }
    }

    @Override
    protected boolean isRedPositiveButton() {
        return true;
    }

    //
    // Fragment override section
    //

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = createBuilder();
        // Registered without a listener; onConfirm, attached to the button later, decides whether
        // the dialog is dismissed.
        builder.setPositiveButton(R.string.button_cancel_order, null);
        buildDialogView(builder, getReasonIdFromBundle(savedInstanceState));

        AlertDialog dialog = builder.create();
        setupRedButton(dialog);

        Window window = dialog.getWindow();

        if (window != null) {
            // The keyboard starts hidden, and the window resizes when it appears.
            window.setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            );
        }

        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Returns -1 when nothing is checked.
        int id = radioGroup.getCheckedRadioButtonId();

        // Only a listed reason's id is saved; the other option and its text are not stored by this
        // method.
        if (id != -1 && id != R.id.cancel_reason_other) {
            // save reason id
            View button = radioGroup.findViewById(id);
            if (button != null) {
                Long reasonId = (Long) button.getTag();
                outState.putLong("reasonIdKey", reasonId);
            }
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The keyboard is brought up only when the other option is already checked.
        if (radioGroup.getCheckedRadioButtonId() == R.id.cancel_reason_other) {
            focusAndAdjustInput(otherReasonInput);
        }
    }

    /**
     * Requests focus and switches the window to a visible soft input mode, replacing the hidden
     * mode set in onCreateDialog.
     */
    @Override
    protected void focusAndAdjustInput(EditText field) {
        field.requestFocus();
        Dialog dialog = this.getDialog();

        if (dialog != null) {
            Window window = dialog.getWindow();

            if (window != null) {
                window.setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE |
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                );
            }

        }
    }

    /**
     * No toast appears when the fragment has no context.
     */
    void showToast(int messageId) {

        Context context = this.getContext();

        if (context != null) {
            Toast.makeText(context, messageId, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Replacing the click listener removes the button's automatic dismissal, so onConfirm
     * dismisses only after it posts an event.
     */
    @Override
    protected void applyRedColor(Button button) {
        super.applyRedColor(button);

        // Validate the selection before dismissing
        button.setOnClickListener(v -> onConfirm(v));
    }
}
