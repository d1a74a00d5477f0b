/*
 * Connects MenuLoyaltyProgramFragment's nine view fields to the inflated layout and later clears
 * them. The constructor runs the superclass binding first, then looks up each id in source,
 * failing with the quoted field name if a view is missing or has the wrong type. unbind nulls the
 * same fields and then calls the superclass. The per-level labels and images are not bound here;
 * the fragment finds them with findViewById.
 */
package pl.calvivio.taxi.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import pl.calvivio.taxi.R;

public class MenuLoyaltyProgramFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Non-null only between construction and unbind, so it also marks whether bindings are still
   * live.
   */
  private MenuLoyaltyProgramFragment target;

  public MenuLoyaltyProgramFragment_ViewBinding(MenuLoyaltyProgramFragment target, View source) {
    super(target, source);

    this.target = target;

    target.percentageLabel = Utils.findRequiredViewAsType(source, R.id.label_loyalty_percentage, "field 'percentageLabel'", TextView.class);
    target.percentageSymbolLabel = Utils.findRequiredViewAsType(source, R.id.label_loyalty_percentage_symbol, "field 'percentageSymbolLabel'", TextView.class);
    target.loyaltyImage = Utils.findRequiredViewAsType(source, R.id.image_loyalty, "field 'loyaltyImage'", ImageView.class);
    target.nextLevelContainer = Utils.findRequiredView(source, R.id.label_loyalty_next_level_container, "field 'nextLevelContainer'");
    target.nextLevelValueLabel = Utils.findRequiredViewAsType(source, R.id.label_loyalty_next_level_value, "field 'nextLevelValueLabel'", TextView.class);
    target.distanceTotalValueLabel = Utils.findRequiredViewAsType(source, R.id.label_loyalty_distance_total_value, "field 'distanceTotalValueLabel'", TextView.class);
    target.emissionDiffLabel = Utils.findRequiredViewAsType(source, R.id.label_loyalty_emission_diff, "field 'emissionDiffLabel'", TextView.class);
    target.discountProgressLabel = Utils.findRequiredViewAsType(source, R.id.label_discount_level_progress, "field 'discountProgressLabel'", TextView.class);
    target.discountProgressContainer = Utils.findRequiredView(source, R.id.container_discount_level_progress, "field 'discountProgressContainer'");
  }

  @Override
  public void unbind() {
    MenuLoyaltyProgramFragment target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.percentageLabel = null;
    target.percentageSymbolLabel = null;
    target.loyaltyImage = null;
    target.nextLevelContainer = null;
    target.nextLevelValueLabel = null;
    target.distanceTotalValueLabel = null;
    target.emissionDiffLabel = null;
    target.discountProgressLabel = null;
    target.discountProgressContainer = null;

    super.unbind();
  }
}
