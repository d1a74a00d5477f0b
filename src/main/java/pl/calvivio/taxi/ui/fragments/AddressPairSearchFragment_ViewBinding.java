/*
 * Wires AddressPairSearchFragment's views and handlers when the fragment's view is bound, and
 * takes them apart again on unbind. The constructor looks up each view by id, stores it in the
 * fragment's fields and routes list and save-button events to fragment methods. It keeps its own
 * references to the two views that carry listeners, so unbind can detach them after the fragment's
 * fields are nulled. The base class does the back button, so its constructor runs first and its
 * unbind runs last.
 */
package pl.calvivio.taxi.ui.fragments;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.calvivio.taxi.R;

/**
 * Binds AddressPairSearchFragment's two address fields, the suggestion list with its click, long
 * click and touch handlers, the spinner and the save button.
 */
public class AddressPairSearchFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Fragment being bound; null once unbind has run, which makes a second unbind throw.
   */
  private AddressPairSearchFragment target;

  /**
   * Kept apart from target.listView so unbind can still reach the list's listeners after that
   * field is cleared.
   */
  private View listViewView;

  private View saveButtonView;

  /**
   * Utils.findRequiredView and castView throw if the id is missing or the view has the wrong type;
   * the quoted text names the field and methods in that error.
   */
  public AddressPairSearchFragment_ViewBinding(final AddressPairSearchFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.startAddressContainer = Utils.findRequiredView(source, R.id.container_start_address, "field 'startAddressContainer'");
    target.startAddressInput = Utils.findRequiredViewAsType(source, R.id.input_start_address, "field 'startAddressInput'", EditText.class);
    target.stopAddressInput = Utils.findRequiredViewAsType(source, R.id.input_stop_address, "field 'stopAddressInput'", EditText.class);
    // The list's item click, long click and touch handlers are all set on this one view.
    view = Utils.findRequiredView(source, R.id.list_view, "field 'listView' and methods 'onAddressItemClick', 'onAddressItemLongClick', and 'onListTouch'");
    target.listView = Utils.castView(view, R.id.list_view, "field 'listView'", ListView.class);
    listViewView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onAddressItemClick(p2);
      }
    });
    ((AdapterView<?>) view).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
      @Override
      public boolean onItemLongClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // The fragment's boolean is returned as is; true consumes the long press, so no item click
        // follows it.
        return target.onAddressItemLongClick(p2);
      }
    });
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        // Returning true from the fragment takes the touch from the list, so its own scrolling and
        // clicks don't see it.
        return target.onListTouch(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_save, "field 'saveButton' and method 'saveAddresses'");
    target.saveButton = view;
    saveButtonView = view;
    // ButterKnife's debouncing listener drops a second click that arrives before the first is
    // handled, so saveAddresses doesn't run twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveAddresses();
      }
    });
    target.loadingProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_list_view, "field 'loadingProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    AddressPairSearchFragment target = this.target;
    // Clearing this.target first makes any later unbind call fail fast instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.startAddressContainer = null;
    target.startAddressInput = null;
    target.stopAddressInput = null;
    target.listView = null;
    target.saveButton = null;
    target.loadingProgressBar = null;

    ((AdapterView<?>) listViewView).setOnItemClickListener(null);
    ((AdapterView<?>) listViewView).setOnItemLongClickListener(null);
    listViewView.setOnTouchListener(null);
    listViewView = null;
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;

    // The back button's listener is detached last, by the base binding.
    super.unbind();
  }
}
