/*
 * Binds an OrderCancellationDialog's reason RadioGroup, its other-option RadioButton and that
 * option's text field to views found by id in a given view. It throws if any of them is missing,
 * and nulls all three fields on unbind.
 */
package pl.calvivio.taxi.ui.dialogs;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.calvivio.taxi.R;

public class OrderCancellationDialog_ViewBinding implements Unbinder {
    private OrderCancellationDialog target;

    public OrderCancellationDialog_ViewBinding(OrderCancellationDialog target, View source) {
        this.target = target;

        target.radioGroup = Utils.findRequiredViewAsType(source, R.id.container_cancel_reasons, "field 'radioGroup'", RadioGroup.class);
        target.otherReasonButton = Utils.findRequiredViewAsType(source, R.id.cancel_reason_other, "field 'otherReasonButton'", RadioButton.class);
        target.otherReasonInput = Utils.findRequiredViewAsType(source, R.id.input_reason_other, "field 'otherReasonInput'", EditText.class);
    }

    @Override
    public void unbind() {
        OrderCancellationDialog target = this.target;
        // Because target is nulled on the first call, a second unbind throws instead of clearing
        // the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.radioGroup = null;
        target.otherReasonButton = null;
        target.otherReasonInput = null;

    }
}
