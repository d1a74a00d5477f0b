/*
 * Shows a dialog of consent rows built from an AgreementsInfoResponse passed in the fragment
 * arguments, and posts the user's choices on the EventBus as a TermsActionEvent. newInstance
 * stores the arguments and picks the buttons; onCreateDialog inflates the layout, which fills
 * agreementRows and requiredRows, and replaces the button handlers only once the dialog is shown.
 * The confirm button stays disabled until every required row is checked, and this is re-evaluated
 * on each required checkbox change. A registration type switches between a registration flow, with
 * all agreements and previous/next buttons, and a non-cancelable flow that lists only ungranted
 * agreements and whose exit button and back key finish the host activity.
 */
package pl.calvivio.taxi.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import pl.calvivio.taxi.R;
import pl.calvivio.taxi.models.DialogDefinition;
import pl.calvivio.taxi.models.api.AgreementsInfoResponse;
import pl.calvivio.taxi.models.api.SetAgreementsRequest.Agreement;
import pl.calvivio.taxi.models.events.TermsActionEvent;
import pl.calvivio.taxi.ui.views.AgreementRow;
import app.support.AppUtils;

public class AgreementsDialog extends BaseDialog {
    /**
     * Every row added to the table, in display order; getAgreements reads from it on confirm.
     * Stays null until populateAgreements runs.
     */
    private ArrayList<AgreementRow> agreementRows = null;
    /**
     * Subset of agreementRows whose agreement is required; allRequiredChecked reads only this
     * list, so a null or empty list counts as all checked.
     */
    private ArrayList<AgreementRow> requiredRows = null;
    /**
     * Positive button captured in setupButtons once the dialog is shown; while it is null,
     * updateConfirmButton does nothing.
     */
    private Button confirmButton = null;
    /**
     * Collects each row's agreement in row order and skips rows that return null; with no rows it
     * returns an empty list rather than null.
     */
    private ArrayList<Agreement> getAgreements() {
        ArrayList<Agreement> result = new ArrayList<>();
        if (this.agreementRows != null) {
            Iterator<AgreementRow> it = this.agreementRows.iterator();
            while (it.hasNext()) {
                AgreementRow row = it.next();
                Agreement agreement = row.getAgreement();
                if (agreement != null) {
                    result.add(agreement);
                }
            }
        }
        return result;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = createBuilder();
        final Bundle b = getArguments();
        // The layout is inflated before create() so the view is part of the built dialog; with no
        // arguments a null info yields an empty table.
        inflateLayout(builder, b != null ? (AgreementsInfoResponse) b.getParcelable("agreementsInfo") : null);
        final AlertDialog dialog = builder.create();
        // Buttons exist only after the dialog is shown, so their click handlers are replaced
        // there; replacing the button's own listener keeps a confirm click from closing the dialog
        // automatically.
        dialog.setOnShowListener(dialogInterface -> setupButtons(dialog, dialogInterface));
        return dialog;
    }

    /**
     * A non-null registrationType selects the registration flow: previous/next buttons, with the
     * type stored for later lookups. Otherwise the dialog is made non-cancelable and gets an exit
     * button only when required permissions are missing, so a user with nothing required
     * outstanding sees confirm alone. agreementsInfo is dereferenced in that branch, so it must be
     * non-null when registrationType is null.
     */
    public static AgreementsDialog newInstance(String registrationType, AgreementsInfoResponse agreementsInfo) {
        AgreementsDialog dialog = new AgreementsDialog();
        Bundle b = new Bundle();
        DialogDefinition definition = new DialogDefinition("AgreementsDialog", null);
        definition.setTitle(R.string.dialog_agreements_title);
        if (registrationType != null) {
            definition.setButtons(R.string.button_previous, R.string.button_next);
            b.putString("registrationType", registrationType);
        } else {
            definition.cancelable = false;
            if (agreementsInfo.hasMissingRequiredPermissions()) {
                definition.setButtons(R.string.button_exit, R.string.button_confirm);
            } else {
                definition.setButtons(R.string.button_confirm);
            }
        }
        b.putParcelable("dialogDefinition", definition);
        b.putParcelable("agreementsInfo", agreementsInfo);
        dialog.setArguments(b);
        return dialog;
    }

    /**
     * Without an attached activity no view is set and the row lists stay null, so the dialog shows
     * only its title and buttons.
     */
    private void inflateLayout(AlertDialog.Builder builder, AgreementsInfoResponse agreementsInfo) {
        Activity activity = getActivity();
        if (activity != null) {
            LayoutInflater li = activity.getLayoutInflater();
            LinearLayout layout = (LinearLayout) li.inflate(R.layout.dialog_agreements, null);
            updateRequiredLabel(layout);
            setupTermsButton(agreementsInfo, layout);
            populateAgreements(agreementsInfo, layout);
            layout.setPadding(20, 20, 20, 0);
            builder.setView(layout);
        }
    }

