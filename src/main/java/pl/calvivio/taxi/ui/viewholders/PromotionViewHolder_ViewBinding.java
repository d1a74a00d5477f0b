/*
 * Looks up PromotionViewHolder's five labels by id in the row, assigns them, and clears them again
 * in unbind. It sets no listeners, so unbind only has to null the fields.
 */
package pl.calvivio.taxi.ui.viewholders;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.calvivio.taxi.R;

public class PromotionViewHolder_ViewBinding implements Unbinder {
  private PromotionViewHolder target;

  public PromotionViewHolder_ViewBinding(PromotionViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not a TextView.
    target.nameLabel = Utils.findRequiredViewAsType(source, R.id.label_discount_name, "field 'nameLabel'", TextView.class);
    target.descriptionLabel = Utils.findRequiredViewAsType(source, R.id.label_discount_description, "field 'descriptionLabel'", TextView.class);
    target.dateLabel = Utils.findRequiredViewAsType(source, R.id.label_discount_date, "field 'dateLabel'", TextView.class);
    target.codeLabel = Utils.findRequiredViewAsType(source, R.id.label_discount_code, "field 'codeLabel'", TextView.class);
    target.valueLabel = Utils.findRequiredViewAsType(source, R.id.label_discount_value, "field 'valueLabel'", TextView.class);
  }

  @Override
  public void unbind() {
    PromotionViewHolder target = this.target;
    // Calling unbind a second time throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameLabel = null;
    target.descriptionLabel = null;
    target.dateLabel = null;
    target.codeLabel = null;
    target.valueLabel = null;
  }
}
