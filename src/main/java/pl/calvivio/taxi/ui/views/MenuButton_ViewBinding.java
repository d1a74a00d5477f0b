/*
 * Fills MenuButton's icon and label fields from the inflated layout and clears them again in
 * unbind, which may run only once.
 */
package pl.calvivio.taxi.ui.views;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.calvivio.taxi.R;

public class MenuButton_ViewBinding implements Unbinder {
  private MenuButton target;

  public MenuButton_ViewBinding(MenuButton target, View source) {
    this.target = target;

    // Throws if menu_button_icon or menu_button_label is missing or of another type.
    target.iconView = Utils.findRequiredViewAsType(source, R.id.menu_button_icon, "field 'iconView'", ImageView.class);
    target.labelView = Utils.findRequiredViewAsType(source, R.id.menu_button_label, "field 'labelView'", Button.class);
  }

  @Override
  public void unbind() {
    MenuButton target = this.target;
    // target is cleared first, so a repeat call fails at the check above.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconView = null;
    target.labelView = null;
  }
}
