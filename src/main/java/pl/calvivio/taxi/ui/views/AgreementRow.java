/*
 * Shows one agreement as a table row. bindAgreement fills the label, date and checkbox from an
 * AgreementInfo and decides whether the row can be edited. Later, getAgreement turns the row's
 * enabled state and checkbox into a request item, using the id of the AgreementInfo the row kept.
 * setCheckboxListener reads the enabled state that bindAgreement set, so it belongs after binding.
 */
package pl.calvivio.taxi.ui.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import pl.calvivio.taxi.R;
import pl.calvivio.taxi.models.api.AgreementsInfoResponse;
import pl.calvivio.taxi.models.api.SetAgreementsRequest;

import app.support.AppUtils;

/**
 * Table row that shows a single agreement with its checkbox and date.
 */
public class AgreementRow extends TableRow {

    @BindView(R.id.checkbox_terms)
    CheckBox checkbox;
    @BindView(R.id.label_terms)
    TextView label;
    @BindView(R.id.container_terms_date)
    LinearLayout dateContainer;
    @BindView(R.id.label_terms_date)
    TextView dateLabel;

    @BindDimen(R.dimen.vertical_agreement_row_padding)
    int verticalPadding;

    /**
     * Last bound agreement. It is null until bindAgreement runs, and while it is null getAgreement
     * returns null.
     */
    private AgreementsInfoResponse.AgreementInfo agreementInfo;

    public AgreementRow(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.row_agreements_dialog, this, true);
        ButterKnife.bind(this);

        // Runs after ButterKnife.bind because that call fills verticalPadding; before it the field
        // is still 0.
        setPadding(0, verticalPadding, 0, verticalPadding);
    }

    public void bindAgreement(AgreementsInfoResponse.AgreementInfo agreementInfo, String content, boolean readonly) {
        this.agreementInfo = agreementInfo;

        label.setText(agreementInfo.getContent(content));
        String agreementDate = agreementInfo.getAgreementDate();
        boolean isGranted = agreementInfo.isGranted();

        // The date is shown for granted agreements that have one, unless the row is read-only
        boolean showDate = !readonly && isGranted && AppUtils.isNotEmpty(agreementDate);
        dateContainer.setVisibility(showDate ? View.VISIBLE : View.GONE);
        // The text is set even when the container is hidden, so a null or empty date just shows
        // nothing.
        dateLabel.setText(agreementDate);

        boolean isRequired = agreementInfo.isRequired();
        int checkboxStyleId = isRequired
                ? R.drawable.terms_checkbox_mandatory
                : R.drawable.terms_checkbox;

        checkbox.setButtonDrawable(checkboxStyleId);
        checkbox.setChecked(isGranted);

        // Required agreements that are already granted cannot be changed
        boolean isEnabled = !isRequired || !isGranted;
        // For example, a required and granted agreement gives false, while a required but
        // ungranted agreement, or any optional one, stays enabled. Both the row and the checkbox
        // are updated, so isEnabled() on the row reflects the rule.
        setEnabled(isEnabled);
        checkbox.setEnabled(isEnabled);
    }

    public boolean isChecked() {
        // checkbox is null after the binding is unbound, which reads as unchecked.
        return checkbox != null && checkbox.isChecked();
    }

    public SetAgreementsRequest.Agreement getAgreement() {
        // Disabled rows (required and already granted) and agreements without an id give null, so
        // callers must skip null items. Otherwise a checked box maps to 1 and an unchecked one to
        // 0.
        if (isEnabled()) {
            Long id = agreementInfo != null ? agreementInfo.getAgreementId() : null;
            if (id != null) {
                return new SetAgreementsRequest.Agreement(id, isChecked() ? 1 : 0);
            }
        }
        return null;
    }

    public void setCheckboxListener(CompoundButton.OnCheckedChangeListener listener) {
        // Set the listener to null when the row is disabled
        checkbox.setOnCheckedChangeListener(isEnabled() ? listener : null);
    }
}
