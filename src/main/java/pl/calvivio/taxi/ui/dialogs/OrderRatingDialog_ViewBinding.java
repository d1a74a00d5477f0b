/*
 * Connects the rating dialog's annotated fields to the views of an inflated layout and later
 * clears them. The constructor runs from ButterKnife.bind, and unbind reverses it once.
 */
package pl.calvivio.taxi.ui.dialogs;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.calvivio.taxi.R;

public class OrderRatingDialog_ViewBinding implements Unbinder {
  private OrderRatingDialog target;

  public OrderRatingDialog_ViewBinding(OrderRatingDialog target, View source) {
    this.target = target;

    // Each lookup throws when the layout lacks the id or the view has another type, so the layout
    // must contain all five views.
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingbar, "field 'ratingBar'", RatingBar.class);
    target.ratingCommentsTitle = Utils.findRequiredView(source, R.id.label_rating_comment, "field 'ratingCommentsTitle'");
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.container_rating_comment, "field 'radioGroup'", RadioGroup.class);
    target.otherRatingCommentButton = Utils.findRequiredViewAsType(source, R.id.rating_comment_other, "field 'otherRatingCommentButton'", RadioButton.class);
    target.otherRatingCommentInput = Utils.findRequiredViewAsType(source, R.id.input_comment_other, "field 'otherRatingCommentInput'", EditText.class);
  }

  @Override
  public void unbind() {
    // A second call throws, because the first call set target to null.
    OrderRatingDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ratingBar = null;
    target.ratingCommentsTitle = null;
    target.radioGroup = null;
    target.otherRatingCommentButton = null;
    target.otherRatingCommentInput = null;
  }
}
