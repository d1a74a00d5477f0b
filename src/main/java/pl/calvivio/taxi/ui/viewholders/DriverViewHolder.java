/*
 * Shows one available cab in a list row (driver name, description, rating image, pickup time and
 * avatar) and announces a tap on the row on the EventBus. bindCab stores the cab so that
 * selectOrder can later post an OptionsTransportTypeSelected event carrying the cab and its
 * transport type.
 */
package pl.calvivio.taxi.ui.viewholders;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;

import org.greenrobot.eventbus.EventBus;

import pl.calvivio.taxi.R;
import pl.calvivio.taxi.models.data.Cab;
import pl.calvivio.taxi.models.events.OptionsTransportTypeSelected;

public class DriverViewHolder extends RecyclerView.ViewHolder {

  @BindView(R.id.icon_avatar)
  ImageView avatarView;
  @BindView(R.id.label_driver_rating)
  ImageView ratingLabel;
  @BindView(R.id.label_driver_name)
  TextView driverNameLabel;
  @BindView(R.id.label_driver_description)
  TextView driverDescriptionLabel;
  @BindView(R.id.label_cab_pickup_time)
  TextView cabPickupTimeLabel;

  /**
   * Size passed to Picasso's resize for the avatar, fixed by whoever creates the holder.
   */
  private final int imageWidth;
  private final int imageHeight;

  /**
   * Null until the first bindCab call; until then selectOrder posts nothing.
   */
  private Cab cab;

  public DriverViewHolder(View itemView, int imageWidth, int imageHeight) {
    super(itemView);
    this.imageWidth = imageWidth;
    this.imageHeight = imageHeight;
    ButterKnife.bind(this, itemView);
  }

  @SuppressLint("SetTextI18n")
  public void bindCab(Cab cab) {
    this.cab = cab;

    //bind cab information
    ratingLabel.setImageResource(cab.getRatingImageSmall());
    driverNameLabel.setText(cab.getDriverName());
    driverDescriptionLabel.setText(cab.getDescription());
    final Context context = cabPickupTimeLabel.getContext();
    cabPickupTimeLabel.setText(cab.getPickupTimeMinText(context));

    //load driver avatar
    Picasso.get().cancelRequest(avatarView);
    // Resizes to imageWidth by imageHeight and center-crops, showing the placeholder drawable
    // until the image arrives.
    Picasso.get()
        .load(cab.getDriverAvatarUrl())
        .resize(imageWidth, imageHeight)
        .centerCrop()
        .placeholder(R.drawable.placeholder_driver_avatar)
        .into(avatarView);
  }

  @OnClick(R.id.container_row)
  public void selectOrder() {
    if ( cab != null ) {
      EventBus.getDefault().post(new OptionsTransportTypeSelected(cab.getTransportType(), cab));
    }
  }
}
