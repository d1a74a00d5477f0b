/*
 * Binds MenuAgreementsFragment's layout views into its fields by id: the back and save buttons,
 * the agreements table, the required-agreements label, the terms button and the empty-list label.
 * Only the save button gets a click listener here, and it calls sendAgreements. The fragment sets
 * the terms button's listener itself once data arrives. unbind clears all six fields and the save
 * listener, and may run only once.
 */
package pl.calvivio.taxi.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.calvivio.taxi.R;

public class MenuAgreementsFragment_ViewBinding extends BaseFragment_ViewBinding {
  private MenuAgreementsFragment target;

  /**
   * Kept so that unbind can remove the save listener after the fragment's field has been cleared.
   */
  private View saveButtonView;

  public MenuAgreementsFragment_ViewBinding(final MenuAgreementsFragment target, View source) {
    super(target, source);

    this.target = target;

    target.backButton = Utils.findRequiredViewAsType(source, R.id.button_back, "field 'backButton'", ImageButton.class);
    View view;
    view = Utils.findRequiredView(source, R.id.button_save, "field 'saveButton' and method 'sendAgreements'");
    target.saveButton = Utils.castView(view, R.id.button_save, "field 'saveButton'", ImageButton.class);
    saveButtonView = view;
    // Debounced so that quick repeated taps on save do not each trigger sendAgreements.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendAgreements();
      }
    });
    target.agreementsContainer = Utils.findRequiredViewAsType(source, R.id.container_agreements, "field 'agreementsContainer'", TableLayout.class);
    target.agreementRequiredLabel = Utils.findRequiredViewAsType(source, R.id.label_agreements_required, "field 'agreementRequiredLabel'", TextView.class);
    target.termsButton = Utils.findRequiredViewAsType(source, R.id.button_terms_and_conditions, "field 'termsButton'", Button.class);
    target.listViewEmptyLabel = Utils.findRequiredViewAsType(source, R.id.list_view_empty, "field 'listViewEmptyLabel'", TextView.class);
  }

  @Override
  public void unbind() {
    MenuAgreementsFragment target = this.target;
    // A second unbind throws instead of running on views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backButton = null;
    target.saveButton = null;
    target.agreementsContainer = null;
    target.agreementRequiredLabel = null;
    target.termsButton = null;
    target.listViewEmptyLabel = null;

    saveButtonView.setOnClickListener(null);
    saveButtonView = null;

    // The base binding releases its own views after this subclass has cleared its fields.
    super.unbind();
  }
}
