/*
 * Looks up MainActivity's views in the layout, stores them in its fields and routes clicks on
 * eight views to its handler methods, after the parent binding has done the same for the
 * order-list views. The constructor must finish before the activity touches any of these fields.
 * unbind reverses the work: it clears the fields, detaches every listener it attached, then hands
 * over to the parent. A second unbind call throws, because the target reference is cleared on the
 * first.
 */
package pl.calvivio.taxi.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.calvivio.taxi.R;
import pl.calvivio.taxi.ui.views.AutoResizeTextView;

public class MainActivity_ViewBinding extends OrderListActivity_ViewBinding {
  private MainActivity target;

  /**
   * Each click-view field keeps the exact view a listener was put on, so unbind can remove that
   * listener later. These references are kept even where the view is also stored on the activity.
   */
  private View startAddressClickView;

  private View stopAddressClickView;

  private View clearStopAddressClickView;

  private View callCabClickView;

  private View locationWarningClickView;

  private View orderTimeClickView;

  private View compassClickView;

  private View menuClickView;

  /**
   * Searches from the window's decor view, so it only works once the activity's content view has
   * been set; before that, every required lookup fails.
   */
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    // The parent binding runs first, so the inherited order-list fields are already set when this
    // constructor continues.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException when the id is missing, and the quoted text
    // names the field and method that needed it. A layout without this view therefore fails at
    // bind time rather than with a later NullPointerException.
    view = Utils.findRequiredView(source, R.id.container_start_address, "field 'startAddressContainer' and method 'showStartAddressSearch'");
    target.startAddressContainer = view;
    startAddressClickView = view;
    // The debouncing listener suppresses rapid repeated clicks, so a double tap calls the handler
    // once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showStartAddressSearch();
      }
    });
    // findRequiredViewAsType also checks the class, failing at bind time if the layout's view is
    // not an AutoResizeTextView.
    target.startAddressLabel = Utils.findRequiredViewAsType(source, R.id.button_start_address, "field 'startAddressLabel'", AutoResizeTextView.class);
    target.startAddressSearchCityLabel = Utils.findRequiredViewAsType(source, R.id.label_start_address_city, "field 'startAddressSearchCityLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.container_stop_address, "field 'stopAddressContainer' and method 'showStopAddressSearch'");
    target.stopAddressContainer = view;
    stopAddressClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showStopAddressSearch();
      }
    });
    target.stopAddressLabel = Utils.findRequiredViewAsType(source, R.id.button_stop_address, "field 'stopAddressLabel'", AutoResizeTextView.class);
    target.stopAddressCityLabel = Utils.findRequiredViewAsType(source, R.id.label_stop_address_city, "field 'stopAddressCityLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_address_stop_clear, "field 'stopAddressClearButton' and method 'clearStopAddress'");
    target.stopAddressClearButton = view;
    clearStopAddressClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearStopAddress();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_call_cab, "field 'callCabButton' and method 'startCabOrderActivityForCurrentAddress'");
    // The view is first fetched as a plain View for the listener and then cast to Button for the
    // field; a view of another type fails here.
    target.callCabButton = Utils.castView(view, R.id.button_call_cab, "field 'callCabButton'", Button.class);
    callCabClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startCabOrderActivityForCurrentAddress();
      }
    });
    target.mapPointer = Utils.findRequiredViewAsType(source, R.id.image_map_pointer, "field 'mapPointer'", ImageView.class);
    target.mapPointerContainer = Utils.findRequiredView(source, R.id.container_map_pointer, "field 'mapPointerContainer'");
    target.pickupTimeLabel = Utils.findRequiredViewAsType(source, R.id.label_cab_pickup_time, "field 'pickupTimeLabel'", TextView.class);
    target.pickupTimeUnitLabel = Utils.findRequiredViewAsType(source, R.id.label_cab_pickup_time_unit, "field 'pickupTimeUnitLabel'", TextView.class);
    target.pickupTimeProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_cab_pickup_time, "field 'pickupTimeProgressBar'", ProgressBar.class);
    target.locationWarningContainer = Utils.findRequiredViewAsType(source, R.id.container_location_warning, "field 'locationWarningContainer'", LinearLayout.class);
    target.locationWarningLabel = Utils.findRequiredViewAsType(source, R.id.label_location_warning, "field 'locationWarningLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_location_warning, "field 'locationWarningButton' and method 'showLocationDialog'");
    target.locationWarningButton = Utils.castView(view, R.id.button_location_warning, "field 'locationWarningButton'", ImageButton.class);
    locationWarningClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showLocationDialog();
      }
    });
    target.cabErrorLabel = Utils.findRequiredViewAsType(source, R.id.label_cab_error, "field 'cabErrorLabel'", TextView.class);
    target.compassView = Utils.findRequiredViewAsType(source, R.id.button_compass_pin, "field 'compassView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.button_order_time, "field 'orderTimeButton' and method 'displayOrderTimeFragment'");
    target.orderTimeButton = Utils.castView(view, R.id.button_order_time, "field 'orderTimeButton'", ImageView.class);
    orderTimeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.displayOrderTimeFragment();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_compass, "field 'compassBackground' and method 'resetMapRotation'");
    target.compassBackground = view;
    compassClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resetMapRotation();
      }
    });
    target.mapView = Utils.findRequiredView(source, R.id.map_view, "field 'mapView'");
    // The menu button is bound only to showMenu and gets no field on the activity, so
    // menuClickView is its one stored reference.
    view = Utils.findRequiredView(source, R.id.button_menu, "method 'showMenu'");
    menuClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showMenu();
      }
    });
  }

  /**
   * Reads the target into a local and clears it before anything else, which makes a repeated call
   * fail with IllegalStateException instead of clearing twice.
   */
  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the activity's references to the view tree, so code that
    // runs after unbind sees null rather than detached views.
    target.startAddressContainer = null;
    target.startAddressLabel = null;
    target.startAddressSearchCityLabel = null;
    target.stopAddressContainer = null;
    target.stopAddressLabel = null;
    target.stopAddressCityLabel = null;
    target.stopAddressClearButton = null;
    target.callCabButton = null;
    target.mapPointer = null;
    target.mapPointerContainer = null;
    target.pickupTimeLabel = null;
    target.pickupTimeUnitLabel = null;
    target.pickupTimeProgressBar = null;
    target.locationWarningContainer = null;
    target.locationWarningLabel = null;
    target.locationWarningButton = null;
    target.cabErrorLabel = null;
    target.compassView = null;
    target.orderTimeButton = null;
    target.compassBackground = null;
    target.mapView = null;

    // Listeners are removed because each anonymous listener holds the target activity; leaving
    // them would keep it reachable from the views.
    startAddressClickView.setOnClickListener(null);
    startAddressClickView = null;
    stopAddressClickView.setOnClickListener(null);
    stopAddressClickView = null;
    clearStopAddressClickView.setOnClickListener(null);
    clearStopAddressClickView = null;
    callCabClickView.setOnClickListener(null);
    callCabClickView = null;
    locationWarningClickView.setOnClickListener(null);
    locationWarningClickView = null;
    orderTimeClickView.setOnClickListener(null);
    orderTimeClickView = null;
    compassClickView.setOnClickListener(null);
    compassClickView = null;
    menuClickView.setOnClickListener(null);
    menuClickView = null;

    // The parent is unbound last, mirroring the constructor, where it was bound first.
    super.unbind();
  }
}
