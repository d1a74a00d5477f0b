/*
 * Binds the cab drive screen's fields to views in its layout, attaches click handlers that call
 * the screen's methods, and reads two colors from resources. super(target, source) runs first,
 * then each field is looked up by id in the source view. An absent id or a view of the wrong type
 * makes the lookup fail, instead of leaving the field null. Views that carry a click listener are
 * also kept in this object's own fields, so unbind can remove those listeners after it has cleared
 * the activity's references. super.unbind is called last.
 */
package pl.calvivio.taxi.ui.activities;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.carto.ui.MapView;

import pl.calvivio.taxi.R;
import pl.calvivio.taxi.ui.views.AutoResizeTextView;
import pl.calvivio.taxi.ui.views.SwipeLinearLayout;

/**
 * Extends the order list binding, so one instance serves the same activity for both the inherited
 * bindings and the ones below.
 */
public class CabDriveActivity_ViewBinding extends OrderListActivity_ViewBinding {
  /**
   * Holds the bound activity until unbind; null marks the binding as already cleared.
   */
  private CabDriveActivity target;

  /**
   * Each of these fields keeps a view that has a click listener, independent of the activity's own
   * fields, so the listener can still be detached in unbind.
   */
  private View orderCancelButtonView;
  private View stopAddressContainerView;
  private View stopAddressClearButtonView;
  private View cabStatusContainerView;
  private View ratingContainerView;
  private View rideTypeContainerView;
  private View guestButtonView;
  private View compassBackgroundView;
  private View callDriveButtonView;
  private View menuButtonView;

