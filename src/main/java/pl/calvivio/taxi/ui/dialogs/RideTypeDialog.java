/*
 * Lets the user pick a private or business ride and, for business, enter up to two codes, then
 * posts the choice as an OrderAdditionalInfo inside a DialogActionEvent. The cached UserData flags
 * decide which code fields appear, and each field shows its clear button and label only while it
 * holds text. Starting values come from saved state when present, otherwise from the arguments.
 * Codes are left out of the sent result for a private ride but kept across recreation.
 */
package pl.calvivio.taxi.ui.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import org.greenrobot.eventbus.EventBus;

import pl.calvivio.taxi.R;
import pl.calvivio.taxi.models.DataCache;
import pl.calvivio.taxi.models.DialogDefinition;
import pl.calvivio.taxi.models.data.OrderAdditionalInfo;
import pl.calvivio.taxi.models.data.UserData;
import pl.calvivio.taxi.models.events.DialogActionEvent;
import pl.calvivio.taxi.ui.views.RobotoEditText;
import pl.calvivio.taxi.ui.views.RobotoTextView;

public class RideTypeDialog  extends BaseDialog {

    @BindView(R.id.container_ride_type) RadioGroup radioGroup;
    @BindView(R.id.container_code_1) View code1Container;
    @BindView(R.id.label_code_1) RobotoTextView code1Label;
    @BindView(R.id.input_code_1) RobotoEditText code1Input;
    @BindView(R.id.button_clear_code_1) ImageView code1ClearButton;
    @BindView(R.id.container_code_2) View code2Container;
    @BindView(R.id.label_code_2) TextView code2Label;
    @BindView(R.id.input_code_2) EditText code2Input;
    @BindView(R.id.button_clear_code_2) ImageView code2ClearButton;

    /**
     * Passes no prefilled info, which leaves the business option selected.
     */
    public static RideTypeDialog createDialog(boolean cancellable) {
        return createDialogWithInfo(null, cancellable);
    }

