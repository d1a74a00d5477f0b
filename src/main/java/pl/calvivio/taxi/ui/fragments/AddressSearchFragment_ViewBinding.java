/*
 * Wires AddressSearchFragment's input field, suggestion list and spinner when its view is bound,
 * and routes row clicks to onAddressItemClick. It keeps its own reference to the list, so unbind
 * can detach the click listener after the fragment's fields are nulled. The base binding runs
 * first for the back button and unbinds last.
 */
package pl.calvivio.taxi.ui.fragments;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.internal.Utils;

import pl.calvivio.taxi.R;

/**
 * Binds AddressSearchFragment's field, list and progress bar, and forwards row clicks.
 */
public class AddressSearchFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Null after unbind, which makes a second unbind throw.
   */
  private AddressSearchFragment target;

  /**
   * Kept so unbind can still clear the list's click listener after target.listView is nulled.
   */
  private View listViewView;

  public AddressSearchFragment_ViewBinding(final AddressSearchFragment target, View source) {
    super(target, source);

    this.target = target;

    target.addressInput = Utils.findRequiredViewAsType(source, R.id.input_address, "field 'addressInput'", EditText.class);
    // Throws with this field description if the layout lacks list_view.
    View view = Utils.findRequiredView(source, R.id.list_view, "field 'listView' and method 'onAddressItemClick'");
    target.listView = Utils.castView(view, R.id.list_view, "field 'listView'", ListView.class);
    listViewView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the row position is passed on; the fragment looks the address up in its adapter.
        target.onAddressItemClick(p2);
      }
    });
    target.loadingProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_list_view, "field 'loadingProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    AddressSearchFragment target = this.target;
    // Clearing target first turns a repeated unbind into an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addressInput = null;
    target.listView = null;
    target.loadingProgressBar = null;

    ((AdapterView<?>) listViewView).setOnItemClickListener(null);
    listViewView = null;

    super.unbind();
  }
}
