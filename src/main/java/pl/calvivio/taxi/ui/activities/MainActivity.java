/*
 * Drives the main map screen for ordering a cab: it turns the position under the map pointer into
 * a start address, resolves it to a street address, polls cab positions and an estimated pickup
 * time, and enables the call button when a pickup time is known or a future order time is set.
 * Map, response and dialog events arrive through EventBus on the main thread. Pickup-time and
 * reverse geolocation requests store their UUID, and a response is applied only while it still
 * matches, so answers for an old position are dropped. The addresses, order time, UUIDs and flags
 * are shared by these handlers and saved across recreation by MainActivity$$Icepick. onResume
 * resets the pickup-time state and restarts location and cab updates, and onPause stops them and
 * caches the zoom.
 */
package pl.calvivio.taxi.ui.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Matrix;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import app.map.CabMapController;
import app.map.PreferenceStore;
import app.support.AppUtils;
import app.support.DebugLog;

import com.carto.core.MapPos;
import com.carto.ui.MapView;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import handlers.CabUpdateHandler;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.calvivio.taxi.CalviVioApplication;
import pl.calvivio.taxi.R;
import pl.calvivio.taxi.models.CabStatusCache;
import pl.calvivio.taxi.models.DataCache;
import pl.calvivio.taxi.models.DialogDefinition;
import pl.calvivio.taxi.models.api.AgreementsInfoRequest;
import pl.calvivio.taxi.models.api.AgreementsInfoResponse;
import pl.calvivio.taxi.models.api.MapCabListRequest;
import pl.calvivio.taxi.models.api.MapCabListResponse;
import pl.calvivio.taxi.models.api.MapCabPickupTimeRequest;
import pl.calvivio.taxi.models.api.MapCabPickupTimeResponse;
import pl.calvivio.taxi.models.api.OrderTime;
import pl.calvivio.taxi.models.api.ReverseGeolocationRequest;
import pl.calvivio.taxi.models.api.ReverseGeolocationResponse;
import pl.calvivio.taxi.models.api.ServerError;
import pl.calvivio.taxi.models.api.SetAgreementsRequest;
import pl.calvivio.taxi.models.data.Address;
import pl.calvivio.taxi.models.data.UserData;
import pl.calvivio.taxi.models.events.AddressPairSelectedEvent;
import pl.calvivio.taxi.models.events.DialogActionEvent;
import pl.calvivio.taxi.models.events.LocationProviderEvent;
import pl.calvivio.taxi.models.events.MapCenterEvent;
import pl.calvivio.taxi.models.events.MapMovementEvent;
import pl.calvivio.taxi.models.events.MapRotationEvent;
import pl.calvivio.taxi.models.events.MapZoomEvent;
import pl.calvivio.taxi.models.events.OrderTimeSelected;
import pl.calvivio.taxi.models.events.TermsActionEvent;
import pl.calvivio.taxi.ui.dialogs.AgreementsDialog;
import pl.calvivio.taxi.ui.dialogs.BaseDialog;
import pl.calvivio.taxi.ui.dialogs.LocationDialog;
import pl.calvivio.taxi.ui.fragments.AddressPairSearchFragment;
import pl.calvivio.taxi.ui.fragments.MenuFragment;
import pl.calvivio.taxi.ui.fragments.OrderTimeFragment;
import pl.calvivio.taxi.ui.views.AutoResizeTextView;

import animations.ExpandCallButtonAnimation;

public class MainActivity extends OrderListActivity {

	private static final int LOCATION_PERMISSIONS_REQUEST_CODE = 4212;

	@BindView(R.id.label_cab_pickup_time) TextView pickupTimeLabel;
	@BindView(R.id.label_cab_pickup_time_unit) TextView pickupTimeUnitLabel;
	@BindView(R.id.progress_cab_pickup_time) ProgressBar pickupTimeProgressBar;
	@BindView(R.id.button_call_cab) Button callCabButton;
	@BindView(R.id.button_compass_pin) ImageView compassView;
	@BindView(R.id.button_compass) View compassBackground;
	@BindView(R.id.label_cab_error) TextView cabErrorLabel;
	@BindView(R.id.button_order_time) ImageView orderTimeButton;
	@BindView(R.id.button_start_address) AutoResizeTextView startAddressLabel;
	@BindView(R.id.button_stop_address) AutoResizeTextView stopAddressLabel;
	@BindView(R.id.label_start_address_city) TextView startAddressSearchCityLabel;
	@BindView(R.id.label_stop_address_city) TextView stopAddressCityLabel;
	@BindView(R.id.button_address_stop_clear) View stopAddressClearButton;
	@BindView(R.id.image_map_pointer) ImageView mapPointer;
	@BindView(R.id.button_location_warning) ImageButton locationWarningButton;
	@BindView(R.id.label_location_warning) TextView locationWarningLabel;
	@BindView(R.id.container_start_address) View startAddressContainer;
	@BindView(R.id.container_stop_address) View stopAddressContainer;
	@BindView(R.id.map_view) View mapView;
	@BindView(R.id.container_map_pointer) View mapPointerContainer;
	@BindView(R.id.container_location_warning) LinearLayout locationWarningContainer;

