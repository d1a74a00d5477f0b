/*
 * Binds GuestDialog's two radio buttons, name field and clear button to views found by id in a
 * given view, and routes their clicks: either radio button calls onCheckedChanged with the clicked
 * view, and the clear button calls clearNameInput. The clickable views are also kept here so
 * unbind can remove their listeners after clearing the dialog's fields.
 */
package pl.calvivio.taxi.ui.dialogs;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.calvivio.taxi.R;

public class GuestDialog_ViewBinding implements Unbinder {
    private GuestDialog target;
    /**
     * Held apart from the target's fields because unbind nulls those first yet still needs these
     * views to detach their listeners.
     */
    private View userSelectionView;
    private View guestSelectionView;
    private View clearButtonView;

    public GuestDialog_ViewBinding(GuestDialog target, View source) {
        this.target = target;

        // findRequiredView throws if the id is absent, and the description string names both the
        // field and the click method in that error.
        View view = Utils.findRequiredView(source, R.id.user_selection, "field 'userButton' and method 'onCheckedChanged'");
        target.userButton = Utils.castView(view,
                R.id.user_selection, "field 'userButton'", RadioButton.class);
        userSelectionView = view;
        // A debouncing listener ignores rapid repeat clicks, so a quick double tap runs
        // onCheckedChanged once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p1) {
                target.onCheckedChanged(p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.guest_selection, "field 'guestButton' and method 'onCheckedChanged'");
        target.guestButton = Utils.castView(view,
                R.id.guest_selection, "field 'guestButton'", RadioButton.class);
        guestSelectionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p1) {
                target.onCheckedChanged(p1);
            }
        });
        target.guestNameInput = Utils.findRequiredViewAsType(source,
                R.id.input_guest_name, "field 'guestNameInput'", EditText.class);
        view = Utils.findRequiredView(source, R.id.button_clear, "field 'clearButton' and method 'clearNameInput'");
        target.clearButton = Utils.castView(view,
                R.id.button_clear, "field 'clearButton'", ImageView.class);
        clearButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p1) {
                target.clearNameInput();
            }
        });
    }

    @Override
    public void unbind() {
        GuestDialog target = this.target;
        // Because target is nulled on the first call, a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.userButton = null;
        target.guestButton = null;
        target.guestNameInput = null;
        target.clearButton = null;

        // Removing the listeners stops these views from keeping a reference to the dialog through
        // the click callbacks.
        userSelectionView.setOnClickListener(null);
        userSelectionView = null;
        guestSelectionView.setOnClickListener(null);
        guestSelectionView = null;
        clearButtonView.setOnClickListener(null);
        clearButtonView = null;
    }
}
