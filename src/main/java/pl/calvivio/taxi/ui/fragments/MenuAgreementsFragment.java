/*
 * Lets the user review the agreements fetched from the server and sends the choices back.
 * initFragment sends an AgreementsInfoRequest. The AgreementsInfoResponse handler stores the data
 * and rebuilds the header, the terms button, one AgreementRow per agreement and the save button
 * state. Ticking a required row re-evaluates the save button. Saving sends a SetAgreementsRequest,
 * and once its response arrives the fragment pops itself. While a required agreement is missing,
 * the back button is hidden and pressing back finishes the whole activity.
 */
package pl.calvivio.taxi.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.Locale;

import handlers.BackPressHandler;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.calvivio.taxi.R;
import pl.calvivio.taxi.models.api.AgreementsInfoRequest;
import pl.calvivio.taxi.models.api.AgreementsInfoResponse;
import pl.calvivio.taxi.models.api.ServerError;
import pl.calvivio.taxi.models.api.SetAgreementsRequest;
import pl.calvivio.taxi.models.api.SetAgreementsResponse;
import pl.calvivio.taxi.ui.views.AgreementRow;

public class MenuAgreementsFragment extends BaseFragment implements BackPressHandler {

    // Agreements manipulation
    AgreementsInfoResponse agreementsInfo;

    // List of agreements rows
    private ArrayList<AgreementRow> agreementRows = null;
    /**
     * Subset of agreementRows whose agreement is required. Only these rows get a listener that
     * updates the save button.
     */
    private ArrayList<AgreementRow> requiredAgreementRows = null;

    /**
     * Not private because the state saver in this package reads and writes it directly. initHeader
     * sets it from the response.
     */
    boolean isMissingRequiredPermissions;

    // Views bindings

    @BindView(R.id.button_back) ImageButton backButton;

    @BindView(R.id.button_save) ImageButton saveButton;

    @BindView(R.id.container_agreements) TableLayout agreementsContainer;

    @BindView(R.id.label_agreements_required) TextView agreementRequiredLabel;

    @BindView(R.id.button_terms_and_conditions) Button termsButton;

    @BindView(R.id.list_view_empty) TextView listViewEmptyLabel;

