/*
 * Wires the order time fragment to its layout. It looks up the two pickers and four buttons,
 * resolves the two text colors from the view's context, and attaches debounced click listeners;
 * unbind then clears the fields and listeners. Each lookup is required, so a missing id, or a time
 * button that is not a Button, fails at bind time instead of later in the fragment.
 */
package pl.calvivio.taxi.ui.fragments;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import androidx.core.content.ContextCompat;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.calvivio.taxi.R;

public class OrderTimeFragment_ViewBinding extends BaseFragment_ViewBinding {
    private OrderTimeFragment target;

    private View buttonTimeNowView;
    private View button30MinView;
    private View button60MinView;
    private View buttonSaveView;

    public OrderTimeFragment_ViewBinding(OrderTimeFragment target, View source) {
        super(target, source);

        this.target = target;

        target.datePicker = Utils.findRequiredViewAsType(source, R.id.order_date_picker, "field 'datePicker'", NumberPicker.class);
        target.timePicker = Utils.findRequiredViewAsType(source, R.id.order_time_picker, "field 'timePicker'", TimePicker.class);

        View view = Utils.findRequiredView(source, R.id.button_time_now, "field 'buttonNow' and method 'setTimeInterval'");
        // One lookup serves both the field, cast to Button, and the click listener, whose view is
        // kept in its own field for unbind.
        target.buttonNow = Utils.castView(view, R.id.button_time_now, "field 'buttonNow'", Button.class);
        buttonTimeNowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                // All three time buttons pass the clicked view, so setTimeInterval tells them
                // apart by id.
                target.setTimeInterval(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.button_time_30min, "field 'button30Min' and method 'setTimeInterval'");
        target.button30Min = Utils.castView(view, R.id.button_time_30min, "field 'button30Min'", Button.class);
        button30MinView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.setTimeInterval(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.button_time_60min, "field 'button60Min' and method 'setTimeInterval'");
        target.button60Min = Utils.castView(view, R.id.button_time_60min, "field 'button60Min'", Button.class);
        button60MinView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.setTimeInterval(p0);
            }
        });

        // The save button has no field in the fragment; its view is kept only for unbind.
        view = Utils.findRequiredView(source, R.id.button_save, "method 'saveChanges'");
        buttonSaveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.saveChanges();
            }
        });

        // The colors are resolved once per binding from the layout's context, with ContextCompat
        // handling older platform versions.
        Context context = source.getContext();
        target.defaultTextColor = ContextCompat.getColor(context, R.color.text_black);
        target.yellowTextColor = ContextCompat.getColor(context, R.color.text_yellow);
    }

    @Override public void unbind() {
        OrderTimeFragment target = this.target;
        // Unbinding twice fails because target was nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The color ints are left in place; only view references and listeners are released.
        target.datePicker = null;
        target.timePicker = null;
        target.buttonNow = null;
        target.button30Min = null;
        target.button60Min = null;

        buttonTimeNowView.setOnClickListener(null);
        buttonTimeNowView = null;
        button30MinView.setOnClickListener(null);
        button30MinView = null;
        button60MinView.setOnClickListener(null);
        button60MinView = null;
        buttonSaveView.setOnClickListener(null);
        buttonSaveView = null;

        super.unbind();
    }
}
