/*
 * Binds DriverViewHolder's five view fields from the row's view tree, routes clicks on the
 * container row to selectOrder, and undoes both in unbind. Only the container row is kept in a
 * field of its own, because it has a listener to detach but no matching field on the holder.
 */
package pl.calvivio.taxi.ui.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.calvivio.taxi.R;

public class DriverViewHolder_ViewBinding implements Unbinder {
  private DriverViewHolder target;

  private View viewContainerRow;

  /**
   * Every lookup throws if its id is absent or the view has the wrong class, so the row layout
   * must contain all six ids.
   */
  public DriverViewHolder_ViewBinding(final DriverViewHolder target, View source) {
    this.target = target;

    View view;
    target.avatarView = Utils.findRequiredViewAsType(source, R.id.icon_avatar, "field 'avatarView'", ImageView.class);
    target.ratingLabel = Utils.findRequiredViewAsType(source, R.id.label_driver_rating, "field 'ratingLabel'", ImageView.class);
    target.driverNameLabel = Utils.findRequiredViewAsType(source, R.id.label_driver_name, "field 'driverNameLabel'", TextView.class);
    target.driverDescriptionLabel = Utils.findRequiredViewAsType(source, R.id.label_driver_description, "field 'driverDescriptionLabel'", TextView.class);
    target.cabPickupTimeLabel = Utils.findRequiredViewAsType(source, R.id.label_cab_pickup_time, "field 'cabPickupTimeLabel'", TextView.class);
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
    DriverViewHolder target = this.target;
    // Unbinding twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatarView = null;
    target.ratingLabel = null;
    target.driverNameLabel = null;
    target.driverDescriptionLabel = null;
    target.cabPickupTimeLabel = null;

    // Detaching the listener releases the holder that the anonymous listener captured.
    viewContainerRow.setOnClickListener(null);
    viewContainerRow = null;
  }
}
