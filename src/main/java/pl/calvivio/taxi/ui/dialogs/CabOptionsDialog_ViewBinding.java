/*
 * Binds CabOptionsDialog's four toggles, progress bar, error label and list from an inflated view,
 * and routes each toggle's checked-state changes to the matching dialog method. The toggle views
 * are kept here so unbind can remove those listeners. unbind may be called only once; it clears
 * every bound field and detaches the listeners.
 */
package pl.calvivio.taxi.ui.dialogs;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.calvivio.taxi.R;

public class CabOptionsDialog_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a second unbind is detected.
     */
    private CabOptionsDialog target;

    private View combiView;
    private View premiumView;
    private View boosterSeatSmallView;
    private View boosterSeatBigView;

    public CabOptionsDialog_ViewBinding(CabOptionsDialog target, View source) {
        this.target = target;

        View view;
        // The lookup throws if the id is missing, and castView throws if the view is not a
        // ToggleButton; the text names the field and the method for that error.
        view = Utils.findRequiredView(source, R.id.toggle_combi, "field 'combiToggle' and method 'combiSelected'");
        target.combiToggle = Utils.castView(view, R.id.toggle_combi, "field 'combiToggle'", ToggleButton.class);
        combiView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Fires for changes made by setChecked as well as by taps, which is why the dialog
                // guards its requests with updatingToggles.
                target.combiSelected(isChecked);
            }
        });
        // The premium toggle dispatches to vanSelected.
        view = Utils.findRequiredView(source, R.id.toggle_premium, "field 'premiumToggle' and method 'vanSelected'");
        target.premiumToggle = Utils.castView(view, R.id.toggle_premium, "field 'premiumToggle'", ToggleButton.class);
        premiumView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.vanSelected(isChecked);
            }
        });
        view = Utils.findRequiredView(source, R.id.toggle_booster_seat_small, "field 'boosterSeatSmallToggle' and method 'boosterSeatSmallSelected'");
        target.boosterSeatSmallToggle = Utils.castView(view, R.id.toggle_booster_seat_small, "field 'boosterSeatSmallToggle'", ToggleButton.class);
        boosterSeatSmallView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.boosterSeatSmallSelected(isChecked);
            }
        });
        view = Utils.findRequiredView(source, R.id.toggle_booster_seat_big, "field 'boosterSeatBigToggle' and method 'boosterSeatBigSelected'");
        target.boosterSeatBigToggle = Utils.castView(view, R.id.toggle_booster_seat_big, "field 'boosterSeatBigToggle'", ToggleButton.class);
        boosterSeatBigView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.boosterSeatBigSelected(isChecked);
            }
        });
        // These three views get no listeners, so unbind has nothing extra to detach for them.
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        target.errorView = Utils.findRequiredView(source, R.id.label_cab_error, "field 'errorView'");
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_drivers, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        CabOptionsDialog target = this.target;
        // A second unbind fails fast instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.combiToggle = null;
        target.premiumToggle = null;
        target.boosterSeatSmallToggle = null;
        target.boosterSeatBigToggle = null;
        target.progressBar = null;
        target.errorView = null;
        target.recyclerView = null;

        ((CompoundButton) combiView).setOnCheckedChangeListener(null);
        // Each toggle's listener is removed before its reference is dropped, so the toggles no
        // longer call into the dialog.
        combiView = null;
        ((CompoundButton) premiumView).setOnCheckedChangeListener(null);
        premiumView = null;
        ((CompoundButton) boosterSeatSmallView).setOnCheckedChangeListener(null);
        boosterSeatSmallView = null;
        ((CompoundButton) boosterSeatBigView).setOnCheckedChangeListener(null);
        boosterSeatBigView = null;
    }
}
