/*
 * Binds the ride type dialog's fields to the views of its inflated layout, wires both clear
 * buttons to their clear methods, and undoes all of it in unbind. The views holding click
 * listeners are kept in their own fields, so unbind can detach the listeners after the target
 * fields are cleared.
 */
package pl.calvivio.taxi.ui.dialogs;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.calvivio.taxi.R;
import pl.calvivio.taxi.ui.views.RobotoEditText;
import pl.calvivio.taxi.ui.views.RobotoTextView;

public class RideTypeDialog_ViewBinding implements Unbinder {
  private RideTypeDialog target;

  private View clearCode1View;

  private View clearCode2View;

  public RideTypeDialog_ViewBinding(RideTypeDialog target, View source) {
    this.target = target;

    // view is reused for each clear button, which is both stored in a field and given a click
    // listener.
    View view;
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.container_ride_type, "field 'radioGroup'", RadioGroup.class);
    target.code1Container = Utils.findRequiredView(source, R.id.container_code_1, "field 'code1Container'");
    target.code1Label = Utils.findRequiredViewAsType(source, R.id.label_code_1, "field 'code1Label'", RobotoTextView.class);
    target.code1Input = Utils.findRequiredViewAsType(source, R.id.input_code_1, "field 'code1Input'", RobotoEditText.class);
    // Lookup by id and the cast are separate steps, so the same view serves both the field and the
    // listener; a view of the wrong type fails in castView.
    view = Utils.findRequiredView(source, R.id.button_clear_code_1, "field 'code1ClearButton' and method 'clearCode1Input'");
    target.code1ClearButton = Utils.castView(view, R.id.button_clear_code_1, "field 'code1ClearButton'", ImageView.class);
    clearCode1View = view;
    // DebouncingOnClickListener ignores clicks that arrive before the previous one has been
    // handled, so a quick double tap clears the input once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clearCode1Input();
      }
    });
    target.code2Container = Utils.findRequiredView(source, R.id.container_code_2, "field 'code2Container'");
    target.code2Label = Utils.findRequiredViewAsType(source, R.id.label_code_2, "field 'code2Label'", TextView.class);
    target.code2Input = Utils.findRequiredViewAsType(source, R.id.input_code_2, "field 'code2Input'", EditText.class);
    view = Utils.findRequiredView(source, R.id.button_clear_code_2, "field 'code2ClearButton' and method 'clearCode2Input'");
    target.code2ClearButton = Utils.castView(view, R.id.button_clear_code_2, "field 'code2ClearButton'", ImageView.class);
    clearCode2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clearCode2Input();
      }
    });
  }

  @Override
  public void unbind() {
    RideTypeDialog target = this.target;
    // Calling unbind a second time throws, because target is null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radioGroup = null;
    target.code1Container = null;
    target.code1Label = null;
    target.code1Input = null;
    target.code1ClearButton = null;
    target.code2Container = null;
    target.code2Label = null;
    target.code2Input = null;
    target.code2ClearButton = null;

    // Listeners are removed before the view references are dropped, so later taps on these views
    // no longer call into a dialog whose fields are now null.
    clearCode1View.setOnClickListener(null);
    clearCode1View = null;
    clearCode2View.setOnClickListener(null);
    clearCode2View = null;
  }
}
