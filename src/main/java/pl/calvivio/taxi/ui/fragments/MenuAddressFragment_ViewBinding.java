/*
 * Wires a MenuAddressFragment to its inflated layout. The constructor finds the title label, the
 * name field and the address search label by id and stores them in the fragment's fields. It also
 * attaches click listeners that call displayAddressSearch and saveAddress. The two clickable views
 * are kept in this object so that unbind can later detach their listeners. unbind may run only
 * once, and afterwards the fragment's view fields are null.
 */
package pl.calvivio.taxi.ui.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.calvivio.taxi.R;
import pl.calvivio.taxi.ui.views.AutoResizeTextView;

public class MenuAddressFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Cleared by unbind. A null here marks the bindings as already released.
   */
  private MenuAddressFragment target;

  private View addressSearchView;

  private View saveButtonView;

  public MenuAddressFragment_ViewBinding(final MenuAddressFragment target, View source) {
    super(target, source);

    this.target = target;

    target.titleLabel = Utils.findRequiredViewAsType(source, R.id.fragment_title, "field 'titleLabel'", TextView.class);
    target.addressNameField = Utils.findRequiredViewAsType(source, R.id.field_address_name, "field 'addressNameField'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.label_address_search, "field 'addressSearchLabel' and method 'displayAddressSearch'");
    target.addressSearchLabel = Utils.castView(view, R.id.label_address_search, "field 'addressSearchLabel'", AutoResizeTextView.class);
    addressSearchView = view;
    // ButterKnife's debouncing listener suppresses repeated clicks in quick succession, so
    // displayAddressSearch is not triggered twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.displayAddressSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_save, "method 'saveAddress'");
    saveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveAddress();
      }
    });
  }

  @Override
  public void unbind() {
    MenuAddressFragment target = this.target;
    // A second unbind call fails fast instead of working on views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLabel = null;
    target.addressNameField = null;
    target.addressSearchLabel = null;

    addressSearchView.setOnClickListener(null);
    addressSearchView = null;
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;

    // The base binding releases its own views last, after this subclass has cleared its fields and
    // listeners.
    super.unbind();
  }
}
