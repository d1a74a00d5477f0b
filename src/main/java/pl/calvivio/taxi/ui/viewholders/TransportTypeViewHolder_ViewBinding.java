/*
 * Routes clicks on the container row to TransportTypeViewHolder.selectOrder and removes that
 * listener in unbind.
 */
package pl.calvivio.taxi.ui.viewholders;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.calvivio.taxi.R;

public class TransportTypeViewHolder_ViewBinding implements Unbinder {
  private TransportTypeViewHolder target;

  private View viewContainerRow;

  public TransportTypeViewHolder_ViewBinding(final TransportTypeViewHolder target, View source) {
    this.target = target;

    View view;
    // The holder has no bound view fields, so this lookup only serves the listener; it throws if
    // container_row is missing.
    view = Utils.findRequiredView(source, R.id.container_row, "method 'selectOrder'");
    viewContainerRow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.selectOrder();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Detaching the listener releases the holder that the anonymous listener captured.
    viewContainerRow.setOnClickListener(null);
    viewContainerRow = null;
  }
}
