/*
 * Binds every view field of MenuEmissionsFragment to its layout id. The footnote label doubles as
 * the click target that calls openEmissionsLink. unbind nulls all those fields and detaches the
 * click listener. It throws IllegalStateException if called twice, because the target is cleared
 * on the first call.
 */
package pl.calvivio.taxi.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.calvivio.taxi.R;

public class MenuEmissionsFragment_ViewBinding extends BaseFragment_ViewBinding {

    private MenuEmissionsFragment target;

    private View footnoteLabelView;

    public MenuEmissionsFragment_ViewBinding(final MenuEmissionsFragment target, View source) {
        super(target, source);
        this.target = target;

        // Each lookup is required, so a missing id fails at bind time with a message naming the
        // field. The typed lookups also check that each view is an ImageView or TextView.
        target.emissionsContainer = Utils.findRequiredView(source, R.id.container_emissions, "field 'emissionsContainer'");
        target.emissionsPlaceholderContainer = Utils.findRequiredView(source, R.id.container_emissions_placeholder, "field 'emissionsPlaceholderContainer'");
        target.calvivioBar = Utils.findRequiredViewAsType(source, R.id.bar_emissions_calvivio, "field 'calvivioBar'", ImageView.class);
        target.othersBar = Utils.findRequiredViewAsType(source, R.id.bar_emissions_others, "field 'othersBar'", ImageView.class);
        target.calvivioChartLabel = Utils.findRequiredViewAsType(source, R.id.label_emissions_calvivio_chart, "field 'calvivioChartLabel'", TextView.class);
        target.othersChartLabel = Utils.findRequiredViewAsType(source, R.id.label_emissions_others_chart, "field 'othersChartLabel'", TextView.class);
        target.distanceValueLabel = Utils.findRequiredViewAsType(source, R.id.label_emissions_distance, "field 'distanceValueLabel'", TextView.class);
        target.othersEmissionsValueLabel = Utils.findRequiredViewAsType(source, R.id.label_emissions_others, "field 'othersEmissionsValueLabel'", TextView.class);
        target.calvivioEmissionsValueLabel = Utils.findRequiredViewAsType(source, R.id.label_emissions_calvivio, "field 'calvivioEmissionsValueLabel'", TextView.class);
        target.emissionsDifferenceValueLabel = Utils.findRequiredViewAsType(source, R.id.label_emissions_difference, "field 'emissionsDifferenceValueLabel'", TextView.class);
        View view;
        // One lookup serves both the field and the click binding. The view is then cast separately
        // for the typed field.
        view = Utils.findRequiredView(source, R.id.label_emissions_footnote, "field 'footnoteLabel' and method 'openEmissionsLink'");
        target.footnoteLabel = Utils.castView(view, R.id.label_emissions_footnote, "field 'footnoteLabel'", TextView.class);
        // Kept apart from the fragment's field so unbind can still detach the listener after that
        // field is nulled.
        footnoteLabelView = view;
        // The debouncing listener suppresses rapid repeated clicks before calling
        // openEmissionsLink.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openEmissionsLink();
            }
        });
    }

    @Override
    public void unbind() {
        MenuEmissionsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first makes a second unbind call throw instead of nulling the fields
        // again.
        this.target = null;

        target.emissionsContainer = null;
        target.emissionsPlaceholderContainer = null;
        target.calvivioBar = null;
        target.othersBar = null;
        target.calvivioChartLabel = null;
        target.othersChartLabel = null;
        target.distanceValueLabel = null;
        target.othersEmissionsValueLabel = null;
        target.calvivioEmissionsValueLabel = null;
        target.emissionsDifferenceValueLabel = null;
        target.footnoteLabel = null;

        // Detaching the listener releases the anonymous listener's reference to the fragment.
        footnoteLabelView.setOnClickListener(null);
        footnoteLabelView = null;

        super.unbind();
    }
}
