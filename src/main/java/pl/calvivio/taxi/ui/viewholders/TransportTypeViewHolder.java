/*
 * Represents a transport-type row that can be enabled or disabled. When tapped while enabled, it
 * posts an OptionsTransportTypeSelected event with its transport type and no cab.
 */
package pl.calvivio.taxi.ui.viewholders;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import org.greenrobot.eventbus.EventBus;

import pl.calvivio.taxi.R;
import pl.calvivio.taxi.models.events.OptionsTransportTypeSelected;

public class TransportTypeViewHolder extends RecyclerView.ViewHolder {

  private final View rowView;
  /**
   * Fixed at construction, boxed from the int argument.
   */
  private final Integer transportType;

  public TransportTypeViewHolder(View itemView, int transportType) {
    super(itemView);
    ButterKnife.bind(this, itemView);
    this.rowView = itemView;
    this.transportType = transportType;
  }

  @SuppressLint("SetTextI18n")
  public void setAvailable(boolean available) {
    //enable or disable the row
    rowView.setEnabled(available);
    rowView.setClickable(available);
  }

  @OnClick(R.id.container_row)
  public void selectOrder() {
    //don't handle disabled cab items
    if ( rowView.isEnabled() ) {
      // The null cab tells receivers that only a transport type was chosen, not a specific cab.
      EventBus.getDefault().post(new OptionsTransportTypeSelected(transportType, null));
    }
  }
}
