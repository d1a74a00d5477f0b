/*
 * Lets the user choose whether an order is for themselves or for a named guest, and reports the
 * choice as an OrderGuestInfo. newInstance stores the starting OrderGuestInfo, an editable flag
 * and a DialogDefinition in the arguments. onCreateDialog inflates the layout, and bindViews
 * restores the selection from saved state or arguments, enables the name field only for a guest
 * and locks every control when the dialog is read-only. onSaveInstanceState keeps the current
 * choice; a positive result posts it on the default EventBus, while other results go to the
 * inherited sendResult.
 */
package pl.calvivio.taxi.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import org.greenrobot.eventbus.EventBus;

import pl.calvivio.taxi.R;
import pl.calvivio.taxi.models.DialogDefinition;
import pl.calvivio.taxi.models.data.OrderGuestInfo;
import pl.calvivio.taxi.models.events.DialogActionEvent;

public class GuestDialog extends BaseDialog {
    @BindView(R.id.user_selection)
    RadioButton userButton;
    @BindView(R.id.guest_selection)
    RadioButton guestButton;
    @BindView(R.id.input_guest_name)
    EditText guestNameInput;
    @BindView(R.id.button_clear)
    ImageView clearButton;

    /**
     * Order matters: binding comes first so the fields exist, the watcher is added before setText
     * so a prefilled name shows the clear button, and applyEditableState runs last so the
     * read-only lock overrides what updateGuestInputState enabled.
     */
    private void bindViews(View dialogView, Bundle savedInstanceState) {
        ButterKnife.bind(this, dialogView);
        OrderGuestInfo guestInfo = loadGuestInfo(savedInstanceState);

        watchTextForClear(guestNameInput);

        // A null guestInfo, or one that is not a guest, selects the user option and leaves the
        // name field untouched.
        if (guestInfo != null && guestInfo.isGuest()) {
            guestButton.setChecked(true);
            String guestName = guestInfo.getGuestName();
            guestNameInput.setText(guestName);
        } else {
            userButton.setChecked(true);
        }

        updateGuestInputState();
        applyEditableState();
    }

    /**
     * The clear button is visible only while the field has text: typing one character shows it and
     * deleting it hides it again. The null check covers text changes while clearButton is unset.
     */
    private void watchTextForClear(EditText guestNameInput) {
        guestNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (clearButton != null) {
                    boolean inputPresent = s.length() > 0;
                    clearButton.setVisibility(inputPresent ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    /**
     * The single isEditable flag drives both the buttons in the definition and whether
     * applyEditableState locks the controls.
     */
    public static GuestDialog newInstance(final OrderGuestInfo guestInfo, boolean isEditable) {
        final GuestDialog dialog = new GuestDialog();

        Bundle args = new Bundle();
        args.putParcelable("dialogDefinition", createDefinition(isEditable));
        args.putParcelable("guestInfo", guestInfo);
        args.putBoolean("isEditable", isEditable);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Missing arguments count as not editable. This method only disables controls and never
     * re-enables them, so an editable dialog keeps the state updateGuestInputState set.
     */
    private void applyEditableState() {
        Bundle args = getArguments();

        boolean isEditable = args != null && args.getBoolean("isEditable");

        if (!isEditable) {
            userButton.setEnabled(false);
            userButton.setClickable(false);

            guestButton.setEnabled(false);
            guestButton.setClickable(false);

            guestNameInput.setEnabled(false);

            clearButton.setVisibility(View.GONE);
        }
    }

    /**
     * The name field and clear button follow the guest option: enabled only while it is checked.
     */
    private void updateGuestInputState() {
        boolean isGuestSelected = guestButton.isChecked();

        setEnabledState(guestNameInput, isGuestSelected);
        setEnabledState(clearButton, isGuestSelected);

        if (isGuestSelected) {
            guestNameInput.requestFocus();
        }
    }

    private void buildDialogView(AlertDialog.Builder builder, Bundle savedInstanceState) {
        Activity activity = getActivity();

        if (activity != null) {
            View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_guest, null);

            // setPadding takes raw pixels, so this spacing is not scaled for screen density.
            dialogView.setPadding(35, 20, 35, 0);

            bindViews(dialogView, savedInstanceState);

            builder.setView(dialogView);
        }
    }

    /**
     * An editable dialog gets Cancel and Save buttons and a third constructor argument of 2; a
     * read-only one gets 1 and no setButtons call here.
     */
    private static DialogDefinition createDefinition(boolean isEditable) {
        final DialogDefinition definition = new DialogDefinition(
                "GuestDialog",
                -1,
                isEditable ? 2 : 1
        );

        definition.setTitle(R.string.label_guest_dialog_title);

        if (isEditable)
            definition.setButtons(R.string.button_cancel, R.string.button_save);

        return definition;
    }

    /**
     * Saved state takes precedence over the arguments, so after recreation the choice stored by
     * onSaveInstanceState is restored rather than the initial value.
     */
    private OrderGuestInfo loadGuestInfo(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            return savedInstanceState.getParcelable("selectedGuestInfo");
        } else {
            Bundle args = this.getArguments();
            return args != null ? (OrderGuestInfo) args.getParcelable("guestInfo") : null;
        }
    }

    @OnClick(R.id.button_clear)
    public void clearNameInput() {
        guestNameInput.setText(null);
    }

    /**
     * Both radio buttons share this click handler, which unchecks the other one by hand so exactly
     * one stays selected; choosing guest also focuses the name field and shows the keyboard.
     */
    @OnClick({R.id.guest_selection, R.id.user_selection})
    public void onCheckedChanged(View view) {
        if (view == guestButton) {
            userButton.setChecked(false);
            guestNameInput.requestFocus();
            showKeyboard(guestNameInput);
        } else {
            guestButton.setChecked(false);
        }
        updateGuestInputState();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = createBuilder();
        buildDialogView(builder, savedInstanceState);

        return builder.create();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // keep the current choice, including a typed name, across recreation
        OrderGuestInfo selectedGuestInfo = collectGuestInfo(true);

        outState.putParcelable("selectedGuestInfo", selectedGuestInfo);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Focus goes to the name field only in guest mode, where the field is enabled.
        if (guestButton.isChecked()) {
            guestNameInput.requestFocus();
            focusAndAdjustInput(guestNameInput);
        }
    }

    @Override
    protected void sendResult(String eventGroup, int result) {

        hideKeyboard(guestNameInput);

        // Only Save returns the collected OrderGuestInfo; cancel and other buttons use the base
        // handling.
        if (result != DialogInterface.BUTTON_POSITIVE) {
            super.sendResult(eventGroup, result);
        } else {
            // Dispatch guest info via DialogActionEvent
            OrderGuestInfo guestInfo = collectGuestInfo(false);

            DialogActionEvent event = new DialogActionEvent(eventGroup, result, guestInfo);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Example: guest checked with "Guest 1" typed gives (1, "Guest 1"); user checked gives (0,
     * null), or (0, typed text) when forceGetName is true, as onSaveInstanceState requests.
     */
    public OrderGuestInfo collectGuestInfo(boolean forceGetName) {
        final boolean isGuest = guestButton.isChecked();

        String guestName = (isGuest || forceGetName)
                ? guestNameInput.getText().toString()
                : null;

        return new OrderGuestInfo(isGuest ? 1 : 0, guestName);
    }
}