    /**
     * Adds one AgreementRow per agreement in the order the response gives: every agreement during
     * registration, otherwise only those not yet granted. Required rows also get a checkbox
     * listener so the confirm button tracks them; optional rows get none. Both lists are recreated
     * here, so rows from an earlier call drop out of tracking.
     */
    private void populateAgreements(AgreementsInfoResponse agreementsInfo, LinearLayout layout) {
        boolean isRegistration = isRegistration();
        TableLayout container = (TableLayout) layout.findViewById(R.id.container_agreements);
        this.agreementRows = new ArrayList<>();
        this.requiredRows = new ArrayList<>();
        boolean isRegistration2 = isRegistration();
        if (container != null && agreementsInfo != null) {
            AgreementsInfoResponse.AgreementInfo[] orderedAgreements = agreementsInfo.getOrderedAgreements();
            if (orderedAgreements != null) {
                // Keeps the first two characters of the default locale, for example "pl" from
                // "pl_PL", as the language passed to each row.
                String lang = Locale.getDefault().toString().substring(0, 2);
                Context context = container.getContext();
                for (AgreementsInfoResponse.AgreementInfo agreement : orderedAgreements) {
                    if (isRegistration2 || !agreement.isGranted()) {
                        AgreementRow row = new AgreementRow(context);
                        row.bindAgreement(agreement, lang, isRegistration);
                        container.addView(row);
                        this.agreementRows.add(row);
                        if(agreement.isRequired())
                        {
                            this.requiredRows.add(row);
                            row.setCheckboxListener((bv, bl) -> onAgreementChecked( bv, bl));
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the terms button only when the response asks for the terms paragraph; its label string
     * is rendered as HTML.
     */
    private void setupTermsButton(AgreementsInfoResponse agreementsInfo, LinearLayout layout) {
        Button button = (Button) layout.findViewById(R.id.button_terms_and_conditions);
        if (agreementsInfo != null && agreementsInfo.showTermsParagraph()) {
            // The layout must contain this button, since it is used without a null check.
            button.setVisibility(View.VISIBLE);
            button.setText(Html.fromHtml(getString(R.string.button_agreements_terms_and_conditions)));
            button.setOnClickListener(view -> openTerms(view));
            return;
        }
        button.setVisibility(View.GONE);
    }

    private boolean isRegistration() {
        return AppUtils.isNotEmpty(getRegistrationType());
    }

    /**
     * Returns false at the first unchecked required row; with no required rows, or before
     * population, it returns true.
     */
    private boolean allRequiredChecked() {
        if (this.requiredRows != null) {
            Iterator<AgreementRow> it = this.requiredRows.iterator();
            while (it.hasNext()) {
                AgreementRow row = it.next();
                if (!row.isChecked()) {
                    return false;
                }
            }
        }
        return true;
    }

    private void onAgreementChecked(CompoundButton button, boolean isChecked)
    {
        updateConfirmButton();
    }

    /**
     * Opens a fixed terms address in whatever app handles ACTION_VIEW; nothing happens if the
     * fragment is detached.
     */
    private void openTerms(View view)
    {
        Activity activity = getActivity();

        if (activity != null)
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.cabservice.example:9074/mobile/terms/?type=terms")));
    }

    /**
     * Re-checks the required rows before posting; the dialog itself is not dismissed here.
     */
    private void onConfirmClick(View view)
    {
        if (allRequiredChecked())
            sendTermsEvent(getAgreements());
    }

    private void onCancelClick(View view)
    {
        dismissActivity();
    }

    /**
     * Returning true for both the down and up events of the back key keeps the system from
     * handling back, so the non-cancelable dialog is closed only through dismissActivity; other
     * keys pass through.
     */
    private boolean onBackKey(DialogInterface dialog, int keyCode, KeyEvent keyEvent)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // Dismissujemy activity tylko na ACTION_UP
            if (keyEvent.getAction() == KeyEvent.ACTION_UP)
                dismissActivity();

            return true;
        }

        return false;
    }

    /**
     * Runs on show: takes the positive button as the confirm button, sets its initial enabled
     * state and replaces its handler. The negative button and back key are rewired only outside
     * registration, so during registration the negative button keeps the builder's listener from
     * BaseDialog, which posts a DialogActionEvent.
     */
    private void setupButtons(AlertDialog dialog, DialogInterface d)
    {
        Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        confirmButton = button;
        if (button != null)
        {
            updateConfirmButton();
            button.setOnClickListener(view -> onConfirmClick(view));
        }

        button = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        if (button != null && !isRegistration())
        {
            button.setOnClickListener(view -> onCancelClick(view));
            dialog.setOnKeyListener((d1, i, keyEvent) -> onBackKey(d1, i, keyEvent));
        }
    }

    /**
     * The required-agreements label is shown only outside registration.
     */
    private void updateRequiredLabel(LinearLayout layout)
    {
        TextView label = (TextView) layout.findViewById(R.id.label_agreements_required);
        if (label != null)
            label.setVisibility(isRegistration() ? View.GONE : View.VISIBLE);
    }

    /**
     * Returns null when there are no arguments or the key is absent; newInstance stores the key
     * only for the registration flow.
     */
    private String getRegistrationType()
    {
        Bundle b = getArguments();

        String type = null;
        if(b != null)
        {
            if(b.containsKey("registrationType"))
                type = b.getString("registrationType");
        }

        return type;
    }

    /**
     * Posts the registration type, null outside registration, together with the collected
     * agreements.
     */
    private void sendTermsEvent(ArrayList<Agreement> agreements)
    {
        String type = getRegistrationType();
        EventBus.getDefault().post(new TermsActionEvent(type, agreements));
    }

    private void updateConfirmButton()
    {
        if (confirmButton != null)
            confirmButton.setEnabled(allRequiredChecked());
    }

    /**
     * Finishes the host activity only outside registration and only when agreement info was
     * passed; otherwise the call has no effect.
     */
    private void dismissActivity()
    {
        Bundle b = getArguments();

        AgreementsInfoResponse agreementsInfo = null;
        if(b != null)
        {
            if(!isRegistration())
            {
                agreementsInfo = b.getParcelable("agreementsInfo");
                if(agreementsInfo != null)
                {
                    Activity activity = getActivity();
                    if (activity != null)
                        activity.finish();
                }
            }
        }
    }
}
