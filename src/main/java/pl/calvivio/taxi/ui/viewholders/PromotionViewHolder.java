/*
 * Shows one promotion in a list row: name, description, date range, code and value. The row is
 * drawn at half opacity when the promotion is not available. The strings come from the Promotion's
 * own formatting methods and from format resources resolved through the row's context.
 */
package pl.calvivio.taxi.ui.viewholders;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import pl.calvivio.taxi.R;
import pl.calvivio.taxi.models.data.Promotion;

public class PromotionViewHolder extends RecyclerView.ViewHolder {

  @BindView(R.id.label_discount_name)
  TextView nameLabel;
  @BindView(R.id.label_discount_description)
  TextView descriptionLabel;
  @BindView(R.id.label_discount_date)
  TextView dateLabel;
  @BindView(R.id.label_discount_code)
  TextView codeLabel;
  @BindView(R.id.label_discount_value)
  TextView valueLabel;

  /**
   * The whole row, kept so bind can change its opacity.
   */
  private final View rowView;

  public PromotionViewHolder(View itemView) {
    super(itemView);
    this.rowView = itemView;
    ButterKnife.bind(this, itemView);
  }

  @SuppressLint("SetTextI18n")
  public void bind(Promotion promotion) {
    nameLabel.setText(promotion.getName());
    descriptionLabel.setText(promotion.getPromoDescription());

    final Context context = nameLabel.getContext();
    // The start and end dates are formatted separately and placed into the label_promotion_dates
    // template.
    final String dateDescription = context.getString(R.string.label_promotion_dates,
        promotion.getFormattedDateFrom(context), promotion.getFormattedDateTo(context));
    dateLabel.setText(dateDescription);

    codeLabel.setText(context.getString(R.string.label_promotion_code, promotion.getPromoCode()));
    valueLabel.setText(promotion.getFormattedValue(context));

    // Alpha is set in both cases, so a reused row that was faded for an unavailable promotion
    // becomes fully opaque again.
    rowView.setAlpha(promotion.isAvailable() ? 1 : 0.5f);
  }

}
