/*
 * Connects MenuAddressesFragment to its layout. The address list and the empty label are stored in
 * the fragment's fields. A tap on a list item is forwarded to onAddressItemClick with the tapped
 * row view, and the add button calls addAddress. The list and button views are held here until
 * unbind removes their listeners and clears the fragment's fields.
 */
package pl.calvivio.taxi.ui.fragments;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.calvivio.taxi.R;

public class MenuAddressesFragment_ViewBinding extends BaseFragment_ViewBinding {
  private MenuAddressesFragment target;

  private View listViewView;

  private View addButtonView;

  public MenuAddressesFragment_ViewBinding(final MenuAddressesFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.list_view, "field 'listView' and method 'onAddressItemClick'");
    target.listView = Utils.castView(view, R.id.list_view, "field 'listView'", ListView.class);
    listViewView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the row view is passed on and the position and id are dropped. The fragment reads
        // the position later from the context menu info.
        target.onAddressItemClick(p1);
      }
    });
    target.listViewEmptyLabel = Utils.findRequiredViewAsType(source, R.id.list_view_empty, "field 'listViewEmptyLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_add, "method 'addAddress'");
    addButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addAddress();
      }
    });
  }

  @Override
  public void unbind() {
    MenuAddressesFragment target = this.target;
    // Calling unbind twice throws rather than clearing views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.listViewEmptyLabel = null;

    ((AdapterView<?>) listViewView).setOnItemClickListener(null);
    listViewView = null;
    addButtonView.setOnClickListener(null);
    addButtonView = null;

    // The base binding releases its own views after this subclass is done.
    super.unbind();
  }
}