  /**
   * Uses the window's decor view as the root, so every id is searched across the whole window
   * content.
   */
  public CabDriveActivity_ViewBinding(CabDriveActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The quoted text passed with each lookup names the field or method and appears only in the
   * error raised when the view is absent or of the wrong type.
   */
  public CabDriveActivity_ViewBinding(final CabDriveActivity target, View source) {
    super(target, source);

    this.target = target;

    // Reused for each clickable view: the typed field, the saved reference and the listener are
    // all set from one lookup.
    View view;
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mapView'", MapView.class);
    target.addressesContainer = Utils.findRequiredView(source, R.id.container_addresses, "field 'addressesContainer'");
    target.startAddressLabel = Utils.findRequiredViewAsType(source, R.id.button_start_address, "field 'startAddressLabel'", AutoResizeTextView.class);
    target.startAddressCityLabel = Utils.findRequiredViewAsType(source, R.id.label_start_address_city, "field 'startAddressCityLabel'", TextView.class);
    target.titleLabel = Utils.findRequiredViewAsType(source, R.id.label_cab_drive_title, "field 'titleLabel'", TextView.class);
    target.plannedPickupTimeTitle = Utils.findRequiredViewAsType(source, R.id.label_cab_drive_planned_pickup_time_title, "field 'plannedPickupTimeTitle'", TextView.class);
    target.plannedPickupTimeLabel = Utils.findRequiredViewAsType(source, R.id.label_cab_drive_planned_pickup_time, "field 'plannedPickupTimeLabel'", TextView.class);
    target.cabDetailsLabel = Utils.findRequiredViewAsType(source, R.id.label_cab_drive_cab_details, "field 'cabDetailsLabel'", TextView.class);
    // A view that is both a field and a click target is found once and then type-checked with
    // castView, so the field and the listener refer to the same Button.
    view = Utils.findRequiredView(source, R.id.button_cancel, "field 'orderCancelButton' and method 'showCancelOrderDialog'");
    target.orderCancelButton = Utils.castView(view, R.id.button_cancel, "field 'orderCancelButton'", Button.class);
    orderCancelButtonView = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive before the main thread has run
    // again, which keeps a quick double tap from opening the cancel dialog twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showCancelOrderDialog();
      }
    });
    // The whole stop address container, not only its label, opens address selection; the label and
    // city text inside it are bound as separate fields below.
    view = Utils.findRequiredView(source, R.id.container_stop_address, "field 'stopAddressContainer' and method 'showAddressSelection'");
    target.stopAddressContainer = view;
    stopAddressContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showAddressSelection();
      }
    });
    target.stopAddressLabel = Utils.findRequiredViewAsType(source, R.id.button_stop_address, "field 'stopAddressLabel'", AutoResizeTextView.class);
    target.stopAddressCityLabel = Utils.findRequiredViewAsType(source, R.id.label_stop_address_city, "field 'stopAddressCityLabel'", TextView.class);
    // Bound as a plain View with no cast, so any view type at this id satisfies the binding.
    view = Utils.findRequiredView(source, R.id.button_address_stop_clear, "field 'stopAddressClearButton' and method 'clearStopAddress'");
    target.stopAddressClearButton = view;
    stopAddressClearButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clearStopAddress();
      }
    });
    target.addressSeparator = Utils.findRequiredView(source, R.id.separator_addresses, "field 'addressSeparator'");
    target.cabSelectionContainer = Utils.findRequiredView(source, R.id.container_cab_selection, "field 'cabSelectionContainer'");
    target.driverAvatarView = Utils.findRequiredViewAsType(source, R.id.image_driver_avatar, "field 'driverAvatarView'", ImageView.class);
    target.driverRatingView = Utils.findRequiredViewAsType(source, R.id.label_driver_rating, "field 'driverRatingView'", ImageView.class);
    target.driverTitleLabel = Utils.findRequiredViewAsType(source, R.id.label_driver_title, "field 'driverTitleLabel'", TextView.class);
    target.driverNameLabel = Utils.findRequiredViewAsType(source, R.id.label_driver_name, "field 'driverNameLabel'", TextView.class);
    target.driverDescriptionLabel = Utils.findRequiredViewAsType(source, R.id.label_driver_description, "field 'driverDescriptionLabel'", TextView.class);
    target.cabProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_cab, "field 'cabProgressBar'", ProgressBar.class);
    target.optionsContainer = Utils.findRequiredView(source, R.id.container_options_selection, "field 'optionsContainer'");
    target.optionCombiIcon = Utils.findRequiredViewAsType(source, R.id.icon_option_combi, "field 'optionCombiIcon'", ImageView.class);
    target.optionVanIcon = Utils.findRequiredViewAsType(source, R.id.icon_option_van, "field 'optionVanIcon'", ImageView.class);
    target.optionPremiumIcon = Utils.findRequiredViewAsType(source, R.id.icon_option_premium, "field 'optionPremiumIcon'", ImageView.class);
    target.optionBoosterSeatSmallIcon = Utils.findRequiredViewAsType(source, R.id.icon_option_booster_seat_small, "field 'optionBoosterSeatSmallIcon'", ImageView.class);
    target.optionBoosterSeatBigIcon = Utils.findRequiredViewAsType(source, R.id.icon_option_booster_seat_big, "field 'optionBoosterSeatBigIcon'", ImageView.class);
    target.messageView = Utils.findRequiredViewAsType(source, R.id.label_message, "field 'messageView'", TextView.class);
    target.cabErrorLabel = Utils.findRequiredViewAsType(source, R.id.label_cab_error, "field 'cabErrorLabel'", TextView.class);
    // Tapping the status container toggles the drawer that is bound further down as
    // drawerContainer.
    view = Utils.findRequiredView(source, R.id.container_cab_status, "field 'cabStatusContainer' and method 'toggleDrawer'");
    target.cabStatusContainer = view;
    cabStatusContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toggleDrawer();
      }
    });
    // The rating and ride type containers each open a dialog, while the labels and icons inside
    // them are bound as separate fields.
    view = Utils.findRequiredView(source, R.id.container_rating, "field 'ratingContainer' and method 'displayRatingDialog'");
    target.ratingContainer = view;
    ratingContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.displayRatingDialog();
      }
    });
    target.rideTypeLabel = Utils.findRequiredViewAsType(source, R.id.label_ride_type, "field 'rideTypeLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.container_ride_type, "field 'rideTypeContainer' and method 'displayRideTypeDialog'");
    target.rideTypeContainer = view;
    rideTypeContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.displayRideTypeDialog();
      }
    });
    // ratingPlaceholder and ratingTitle use findRequiredView without a type, so they only need to
    // exist in the layout.
    target.ratingPlaceholder = Utils.findRequiredView(source, R.id.label_rating, "field 'ratingPlaceholder'");
    target.ratingTitle = Utils.findRequiredView(source, R.id.label_rating_title, "field 'ratingTitle'");
    target.ratingStars = Utils.findRequiredViewAsType(source, R.id.label_rating_stars, "field 'ratingStars'", ImageView.class);
    target.ratingComment = Utils.findRequiredViewAsType(source, R.id.label_rating_comment, "field 'ratingComment'", TextView.class);
    // Must be a SwipeLinearLayout; any other view type at this id fails the binding.
    target.drawerContainer = Utils.findRequiredViewAsType(source, R.id.container_drawer, "field 'drawerContainer'", SwipeLinearLayout.class);
    target.drawerContentContainer = Utils.findRequiredView(source, R.id.container_drawer_content, "field 'drawerContentContainer'");
    // The guest button gets a typed ImageView field as well as its click handler, both from the
    // same lookup.
    view = Utils.findRequiredView(source, R.id.button_guest, "field 'guestButton' and method 'displayGuestDialog'");
    target.guestButton = Utils.castView(view, R.id.button_guest, "field 'guestButton'", ImageView.class);
    guestButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.displayGuestDialog();
      }
    });
    // The compass pin image and the clickable compass background are separate views; only the
    // background resets the map rotation.
    target.compassView = Utils.findRequiredViewAsType(source, R.id.button_compass_pin, "field 'compassView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.button_compass, "field 'compassBackground' and method 'resetMapRotation'");
    target.compassBackground = view;
    compassBackgroundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.resetMapRotation();
      }
    });
    target.transportTypeIcon = Utils.findRequiredViewAsType(source, R.id.icon_transport_type, "field 'transportTypeIcon'", ImageView.class);
    target.transportTypeLabel = Utils.findRequiredViewAsType(source, R.id.label_transport_type, "field 'transportTypeLabel'", TextView.class);
    target.transportFeeLabel = Utils.findRequiredViewAsType(source, R.id.label_transport_fee, "field 'transportFeeLabel'", TextView.class);
    target.pickupTimeContainer = Utils.findRequiredView(source, R.id.container_cab_drive_pickup_time, "field 'pickupTimeContainer'");
    target.pickupTimeLabel = Utils.findRequiredViewAsType(source, R.id.label_cab_drive_pickup_time, "field 'pickupTimeLabel'", TextView.class);
    target.stopAddressTitle = Utils.findRequiredViewAsType(source, R.id.label_stop_address_title, "field 'stopAddressTitle'", TextView.class);
    target.stopAddressPatternView = Utils.findRequiredViewAsType(source, R.id.icon_address_stop, "field 'stopAddressPatternView'", ImageView.class);
    target.rideTypeIconView = Utils.findRequiredViewAsType(source, R.id.icon_private_ride, "field 'rideTypeIconView'", ImageView.class);
    target.optionsIconView = Utils.findRequiredViewAsType(source, R.id.icon_options, "field 'optionsIconView'", ImageView.class);
    target.ratingOptionView = Utils.findRequiredViewAsType(source, R.id.icon_rating_option, "field 'ratingOptionView'", ImageView.class);
    target.orderIdView = Utils.findRequiredViewAsType(source, R.id.label_cab_drive_order_id, "field 'orderIdView'", TextView.class);
    // The call driver button is stored untyped, both on the activity and in callDriveButtonView.
    view = Utils.findRequiredView(source, R.id.button_call_driver, "field 'callDriveButton' and method 'callDriver'");
    target.callDriveButton = view;
    callDriveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.callDriver();
      }
    });
    // The menu button has no field on the activity, so it is kept only in menuButtonView for its
    // listener, and unbind has no activity field to clear for it.
    view = Utils.findRequiredView(source, R.id.button_menu, "method 'showMenu'");
    menuButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showMenu();
      }
    });

    // The colors are resolved once, from the source view's context, and stored as plain ints on
    // the activity; unbind leaves them in place.
    Context context = source.getContext();
    target.orangeColor = ContextCompat.getColor(context, R.color.text_orange);
    target.blueColor = ContextCompat.getColor(context, R.color.button_blue_normal);
  }

  /**
   * A second call throws, because target is set to null before anything else is cleared.
   */
  @Override
  public void unbind() {
    // The local copy keeps the activity reachable for the clearing below after the field has been
    // reset.
    CabDriveActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every view field drops the activity's references into the layout once the binding
    // ends.
    target.fragmentContainer = null;
    target.mapView = null;
    target.addressesContainer = null;
    target.startAddressLabel = null;
    target.startAddressCityLabel = null;
    target.titleLabel = null;
    target.plannedPickupTimeTitle = null;
    target.plannedPickupTimeLabel = null;
    target.cabDetailsLabel = null;
    target.orderCancelButton = null;
    target.stopAddressContainer = null;
    target.stopAddressLabel = null;
    target.stopAddressCityLabel = null;
    target.stopAddressClearButton = null;
    target.addressSeparator = null;
    target.cabSelectionContainer = null;
    target.driverAvatarView = null;
    target.driverRatingView = null;
    target.driverTitleLabel = null;
    target.driverNameLabel = null;
    target.driverDescriptionLabel = null;
    target.cabProgressBar = null;
    target.optionsContainer = null;
    target.optionCombiIcon = null;
    target.optionVanIcon = null;
    target.optionPremiumIcon = null;
    target.optionBoosterSeatSmallIcon = null;
    target.optionBoosterSeatBigIcon = null;
    target.messageView = null;
    target.cabErrorLabel = null;
    target.cabStatusContainer = null;
    target.ratingContainer = null;
    target.rideTypeLabel = null;
    target.rideTypeContainer = null;
    target.ratingPlaceholder = null;
    target.ratingTitle = null;
    target.ratingStars = null;
    target.ratingComment = null;
    target.drawerContainer = null;
    target.drawerContentContainer = null;
    target.guestButton = null;
    target.compassView = null;
    target.compassBackground = null;
    target.transportTypeIcon = null;
    target.transportTypeLabel = null;
    target.transportFeeLabel = null;
    target.pickupTimeContainer = null;
    target.pickupTimeLabel = null;
    target.stopAddressTitle = null;
    target.stopAddressPatternView = null;
    target.rideTypeIconView = null;
    target.optionsIconView = null;
    target.ratingOptionView = null;
    target.orderIdView = null;
    target.callDriveButton = null;

    // Listeners are removed through the saved views, because the activity's fields that pointed at
    // several of these views were already nulled above.
    orderCancelButtonView.setOnClickListener(null);
    orderCancelButtonView = null;
    stopAddressContainerView.setOnClickListener(null);
    stopAddressContainerView = null;
    stopAddressClearButtonView.setOnClickListener(null);
    stopAddressClearButtonView = null;
    cabStatusContainerView.setOnClickListener(null);
    cabStatusContainerView = null;
    ratingContainerView.setOnClickListener(null);
    ratingContainerView = null;
    rideTypeContainerView.setOnClickListener(null);
    rideTypeContainerView = null;
    guestButtonView.setOnClickListener(null);
    guestButtonView = null;
    compassBackgroundView.setOnClickListener(null);
    compassBackgroundView = null;
    callDriveButtonView.setOnClickListener(null);
    callDriveButtonView = null;
    menuButtonView.setOnClickListener(null);
    menuButtonView = null;

    // Called last, after this binding's own fields and listeners are cleared.
    super.unbind();
  }
}