	/**
	 * Built with this activity and 60000L; it is stopped in onPause and while a fragment covers
	 * the map, and restarted from onResume and onBackStackChanged.
	 */
	private final CabUpdateHandler cabsUpdateHandler = new CabUpdateHandler(this, 60000L);
	/**
	 * Time of the last pickup-time request in ms; pickupTimeUpdateRequired allows a new one only
	 * after more than 60000 ms. onResume and updateOrderTimeCabButton set it to 0 so the next
	 * check passes at once, while map movement sets it to now to hold requests back.
	 */
	private long lastCabPickupTimeUpdateTimestamp = System.currentTimeMillis();
	private FusedLocationProviderClient fusedLocationProviderClient;
	/**
	 * UUID of the pending pickup-time request, or null when none is pending, which
	 * pickupTimeUpdateRequired needs before another is sent. Cleared by a matching response, by
	 * map movement, on resume and when switching to a future order.
	 */
	protected String currentPickupTimeRequestUuid;
	/**
	 * A ReverseGeolocationResponse is applied only if it carries this UUID; map movement sets it
	 * to null so a result for the old position is ignored.
	 */
	protected String currentGeolocationRequestUuid;
	protected Address startAddress = null;
	protected Address stopAddress = null;
	protected OrderTime orderTime;
	protected boolean shouldRequestAllCabs = true;
	/**
	 * Taken from the map controller in onPause and handed back in initMap; -1.0f is the starting
	 * value before any zoom has been cached.
	 */
	protected float mapZoomCache = -1.0f;
	/**
	 * Consecutive failed cab list or pickup-time requests; updateCabWarningView resets it on
	 * success and shows the error label from the fourth failure.
	 */
	protected int cabRequestErrorCount = 0;
	/**
	 * Set by the first requestCabUpdate that actually sends a request. Until then each new map
	 * position asks for cabs unless the map is auto-zooming, and zooming out forces an update only
	 * once it is set.
	 */
	protected boolean initialCabUpdateRequested = false;
	protected CabStatusCache cabStatusCache = new CabStatusCache();
	/**
	 * Set through onActivityChange just before CabOrderActivity is launched, so the following
	 * onStop skips the cab-status report and the map reset; onResume and onStop clear it.
	 */
	private boolean skipNextCabStatusReport;
	/**
	 * Kept so onNetworkRestored can resend reverse geolocation and pickup-time requests for the
	 * last position.
	 */
	private MapPos latestGeolocationMapPos;
	private MenuFragment menuFragment;
	private LocationDialog locationDialog;
	private CabMapController mapManager;
	/**
	 * On RESULT_OK with data, adopts the order time and stop address returned by the order screen.
	 * The order time is assigned directly rather than through setOrderTime, so the call button and
	 * order-time button take it up when onResume runs isOrderTimeFuture.
	 */
	private final ActivityResultLauncher<Intent> cabRequestLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
		if (result.getResultCode() == Activity.RESULT_OK) {
			Intent data = result.getData();
			if (data != null) {
				orderTime = data.getParcelableExtra("orderTime");
				setStopAddress(data.getParcelableExtra("stopAddress"));
			}
		}
	});
	/**
	 * Each batch of location results passes only its last location on to updateLocation.
	 */
	private final LocationCallback locationCallback = new LocationCallback() {
		@Override
		public void onLocationResult(@NonNull LocationResult locationResult) {
			Location location = locationResult.getLastLocation();
			updateLocation(location);
		}
	};

	/**
	 * True only if at least one result came back and every one is PERMISSION_GRANTED; an empty
	 * array counts as not granted. E.g. {GRANTED, DENIED} gives true && false = false.
	 */
	private boolean allPermissionsGranted(int[] grantResults) {
		if (grantResults.length > 0) {
			boolean allPermissionsGranted = true;
			for (int result : grantResults) {
				allPermissionsGranted &= result == PackageManager.PERMISSION_GRANTED;
			}
			return allPermissionsGranted;
		}
		return false;
	}

	/**
	 * Does nothing when no order time is set. Otherwise orderTime is nulled first, so the
	 * isOrderTimeFuture calls made by the steps below return false and cannot re-enter this
	 * method; the handler gets a null order time and the call button goes back to its disabled
	 * look with animation.
	 */
	private void clearOrderTime() {
		if (orderTime != null) {
			orderTime = null;
			orderTimeButton.setSelected(false);
			setUpdateHandlerOrderTime(null, true);
			setCabButtonEnabled(false, true, true);
			// Fetches a fresh estimate right away when one is due, since none was kept while the
			// future order was active.
			if (pickupTimeUpdateRequired()) {
				requestCabPickupTimeUpdate(startAddress);
			}
		}
	}

	@NonNull
	private LocationRequest createLocationRequest() {
		// High-accuracy fixes every 10000 ms, accepted as often as every 5000 ms.
		LocationRequest locationRequest = LocationRequest.create();
		locationRequest.setInterval(10000);
		locationRequest.setFastestInterval(5000);
		locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
		return locationRequest;
	}

	/**
	 * Blocks both address containers while the position is resolved; the reverse geolocation
	 * result or its error enables them again.
	 */
	private void disableAddressSearchButton() {
		startAddressLabel.setRawText(getString(R.string.progress_address_search));
		startAddressSearchCityLabel.setText(null);
		startAddressContainer.setEnabled(false);
		stopAddressContainer.setEnabled(false);
	}
	
	private void dismissLocationDialog() {
		if (locationDialog != null) {
			locationDialog.dismiss();
		}
	}
	
	private void displayOrderTimeExpirationDialog() {
		BaseDialog.newInstance(new DialogDefinition(R.string.dialog_order_time_expired)).show(this);
	}

	/**
	 * Hands the handler the current order time without scheduling, then starts it only when no
	 * fragment covers the map, passing the flag through unchanged.
	 */
	private void enableCabUpdates(boolean enable) {
		setUpdateHandlerOrderTime(orderTime, false);
		if (!fragmentsDisplayed()) {
			cabsUpdateHandler.start(enable);
		}
	}

	private void expandCallCabButton(boolean isFuture) {
		mapPointer.setImageResource(isFuture ? R.drawable.map_pointer_clock : R.drawable.map_pointer);
		ExpandCallButtonAnimation anim = new ExpandCallButtonAnimation(callCabButton);
		anim.setDuration(500);
		callCabButton.startAnimation(anim);
	}

	/**
	 * Picks up a MapPos still held as a sticky event; the MapPos handler removes the sticky copy,
	 * so a position already handled returns null here and is not processed twice.
	 */
	private void handlePendingGeolocationEvents() {
		MapPos mapPos = EventBus.getDefault().getStickyEvent(MapPos.class);
		if (mapPos != null) {
			this.onEventMainThread(mapPos);
		}
	}

	private void handleReverseGeolocationError() {
		startAddressLabel.setRawText(getString(R.string.button_address_search_error));
		startAddressSearchCityLabel.setText(null);
		startAddressContainer.setEnabled(true);
		stopAddressContainer.setEnabled(true);
	}

	@Override
	protected int getCurrentStatus() {
		return 0;
	}

	/**
	 * Both fine and coarse location must be granted; either one alone counts as no permission.
	 */
	private boolean hasLocationPermissions() {
		return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
				ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.activity_main;
	}

	/**
	 * Routes failures by request class. A cab list failure only counts toward the error label; a
	 * pickup-time failure also disables the call button without animation, blanks the minutes and
	 * hides the progress bar; a reverse geolocation failure shows the search error; anything else
	 * goes to the superclass.
	 */
	@Override
	protected void handleServerError(ServerError error) {
		if (error.isRequestClass(MapCabListRequest.class)) {
			updateCabWarningView(false);
		} else if (error.isRequestClass(MapCabPickupTimeRequest.class)) {
			updateCabWarningView(false);
			setCabButtonEnabled(false, true, false);
			pickupTimeLabel.setText(R.string.filler);
			setPickupTimeProgressBar(false);
		} else if (error.isRequestClass(ReverseGeolocationRequest.class)) {
			handleReverseGeolocationError();
		} else {
			super.handleServerError(error);
		}
	}

	/**
	 * Sends the agreements request only when cached user data asks for the agreements screen; the
	 * response handler below resets that flag.
	 */
	private void initAgreementsCheck() {
		UserData userData = DataCache.getInstance().getUserData();
		if (userData != null && userData.isShowAgreementScreen()) {
			new AgreementsInfoRequest().send();
		}
	}

	/**
	 * Only asks for missing permissions here; the location client itself is created in
	 * verifyFusedLocationProvider, called from onResume.
	 */
	private void initFusedLocationProvider() {
		if (!hasLocationPermissions()) {
			requestLocationPermissions();
		}
	}

	/**
	 * initMapManager must have run first. The start and stop addresses and cached zoom, possibly
	 * restored from saved state, go to the map controller, and resizing waits for the pointer
	 * container's layout.
	 */
	private void initMap() {
		mapManager.setAddresses(startAddress, stopAddress, mapZoomCache);
		registerForMapUpdate();
	}

	private void initMapManager() {
		MapView mapView = findViewById(R.id.map_view);
		mapManager = new CabMapController(mapView);
	}

	/**
	 * True when the GPS or the network provider is enabled; a null LocationManager counts as
	 * unavailable.
	 */
	private boolean isLocationProviderAvailable() {
		LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		return locationManager != null && (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
	}

	/**
	 * Has side effects: an order time that isFuture(1500000L) rejects triggers the expiry dialog
	 * and is cleared, so later calls return false. With no order time it just returns false.
	 */
	private boolean isOrderTimeFuture() {
		if (orderTime != null) {
			if (orderTime.isFuture(1500000L)) {
				return true;
			}
			else {
				displayOrderTimeExpirationDialog();
				clearOrderTime();
			}
		}
		return false;
	}

	private void navigateToLocationSettings() {
		// New task flag so settings open as their own task; the result comes back through
		// LocationProviderEvent and onResume, not through this call.
		Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	/**
	 * Polling stops while any fragment covers the map; when the last one is gone, the order time
	 * is reapplied without scheduling and the handler restarts with false.
	 */
	@Override
	public void onBackStackChanged() {
		super.onBackStackChanged();
		if (fragmentsDisplayed()) {
			cabsUpdateHandler.stop();
		}
		else {
			setUpdateHandlerOrderTime(orderTime, false);
			cabsUpdateHandler.start(false);
		}
	}

	/**
	 * Opens this app's details page in system settings as a separate task, kept out of history and
	 * recents; a failure to start it is logged rather than thrown.
	 */
	private void openApplicationSystemSettings() {
		try {
			Intent intent = new Intent();
			intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setData(Uri.parse("package:" + getPackageName()));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			startActivity(intent);
		} catch (Exception e) {
			DebugLog.logException(e);
		}
	}

	/**
	 * All three must hold: a start address, no pickup-time request pending and more than 60000 ms
	 * since the last one. E.g. last at 10000 and now 75000 gives 65000 > 60000, so true; after
	 * onResume the stored 0 makes the gap large enough at once.
	 */
	private boolean pickupTimeUpdateRequired() {
		return startAddress != null && currentPickupTimeRequestUuid == null
				&& System.currentTimeMillis() - lastCabPickupTimeUpdateTimestamp > 60000L;
	}

	// Resizes the map once the pointer container has been laid out
	private void registerForMapUpdate() {
		mapPointerContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// The listener removes itself first so the resize runs once; the new layout params
				// cause another layout pass that would otherwise call it again.
				AppUtils.removeGlobalLayoutListener(mapPointerContainer, this);
				resizeMapView();
			}
		});
	}

	/**
	 * Reports only when the cache says cabs are unavailable, updating its hash with this context
	 * before sending its event to the application's tracker.
	 */
	private void reportCabStatusOnExit() {
		if (cabStatusCache.isCabUnavailable()) {
			cabStatusCache.updateHash(this);
			((CalviVioApplication) getApplication()).getTracker().send(cabStatusCache.getEvent());
		}
	}

	/**
	 * Called right before CabOrderActivity is launched so the next onStop keeps the map state and
	 * sends no report.
	 */
	@Override
	protected void onActivityChange() {
		skipNextCabStatusReport = true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		logAnalyticsEvent(R.string.firebase_activity_main);
		initMapManager();
		initFusedLocationProvider();
		updateStopAddressField();
		initMap();
		initAgreementsCheck();
	}

	/**
	 * A sticky subscription, so a position posted before registration is still delivered. Each
	 * position becomes a new start address with reverse geolocation and pickup-time requests, and
	 * the sticky copy is removed so it is not handled again; the first cab list request is sent
	 * from here unless the map controller is auto-zooming.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN, priority = 1, sticky = true)
	public void onEventMainThread(MapPos mapPos) {
		latestGeolocationMapPos = mapPos;
		sendGeolocationRequest(mapPos);
		EventBus.getDefault().removeStickyEvent(mapPos);
		if (!mapManager.isAutoZoom() && !initialCabUpdateRequested) {
			requestCabUpdate();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(AgreementsInfoResponse response) {
		dismissProgressDialog();
		final UserData userData = DataCache.getInstance().getUserData();
		if (userData != null) {
			userData.resetShowAgreementsScreen();
		}
		if (response.isValid()) {
			response.invalidate();
			if (response.hasNewAgreements()) {
				logAnalyticsEvent(R.string.firebase_dialog_agreements);
				AgreementsDialog.newInstance(null, response).show(this);
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
	public void onEventMainThread(MapCabListResponse response) {
		// Only when handleStatusChange accepts the response: the error count is reset, the cab
		// markers are updated and a pickup-time request is sent if one is due.
		if (handleStatusChange(response)) {
			updateCabWarningView(true);
			mapManager.setCabResponse(response);
			if (pickupTimeUpdateRequired()) {
				requestCabPickupTimeUpdate(startAddress);
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
	public void onEventMainThread(MapCabPickupTimeResponse response) {
		if (handleStatusChange(response)) {
			updateCabWarningView(true);
			if (response.matchesRequestUuid(currentPickupTimeRequestUuid)) {
				cabStatusCache.updateStatus(response, startAddress);
				setPickupTimeProgressBar(false);
				Integer pickupTimeMin = response.getPickupTimeMin();
				boolean pickupTimeAvailable = pickupTimeMin != null;
				setCabButtonEnabled(pickupTimeAvailable, true, true);
				if (pickupTimeAvailable) {
					pickupTimeLabel.setText(String.format("%d", pickupTimeMin));
				} else {
					pickupTimeLabel.setText(R.string.filler);
				}
				currentPickupTimeRequestUuid = null;
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
	public void onEventMainThread(ReverseGeolocationResponse response) {
		// Stale responses fail the UUID match and are dropped. The data fills in the startAddress
		// made in sendGeolocationRequest; without a human-readable result the search error is
		// shown and both containers are enabled again.
		if (response.matchesRequestUuid(currentGeolocationRequestUuid)) {
			startAddress.updateWithGeolocationData(response);
			if (startAddress.hasHumanReadableAddress()) {
				cabStatusCache.updateAddress(startAddress);
				startAddressLabel.setRawText(startAddress.getStreetOrCity(), startAddress.getNumber());
				startAddressSearchCityLabel.setText(startAddress.getCity());
				startAddressContainer.setEnabled(true);
				stopAddressContainer.setEnabled(true);
			} else {
				handleReverseGeolocationError();
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
	public void onEventMainThread(AddressPairSelectedEvent event) {
		startAddress = event.getStartAddress();
		startAddressLabel.setRawText(startAddress.getStreetOrCity(), startAddress.getNumber());
		startAddressSearchCityLabel.setText(startAddress.getCity());
		mapManager.showAddress(startAddress);
		setStopAddress(event.getStopAddress());
	}

	@Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
	public void onEventMainThread(DialogActionEvent event) {
		if (event.tagEquals("LocationDialog")) {
			locationDialog = null;
			final Object extra = event.getExtra();
			if (extra instanceof Boolean) {
				PreferenceStore.setLocationDialogDisabled(this, (Boolean) extra);
			}
			if (event.isPositive()) {
				navigateToLocationSettings();
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
	public void onEventMainThread(LocationProviderEvent event) {
		// Provider changes refresh only the warning views; enabling a provider also closes an open
		// location dialog.
		updateLocationWarningViews(isLocationProviderAvailable());
	}

	@Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
	public void onEventMainThread(MapCenterEvent event) {
		updateCompassBackground();
	}

	@Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
	public void onEventMainThread(MapMovementEvent event) {
		disableAddressSearchButton();
		setPickupTimeProgressBar(true);
		currentGeolocationRequestUuid = null;
		currentPickupTimeRequestUuid = null;
		lastCabPickupTimeUpdateTimestamp = System.currentTimeMillis();
	}

	@Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
	public void onEventMainThread(MapRotationEvent event) {
		final float rotation = event.getRotation();
		final Matrix matrix = new Matrix();
		// Rotates the compass image about its centre, e.g. a 100 by 100 view pivots at (50, 50).
		matrix.postRotate(rotation, compassView.getWidth() / 2.0f, compassView.getHeight() / 2.0f);
		compassView.setImageMatrix(matrix);
		updateCompassBackground();
	}

	@Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
	public void onEventMainThread(MapZoomEvent event) {
		// Records whether the next cab list request should cover all cabs; once the first request
		// has gone out, zooming out forces an update at once.
		shouldRequestAllCabs = event.isZoomedOut();
		if (initialCabUpdateRequested && shouldRequestAllCabs) {
			cabsUpdateHandler.forceUpdate();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
	public void onEventMainThread(OrderTimeSelected event) {
		// This local shadows the field. A time that is no longer future is replaced by null after
		// the expiry dialog, so it clears any current order time.
		OrderTime orderTime = event.getOrderTime();
		if (orderTime != null) {
			if (!orderTime.isFuture(1500000L)) {
				orderTime = null;
				displayOrderTimeExpirationDialog();
			}
		}
		// Nothing changes when the chosen time equals the current one; otherwise a non-null time
		// is set and null clears it.
		if (!OrderTime.orderTimeEquals(orderTime, this.orderTime)) {
			if (orderTime != null) {
				setOrderTime(orderTime);
			} else {
				clearOrderTime();
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(TermsActionEvent event) {
		// The progress dialog stays up until something else dismisses it; nothing in this class
		// does so for this request.
		this.showProgressDialog(R.string.progress_set_agreements);
		new SetAgreementsRequest(event.getAgreements()).send();
	}

	@Override
	protected void onNetworkRestored() {
		super.onNetworkRestored();
		if (latestGeolocationMapPos != null) {
			sendGeolocationRequest(latestGeolocationMapPos);
		}
		cabsUpdateHandler.forceUpdate();
		mapManager.refreshTileLayer();
	}

	@Override
	protected void onPause() {
		// Polling and location updates stop while the screen is hidden; the zoom is cached so
		// initMap or saved state can restore it.
		cabsUpdateHandler.stop();
		stopLocationUpdates();
		mapZoomCache = mapManager.getZoom();
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// With every permission granted and the client already created, location updates start
		// now.
		if (allPermissionsGranted(grantResults)) {
			if (fusedLocationProviderClient == null) {
				initFusedLocationProvider();
			}
			else {
				startLocationUpdates();
			}
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Reuses a menu fragment kept across recreation, found under its class string as the tag,
		// so showMenu does not create a second instance.
		super.onRestoreInstanceState(savedInstanceState);
		if (menuFragment == null) {
			menuFragment = (MenuFragment) getSupportFragmentManager().findFragmentByTag(MenuFragment.class.toString());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		skipNextCabStatusReport = false;
		// Handles a position that is still sticky before location updates and cab polling begin.
		handlePendingGeolocationEvents();
		boolean hasLocationProvider = fusedLocationProviderClient != null;
		if (hasLocationProvider) {
			startLocationUpdates();
		}
		else {
			verifyFusedLocationProvider();
		}

		// Hidden first so a later setCabButtonEnabled call with animation expands it again, while
		// a reset leaves it hidden with the full pointer image.
		callCabButton.setVisibility(View.GONE);
		currentPickupTimeRequestUuid = null;
		// Zero makes the next pickupTimeUpdateRequired check pass as soon as a start address
		// exists.
		lastCabPickupTimeUpdateTimestamp = 0;
		setPickupTimeProgressBar(false);
		// Also clears an order time that has expired while the screen was away, showing the expiry
		// dialog.
		boolean isOrderTimeFuture = isOrderTimeFuture();
		if (isOrderTimeFuture) {
			updateOrderTimeCabButton();
		} else {
			resetCabButton();
		}
		updatePickupTimeViews(false, isOrderTimeFuture);
		orderTimeButton.setSelected(isOrderTimeFuture);
		// Passes true to the handler only when there is no location client yet.
		enableCabUpdates(!hasLocationProvider);
		updateLocationAvailability();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Unless an order screen launch set the skip flag, unavailable cabs are reported and the
		// map controller is reset; the flag is cleared either way.
		if (!skipNextCabStatusReport) {
			reportCabStatusOnExit();
			mapManager.reset();
		}
		skipNextCabStatusReport = false;
	}

	@OnClick(R.id.container_start_address)
	void showStartAddressSearch() {
		// 0 asks the search screen to focus the start field and 1 the stop field.
		showAddressSearch(0);
	}

	@OnClick(R.id.container_stop_address)
	void showStopAddressSearch() {
		showAddressSearch(1);
	}

	@OnClick(R.id.button_address_stop_clear)
	public void clearStopAddress() {
		setStopAddress(null);
	}

	@OnClick(R.id.button_order_time)
	public void displayOrderTimeFragment() {
		// Opens the picker preset with the current order time; its choice comes back as
		// OrderTimeSelected.
		addFragment(OrderTimeFragment.newInstance(orderTime), R.anim.order_list_slide_in, R.anim.order_list_slide_out);
	}

	@Override
	public void requestCabUpdate() {
		// Nothing is sent while a future order time is set, and isOrderTimeFuture may clear an
		// expired one first. The request covers the map focus and asks for all cabs when
		// shouldRequestAllCabs is set.
		if (!isOrderTimeFuture()) {
			initialCabUpdateRequested = true;
			MapPos focus = mapManager.getFocusWgs84();
			MapCabListRequest request = new MapCabListRequest(focus, shouldRequestAllCabs);
			request.send();
		}
	}

	/**
	 * The parameter shadows the field. Skipped for future orders; the UUID and timestamp are
	 * stored before sending so the response can be matched and duplicates are held back.
	 */
	private void requestCabPickupTimeUpdate(Address startAddress) {
		if (!isOrderTimeFuture()) {
			setPickupTimeProgressBar(true);
			MapCabPickupTimeRequest pickupTimeRequest = new MapCabPickupTimeRequest(startAddress);
			currentPickupTimeRequestUuid = pickupTimeRequest.getUuid();
			lastCabPickupTimeUpdateTimestamp = System.currentTimeMillis();
			pickupTimeRequest.send();
		}
	}

	private void requestLocationPermissions() {
		ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_PERMISSIONS_REQUEST_CODE);
	}

	private void resetCabButton() {
		// Disabled look with the text updated and no expand animation.
		setCabButtonEnabled(false, true, false);
	}

	private void resizeMapView() {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mapView.getLayoutParams();
		int pointerContainerTop = mapPointerContainer.getTop();
		// Grows the map by the pointer container's top offset and pulls it up by the same amount.
		// E.g. top 120 and height 800 give height 920 with bottom margin -120.
		params.height = pointerContainerTop + mapView.getHeight();
		params.bottomMargin = -pointerContainerTop;
		mapView.setLayoutParams(params);
	}

	/**
	 * Replaces any earlier start address with one built from the position. The pickup-time request
	 * is sent even when pickupTimeUpdateRequired would say no.
	 */
	private void sendGeolocationRequest(MapPos mapPos) {
		disableAddressSearchButton();
		startAddress = new Address(mapPos);
		ReverseGeolocationRequest request = new ReverseGeolocationRequest(mapPos);
		currentGeolocationRequestUuid = request.getUuid();
		request.send();
		requestCabPickupTimeUpdate(startAddress);
	}

	private void setCabButtonEnabled(boolean pickupTimeAvailable, boolean updateText, boolean animateIfInvisible) {
		// Enabled when a pickup time is known or a future order is set. A future order always gets
		// the day and time text in upper case; otherwise updateText picks the enabled or disabled
		// look. A hidden button expands only when animateIfInvisible is set; otherwise just the
		// pointer image changes.
		boolean isFutureOrder = isOrderTimeFuture();
		callCabButton.setEnabled(pickupTimeAvailable || isFutureOrder);
		if (isFutureOrder) {
			callCabButton.setText(getString(R.string.button_call_cab_future, orderTime.getTomorrowText(this).toUpperCase(), orderTime.getFormattedTime(this).toUpperCase()));
			callCabButton.setBackgroundResource(R.drawable.button_call_cab);
		} else if (updateText) {
			callCabButton.setText(pickupTimeAvailable ? R.string.button_call_cab : R.string.button_call_cab_disabled);
			callCabButton.setBackgroundResource(pickupTimeAvailable ? R.drawable.button_call_cab : R.drawable.button_call_cab_disabled);
		}
		if (callCabButton.getVisibility() == View.GONE && animateIfInvisible) {
			expandCallCabButton(isFutureOrder);
		} else {
			updateMapPointerBackground(isFutureOrder);
		}
	}

	private void setEmptyStopLabel() {
		// Shows the hint in a disabled label when there is no stop address.
		stopAddressLabel.setRawText(getString(R.string.label_address_stop_hint));
		stopAddressLabel.setEnabled(false);
		stopAddressLabel.setText(null);
	}

	/**
	 * Stores the time, switches the button to the future-order look, which also clears markers and
	 * any pending pickup-time request, and schedules the handler for it.
	 */
	private void setOrderTime(OrderTime orderTime) {
		this.orderTime = orderTime;
		updateOrderTimeCabButton();
		orderTimeButton.setSelected(true);
		setUpdateHandlerOrderTime(orderTime, true);
	}

	/**
	 * Showing progress also disables the call button, without changing its text and without
	 * animating.
	 */
	private void setPickupTimeProgressBar(boolean visible) {
		boolean isFutureOrder = isOrderTimeFuture();
		updatePickupTimeViews(visible, isFutureOrder);
		updateMapPointerBackground(isFutureOrder);
		if (visible) {
			setCabButtonEnabled(false, false, false);
		}
	}

	/**
	 * The field, the label and the map destination are updated together; null clears all three.
	 */
	private void setStopAddress(Address address) {
		stopAddress = address;
		updateStopAddressField();
		mapManager.setDestination(stopAddress);
	}

	/**
	 * Schedules the handler for the order time only when asked and no fragment covers the map;
	 * otherwise it just hands the time over, with the same 1500000L argument.
	 */
	private void setUpdateHandlerOrderTime(OrderTime orderTime, boolean shouldSet) {
		if (shouldSet && !fragmentsDisplayed()) {
			cabsUpdateHandler.scheduleForOrderTime(orderTime, 1500000L);
		} else {
			cabsUpdateHandler.setOrderTime(orderTime, 1500000L);
		}
	}

	private void showAddressSearch(int focus) {
		replaceFragment(AddressPairSearchFragment.newOrderInstance(focus, startAddress, stopAddress));
	}

	@OnClick(R.id.button_menu)
	void showMenu() {
		// Created once and reused on later menu presses.
		if (menuFragment == null) {
			menuFragment = MenuFragment.newInstance(0);
		}
		addFragment(menuFragment, R.anim.menu_slide_in, R.anim.menu_slide_out);
	}

	@OnClick(R.id.button_location)
	void showLocationDialog() {
		if (hasLocationPermissions()) {
			if (locationDialog == null) {
				locationDialog = LocationDialog.newInstance();
				locationDialog.show(this);
			}
		} else if (userHasPermanentlyDeniedPermissions()) {
			openApplicationSystemSettings();
		} else {
			requestLocationPermissions();
		}
	}

	@OnClick(R.id.button_compass)
	void resetMapRotation() {
		// The first press turns the map back to north-up; a press when it is already north-up
		// recenters it.
		if (!mapManager.isNorthUp()) {
			mapManager.resetRotation();
		} else {
			mapManager.recenter();
		}
	}

	@OnClick(R.id.button_call_cab_expanded)
	void startCabOrderActivityForCurrentAddress() {
		startCabOrderActivity(startAddress);
	}

	public void startCabOrderActivity(Address address) {
		// Only an address with a human-readable form can be ordered; otherwise a toast is shown.
		// The stop address and a still-future order time go along when present, and
		// onActivityChange is called before the launch so onStop neither reports nor resets the
		// map.
		if (address != null && address.hasHumanReadableAddress()) {
			Intent intent = new Intent(this, CabOrderActivity.class);
			intent.putExtra("address", address);
			if (stopAddress != null) {
				intent.putExtra("stopAddress", stopAddress);
			}
			if (isOrderTimeFuture()) {
				intent.putExtra("orderTime", orderTime);
			}
			this.onActivityChange();
			cabRequestLauncher.launch(intent);
		} else {
			showToast(R.string.dialog_error_cab_start_address);
		}
	}

	private void startLocationUpdates() {
		// Requires the client and both permissions. Callbacks run on the calling thread's looper,
		// which is the main thread when called from onResume.
		if (fusedLocationProviderClient != null && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
				ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			LocationRequest locationRequest = createLocationRequest();
			fusedLocationProviderClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
		}
	}

	private void stopLocationUpdates() {
		if (fusedLocationProviderClient != null) {
			fusedLocationProviderClient.removeLocationUpdates(locationCallback);
		}
	}

	// The error label appears only after four consecutive failed requests
	private void updateCabWarningView(boolean requestSucceeded) {
		boolean shouldDisplayError;
		if (requestSucceeded) {
			cabRequestErrorCount = 0;
			shouldDisplayError = false;
		} else {
			// Pre-increment: failures 1 to 3 keep the label hidden, and the fourth and later show
			// it until a success resets the count.
			shouldDisplayError = ++cabRequestErrorCount >= 4;
		}
		cabErrorLabel.setVisibility(shouldDisplayError ? View.VISIBLE : View.GONE);
	}

	private void updateCompassBackground() {
		// North-up hides the compass needle and shows the location icon, "off" when the map is
		// near the centre and "on" otherwise; a rotated map shows the compass.
		if (mapManager.isNorthUp()) {
			compassView.setVisibility(View.INVISIBLE);
			compassBackground.setBackgroundResource(mapManager.isNearCenter() ? R.drawable.icon_location_off : R.drawable.icon_location_on);
		} else {
			compassView.setVisibility(View.VISIBLE);
			compassBackground.setBackgroundResource(R.drawable.compass_outside);
		}
	}

	private void updateLocation(Location location) {
		// The compass background is refreshed only when the controller reports the location near
		// the centre.
		boolean locationIsNearCenter = mapManager.onLocationChanged(location);
		if (locationIsNearCenter) {
			updateCompassBackground();
		}
	}

	private void updateLocationAvailability() {
		// Without permissions only the permission warning is shown. With them, the dialog opens
		// only when no provider is on, no fragment covers the map and the user has not turned the
		// dialog off.
		if (hasLocationPermissions()) {
			boolean locationProviderAvailable = isLocationProviderAvailable();
			updateLocationWarningViews(locationProviderAvailable);
			if (!locationProviderAvailable && !fragmentsDisplayed() && !PreferenceStore.isLocationDialogDisabled(this)) {
				showLocationDialog();
			}
		} else {
			updateLocationPermissionsWarningViews();
		}
	}

	private void updateLocationPermissionsWarningViews() {
		locationWarningLabel.setText(R.string.error_localisation_permissions);
		locationWarningContainer.setVisibility(View.VISIBLE);
		locationWarningButton.setVisibility(View.VISIBLE);
	}

	private void updateLocationWarningViews(boolean providerAvailable) {
		locationWarningLabel.setText(R.string.label_location_warning);
		locationWarningContainer.setVisibility(providerAvailable ? View.GONE : View.VISIBLE);
		locationWarningButton.setVisibility(providerAvailable ? View.GONE : View.VISIBLE);
		// A provider coming back closes any open location dialog.
		if (providerAvailable) {
			dismissLocationDialog();
		}
	}

	private void updateMapPointerBackground(boolean orderTimeFuture) {
		// A hidden call button gets the full pointer image; a visible one the clock pointer for
		// future orders or the plain one.
		if (callCabButton.getVisibility() == View.GONE) {
			mapPointer.setImageResource(R.drawable.map_pointer_full);
		} else {
			mapPointer.setImageResource(orderTimeFuture ? R.drawable.map_pointer_clock : R.drawable.map_pointer);
		}
	}

	private void updateOrderTimeCabButton() {
		// Future-order mode needs no pickup estimate, so errors and markers are cleared, any
		// pending request is dropped and the timestamp zeroed before the button is enabled with
		// animation.
		updateCabWarningView(true);
		mapManager.clearMarkers();
		currentPickupTimeRequestUuid = null;
		lastCabPickupTimeUpdateTimestamp = 0;
		setPickupTimeProgressBar(false);
		setCabButtonEnabled(true, true, true);
	}

	private void updatePickupTimeViews(boolean pickupTimeUpdateInProgress, boolean orderTimeFuture) {
		// Minutes and unit show only when no update runs and no future order is set, and progress
		// only during an update for an immediate order. E.g. (true, false) hides the label and
		// shows progress, while (false, true) hides all three.
		pickupTimeLabel.setVisibility(pickupTimeUpdateInProgress || orderTimeFuture ? View.GONE : View.VISIBLE);
		pickupTimeUnitLabel.setVisibility(pickupTimeUpdateInProgress || orderTimeFuture ? View.GONE : View.VISIBLE);
		pickupTimeProgressBar.setVisibility(!pickupTimeUpdateInProgress || orderTimeFuture ? View.GONE : View.VISIBLE);
	}

	private void updateStopAddressField() {
		if (stopAddress != null) {
			stopAddressLabel.setRawText(stopAddress.getStreetOrCity(), stopAddress.getNumber());
			stopAddressLabel.setEnabled(true);
			stopAddressCityLabel.setText(stopAddress.getCity());
			stopAddressClearButton.setVisibility(View.VISIBLE);
		} else {
			setEmptyStopLabel();
			stopAddressCityLabel.setText(null);
			stopAddressClearButton.setVisibility(View.GONE);
		}
	}

	private boolean userHasPermanentlyDeniedPermissions() {
		// True when a rationale would not be shown for at least one of the two permissions.
		return !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION) ||
				!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION);
	}

	private void verifyFusedLocationProvider() {
		if (fusedLocationProviderClient == null && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
				ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			// Runs once both permissions are granted and no client exists. A known last location
			// moves the map and narrows the cab request; with none known, all cabs are requested
			// at once. Continuous updates start right after.
			fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
			fusedLocationProviderClient.getLastLocation().addOnSuccessListener(this, location -> {
				if (location != null) {
					updateLocation(location);
					shouldRequestAllCabs = false;
				} else {
					shouldRequestAllCabs = true;
					requestCabUpdate();
				}
			});
			startLocationUpdates();
		}
	}
}