    public static RideTypeDialog createDialogWithInfo(@Nullable OrderAdditionalInfo additionalInfo, boolean cancellable) {
        RideTypeDialog dialog = new RideTypeDialog();
        Bundle args = new Bundle();
        args.putParcelable("dialogDefinition", createDefinition(cancellable));
        args.putParcelable("additionalInfo", additionalInfo);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * The keyboard is hidden for any button. The positive button sends codes only for a business
     * ride; every other button goes through the base handling.
     */
    @Override
    protected void sendResult(String tag, int which) {
        hideKeyboard();
        if (which == AlertDialog.BUTTON_POSITIVE) {
            OrderAdditionalInfo additionalInfo = collectAdditionalInfo(false);
            DialogActionEvent actionEvent = new DialogActionEvent(tag, which, additionalInfo);
            EventBus.getDefault().post(actionEvent);
        } else {
            super.sendResult(tag, which);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = createBuilder();
        buildDialogView(builder, savedInstanceState);
        AlertDialog alertDialog = builder.create();
        return alertDialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // saveAll is true here, so codes typed before switching to private are kept and come back
        // if the user switches again after recreation.
        OrderAdditionalInfo additionalInfo = collectAdditionalInfo(true);
        outState.putParcelable("selectedAdditionalInfo", additionalInfo);
        super.onSaveInstanceState(outState);
    }

    private void buildDialogView(AlertDialog.Builder builder, Bundle savedInstanceState) {
        Activity activity = getActivity();
        if (activity != null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            @SuppressLint("InflateParams")
            View dialogView = inflater.inflate(R.layout.dialog_ride_type, null);
            // These padding values are raw pixels.
            int padding = 35;
            int top = 20;
            dialogView.setPadding(padding, top, padding, 0);
            initViews(dialogView, savedInstanceState);
            builder.setView(dialogView);
        }
    }

    /**
     * Views must be bound before use, and the ride type listener is registered before restoreState
     * so the selection made there reaches onRideTypeChanged and sets the code inputs' enabled
     * state.
     */
    private void initViews(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        updateCodeVisibility();
        setupRideTypeListener();
        restoreState(savedInstanceState);
    }

    private void updateCodeVisibility() {
        UserData userData = DataCache.getInstance().getUserData();
        // A missing UserData hides both code fields; the text watchers are attached to both inputs
        // either way.
        boolean c1Available = userData != null && userData.isCode1Available();
        code1Container.setVisibility(c1Available ? View.VISIBLE : View.GONE);
        boolean c2Available = userData != null && userData.isCode2Available();
        code2Container.setVisibility(c2Available ? View.VISIBLE : View.GONE);
        bindClearableInput(code1Input, code1ClearButton, code1Label);
        bindClearableInput(code2Input, code2ClearButton, code2Label);
    }

    private void setupRideTypeListener() {
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> onRideTypeChanged(group, checkedId));
    }

    @OnClick(R.id.button_clear_code_1)
    public void clearCode1Input() { code1Input.setText(null); }

    @OnClick(R.id.button_clear_code_2)
    public void clearCode2Input() { code2Input.setText(null); }

    /**
     * Non-empty text moves the input's text to the bottom and shows the clear button and label.
     * Empty text centres it, removes the clear button from the layout and makes the label
     * invisible while keeping its space. E.g. typing one character shows both, and tapping clear
     * hides them again.
     */
    private void bindClearableInput(EditText editText, View clearButton, View label) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {

                if (editText != null) {
                    editText.setGravity((s.length() > 0) ? Gravity.BOTTOM : Gravity.CENTER_VERTICAL);
                }
                if (clearButton != null) {
                    clearButton.setVisibility((s.length() > 0) ? View.VISIBLE : View.GONE);
                }
                if (label != null) {
                    label.setVisibility((s.length() > 0) ? View.VISIBLE : View.INVISIBLE);
                }
            }
        });
    }

    private void onRideTypeChanged(RadioGroup radioGroup, int checked) {
        // Codes are editable only while the business option is checked.
        setCodeInputsEnabled(checked == R.id.label_business);
    }

    private void restoreState(Bundle savedInstanceState) {
        OrderAdditionalInfo additionalInfo = getAdditionalInfo(savedInstanceState);
        fillCodes(additionalInfo);
        selectRideType(additionalInfo);
    }

    private void fillCodes(@Nullable OrderAdditionalInfo additionalInfo) {
        if (additionalInfo != null) {
            code1Input.setText(additionalInfo.getCode1());
            code2Input.setText(additionalInfo.getCode2());
        }
    }

    private void selectRideType(@Nullable OrderAdditionalInfo additionalInfo) {
        // With no info, or with info that is not private, business is selected.
        int checkedId = additionalInfo != null && additionalInfo.isPrivate() ? R.id.label_private : R.id.label_business;
        radioGroup.check(checkedId);
    }

    private void setCodeInputsEnabled(boolean enabled) {
        setEnabledState(code1Input, enabled);
        setEnabledState(code1ClearButton, enabled);
        setEnabledState(code2Input, enabled);
        setEnabledState(code2ClearButton, enabled);
    }

    private void hideKeyboard() {
        // Hides the keyboard from the first code input when it has focus, otherwise from the
        // second, whether or not that one has focus.
        boolean c1HasFocus = code1Input != null && code1Input.hasFocus();
        hideKeyboard(c1HasFocus ? code1Input : code2Input);
    }

    @Nullable
    private OrderAdditionalInfo getAdditionalInfo(Bundle savedInstanceState) {
        OrderAdditionalInfo additionalInfo = null;
        if (savedInstanceState != null) {
            additionalInfo = savedInstanceState.getParcelable("selectedAdditionalInfo");
        } else {
            Bundle arguments = getArguments();
            if (arguments != null) {
                additionalInfo = arguments.getParcelable("additionalInfo");
            }
        }
        return additionalInfo;
    }

    @androidx.annotation.NonNull
    private static DialogDefinition createDefinition(boolean cancellable) {
        DialogDefinition definition = new DialogDefinition(RideTypeDialog.class.getSimpleName(), -1, 1);
        // A cancellable dialog gets cancel and send buttons and can be dismissed; otherwise only
        // send is offered and cancelable is false.
        if (cancellable) {
            definition.setButtons(R.string.button_cancel, R.string.button_send);
        } else {
            definition.setButtons(R.string.button_send);
        }
        definition.setTitle(null);
        definition.cancelable = cancellable;
        return definition;
    }

    /**
     * The first value is 1 for a private ride and 0 for business. Codes are read for a business
     * ride, or always when saveAll is true. E.g. a private ride with code1 "A" and an empty second
     * field gives (1, null, null) when sending, but (1, "A", "") when saving.
     */
    private OrderAdditionalInfo collectAdditionalInfo(boolean saveAll) {
        boolean privateRide = radioGroup.getCheckedRadioButtonId() == R.id.label_private;
        String code1 = null;
        Editable code1Text = code1Input.getText();
        if (code1Text != null && (!privateRide || saveAll)) {
            code1 = code1Text.toString();
        }
        String code2 = null;
        Editable code2Text = code2Input.getText();
        if (code2Text != null && (!privateRide || saveAll)) {
            code2 = code2Text.toString();
        }
        return new OrderAdditionalInfo(privateRide ? 1 : 0, code1, code2);
    }
}
