/*
 * Dialog fragment that builds an AlertDialog from a DialogDefinition parcel kept under
 * "dialogDefinition" in its arguments, and reports button clicks and cancellation as
 * DialogActionEvent posts on the EventBus. createBuilder applies title, message, buttons and
 * cancelability; subclasses call it and then add their own views. Helpers cover a red positive
 * button, soft keyboard control and a dimmed disabled look.
 */
package pl.calvivio.taxi.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import androidx.core.content.ContextCompat;

import org.greenrobot.eventbus.EventBus;
import pl.calvivio.taxi.R;
import pl.calvivio.taxi.models.DialogDefinition;
import pl.calvivio.taxi.models.events.DialogActionEvent;
import app.support.AppUtils;

public class BaseDialog extends DismissibleDialog {
    /**
     * Falls back to the string form of the runtime class when the definition is missing or its tag
     * is null or empty, so each subclass still gets a distinct tag.
     */
    @Override
    public String getDialogTag() {
        DialogDefinition definition = getDefinition();
        String tag = definition != null ? definition.tag : null;
        return AppUtils.isNullOrEmpty(tag) ? getClass().toString() : tag;
    }

    protected boolean isRedPositiveButton() {
        return getDefinition().redPositiveButton;
    }

    /**
     * The positive button exists only once the dialog is shown, which is why this runs from the
     * show listener.
     */
    private void onShowRedButton(DialogInterface dialog) {
        Button button;
        if ((dialog instanceof AlertDialog) && (button = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)) != null) {
            applyRedColor(button);
        }
    }

    /**
     * Colors the text only when the definition asks for it; invalidate forces a redraw either way.
     */
    protected void applyRedColor(Button button) {
        if (getDefinition().redPositiveButton) {
            Context context = getContext();
            if (context != null) {
                button.setTextColor(ContextCompat.getColor(context, R.color.text_red));
            }
        }
        button.invalidate();
    }

    public static BaseDialog newInstance(DialogDefinition definition) {
        BaseDialog baseDialog = new BaseDialog();
        Bundle b = new Bundle();
        b.putParcelable("dialogDefinition", definition);
        baseDialog.setArguments(b);
        return baseDialog;
    }

    /**
     * Installs the dialog's single show listener, so a subclass that later sets its own show
     * listener replaces this one.
     */
    void setupRedButton(AlertDialog dialog) {
        if (isRedPositiveButton()) {
            dialog.setOnShowListener(shownDialog -> onShowRedButton(shownDialog));
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog dialog = createBuilder().create();
        setupRedButton(dialog);
        return dialog;
    }

    /**
     * A title of -1 falls back to the app name, while a null title leaves the dialog untitled.
     * textRes takes precedence over text when both are set. Cancelability is set on both the
     * fragment and the builder, because the fragment flag governs back-press and outside-touch
     * dismissal.
     */
    AlertDialog.Builder createBuilder() {
        DialogDefinition definition = getDefinition();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Dialog);
        if (definition.title != null) {
            builder.setTitle(definition.title.intValue() != -1 ? definition.title.intValue() : R.string.app_name);
        }
        if (definition.textRes != -1) {
            builder.setMessage(definition.textRes);
        } else if (definition.text != null) {
            builder.setMessage(definition.text);
        }
        applyButtons(definition, builder);
        setCancelable(definition.cancelable);
        builder.setCancelable(definition.cancelable);
        return builder;
    }

    /**
     * A value of -1 means that button is absent; every present button shares one listener that
     * reports which one was pressed.
     */
    protected void applyButtons(DialogDefinition definition, AlertDialog.Builder builder) {
        DialogInterface.OnClickListener clickListener = createClickListener(definition);
        if (definition.positiveButton != -1) {
            builder.setPositiveButton(definition.positiveButton, clickListener);
        }
        if (definition.neutralButton != -1) {
            builder.setNeutralButton(definition.neutralButton, clickListener);
        }
        if (definition.negativeButton != -1) {
            builder.setNegativeButton(definition.negativeButton, clickListener);
        }
    }

    private DialogInterface.OnClickListener createClickListener(final DialogDefinition definition) {
        return (dialog, button) -> onButtonClicked(definition, dialog, button);
    }

    /**
     * The int is the DialogInterface button constant, so receivers can tell positive, neutral and
     * negative apart.
     */
    private void onButtonClicked(DialogDefinition definition, DialogInterface dialog, int button) {
        sendResult(definition.tag, button);
    }

    /**
     * Cancellation is reported exactly like a negative-button press, so receivers cannot tell the
     * two apart.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        sendResult(getDefinition().tag, DialogInterface.BUTTON_NEGATIVE);
    }

    protected void hideKeyboard(EditText editText) {
        InputMethodManager imm;
        if (editText != null && (imm = (InputMethodManager) editText.getContext().getSystemService("input_method")) != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * Returns null without arguments; callers such as createBuilder dereference the result, so
     * arguments should be set through a newInstance method.
     */
    DialogDefinition getDefinition() {
        Bundle b = getArguments();
        return b != null ? (DialogDefinition) b.getParcelable("dialogDefinition") : null;
    }

    /**
     * Attaches the definition's extra parcel, if any, so the receiver gets its context back along
     * with the result.
     */
    void sendResult(String tag, int button) {
        DialogDefinition definition = getDefinition();
        Parcelable extra = definition != null ? definition.getExtra() : null;
        EventBus.getDefault().post(new DialogActionEvent(tag, button, extra));
    }

    protected void showKeyboard(EditText editText) {
        InputMethodManager imm;
        editText.requestFocus();
        if (getActivity() != null && (imm = (InputMethodManager) getActivity().getSystemService("input_method")) != null) {
            imm.showSoftInput(editText, 1);
        }
    }

    /**
     * Also sets the soft input mode on the dialog window, which exists only after the dialog has
     * been created.
     */
    protected void focusAndAdjustInput(EditText editText) {
        editText.requestFocus();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setSoftInputMode(36);
            }
        }
    }

    /**
     * Disabled views are drawn at 75% opacity and also stop taking clicks.
     */
    protected void setEnabledState(View view, boolean enabled) {
        view.setEnabled(enabled);
        view.setClickable(enabled);
        view.setAlpha(enabled ? 1.0f : 0.75f);
    }
}
