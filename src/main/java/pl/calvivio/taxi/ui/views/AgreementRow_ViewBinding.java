/*
 * Connects AgreementRow's annotated fields to the views inside the inflated row and reads the row
 * padding dimension in pixels, as ButterKnife.bind does for that class. unbind clears the view
 * references and may run only once.
 */
package pl.calvivio.taxi.ui.views;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.calvivio.taxi.R;

public class AgreementRow_ViewBinding implements Unbinder {
  private AgreementRow target;

  public AgreementRow_ViewBinding(AgreementRow target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type, so the
    // inflated row must contain all four ids.
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox_terms, "field 'checkbox'", CheckBox.class);
    target.label = Utils.findRequiredViewAsType(source, R.id.label_terms, "field 'label'", TextView.class);
    target.dateContainer = Utils.findRequiredViewAsType(source, R.id.container_terms_date, "field 'dateContainer'", LinearLayout.class);
    target.dateLabel = Utils.findRequiredViewAsType(source, R.id.label_terms_date, "field 'dateLabel'", TextView.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    // getDimensionPixelSize rounds the dimension to whole pixels.
    target.verticalPadding = res.getDimensionPixelSize(R.dimen.vertical_agreement_row_padding);
  }

  @Override
  public void unbind() {
    AgreementRow target = this.target;
    // A second unbind throws here, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // verticalPadding is a primitive and keeps its value; only the view references are released.
    target.checkbox = null;
    target.label = null;
    target.dateContainer = null;
    target.dateLabel = null;
  }
}
