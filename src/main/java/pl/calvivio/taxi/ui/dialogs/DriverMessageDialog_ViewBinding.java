/*
 * Connects a DriverMessageDialog's messageField to the input_message EditText found in a given
 * view, and clears that field again on unbind.
 */
package pl.calvivio.taxi.ui.dialogs;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.calvivio.taxi.R;

public class DriverMessageDialog_ViewBinding implements Unbinder {
    private DriverMessageDialog target;

    public DriverMessageDialog_ViewBinding(DriverMessageDialog target, View source) {
        this.target = target;

        target.messageField = Utils.findRequiredViewAsType(
                source, R.id.input_message, "field 'messageField'", EditText.class);
    }

    @Override
    public void unbind() {
        DriverMessageDialog target = this.target;
        // Because target is nulled on the first call, a second unbind throws instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.messageField = null;
    }
}