    // Fragment implementation

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_menu_agreements;
    }

    @Override
    protected void initFragment() {
        super.initFragment();
        logAnalyticsEvent(R.string.firebase_fragment_menu_agreements);
        requestAgreementsInfo();
    }

    @Override
    public boolean onBackPressed() {
        // The returned flag is true exactly when the activity was asked to finish.
        if (isMissingRequiredPermissions) {
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
        return isMissingRequiredPermissions;
    }

    // Controllers

    public static MenuAgreementsFragment newInstance() {
        return new MenuAgreementsFragment();
    }

    // Data management

    private void requestAgreementsInfo() {
        // Show progress dialog
        showProgressDialog(R.string.progress_agreements_info);

        // Send request
        AgreementsInfoRequest infoRequest = new AgreementsInfoRequest();
        infoRequest.send();
    }

    private void updateViews() {
        initHeader();
        initTermsButton();
        initAgreementRows();
        updateSaveButton();
    }

    private void initHeader() {
        // updateViews runs only from the response handler, after agreementsInfo has been assigned,
        // so it is not null here.
        isMissingRequiredPermissions = agreementsInfo.hasMissingRequiredPermissions();

        if (isMissingRequiredPermissions) {
            // Both hidden and disabled, so the button can neither be seen nor clicked.
            backButton.setVisibility(View.GONE);
            backButton.setEnabled(false);
        }

        agreementRequiredLabel.setVisibility(isMissingRequiredPermissions ? View.VISIBLE : View.GONE);
    }

    private void initTermsButton() {
        if ((agreementsInfo == null) || !agreementsInfo.showTermsParagraph()) {
            termsButton.setVisibility(View.GONE);
        } else {
            termsButton.setVisibility(View.VISIBLE);
            String text = getString(R.string.button_agreements_terms_and_conditions);
            // The string resource is treated as HTML and rendered through Html.fromHtml.
            termsButton.setText(Html.fromHtml(text));
            termsButton.setOnClickListener(v -> {
                Activity activity = getActivity();
                if (activity != null) {
                    // Opens the terms page in whichever app handles ACTION_VIEW for web addresses.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://rest.taxi-service.example:9074/mobile/terms/?type=terms"));
                    activity.startActivity(intent);
                }
            });
        }
    }

    private void initAgreementRows() {
        // The lists are recreated on each rebuild, so rows from a previous response are dropped
        // together with the views removed below.
        agreementRows = new ArrayList<>();
        requiredAgreementRows = new ArrayList<>();

        if (agreementsContainer != null) {
            agreementsContainer.removeAllViews();

            if (agreementsInfo != null) {
                AgreementsInfoResponse.AgreementInfo[] agreements = agreementsInfo.getOrderedAgreements();
                if (agreements != null) {
                    // The first two characters of the default locale choose the language of the
                    // agreement text, for example "pl" from "pl_PL".
                    String localeCode = Locale.getDefault().toString().substring(0, 2);
                    Context context = agreementsContainer.getContext();
                    // One shared listener, so any checkbox change recomputes the save state from
                    // all required rows.
                    CompoundButton.OnCheckedChangeListener changeListener = (buttonView, isChecked) -> updateSaveButton();
                    for (AgreementsInfoResponse.AgreementInfo agreement : agreements) {
                        AgreementRow row = new AgreementRow(context);
                        row.bindAgreement(agreement, localeCode, false);
                        agreementsContainer.addView(row);
                        agreementRows.add(row);

                        if (agreement.isRequired()) {
                            requiredAgreementRows.add(row);
                            // Optional rows get no listener because they do not affect whether
                            // saving is allowed.
                            row.setCheckboxListener(changeListener);
                        }
                    }
                }
            }
        }

        // Runs even when the container or the data is missing, and then shows the empty label
        // because no rows were added.
        listViewEmptyLabel.setVisibility(agreementRows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Saving needs every required row ticked and at least one row in total. For example, three
     * rows with both required ones ticked gives true, while zero rows gives false even though no
     * required row is left unticked.
     */
    private boolean isSaveOptionEnabled() {
        if (requiredAgreementRows != null) {
            for (AgreementRow row : requiredAgreementRows) {
                if (!row.isChecked()) {
                    return false;
                }
            }
        }
        return !agreementRows.isEmpty();
    }

    private void updateSaveButton() {
        final boolean isSaveOptionEnabled = isSaveOptionEnabled();
        saveButton.setEnabled(isSaveOptionEnabled);
        // Half opacity marks the disabled state visually.
        saveButton.setAlpha(isSaveOptionEnabled ? 1f : 0.5f);
    }

    private ArrayList<SetAgreementsRequest.Agreement> getAgreements() {
        ArrayList<SetAgreementsRequest.Agreement> agreements = new ArrayList<>();
        if (agreementRows != null) {
            for (AgreementRow row : agreementRows) {
                // Rows whose getAgreement returns null are left out of the request.
                SetAgreementsRequest.Agreement agreement = row.getAgreement();
                if (agreement != null) {
                    agreements.add(agreement);
                }
            }
        }
        return agreements;
    }

    // Form actions

    @OnClick(R.id.button_save)
    public void sendAgreements() {
        // Guards the send with the same rule that enables the save button.
        if (isSaveOptionEnabled()) {
            ArrayList<SetAgreementsRequest.Agreement> userAgreements = getAgreements();
            SetAgreementsRequest request = new SetAgreementsRequest(userAgreements);
            request.send();
        }
    }

    // Events listeners

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AgreementsInfoResponse event) {

        // Hide progress dialog
        dismissProgressDialog();

        // Priority 1 makes this handler receive the event before default-priority subscribers. An
        // invalid response is ignored and the screen stays as it was.
        if (event.isValid()) {

            // Invalidate received data
            event.invalidate();

            // Agreements info and settings
            agreementsInfo = event;

            // The order inside updateViews matters: initAgreementRows must fill both row lists
            // before updateSaveButton reads them.
            updateViews();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SetAgreementsResponse response) {
        dismissProgressDialog();
        // Leaves this screen once the server has replied to the save.
        popFragment();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ServerError error) {
        // Only closes the progress dialog for the two agreement requests. No error message is
        // shown and the screen stays unchanged.
        if (error.isRequestClass(AgreementsInfoRequest.class) || error.isRequestClass(SetAgreementsRequest.class)) {
            dismissProgressDialog();
        }
    }
}
