/*
 * Runs the screen where a user sets up and places a ride from a start address passed in the
 * intent, with an optional stop address, a scheduled time, options, a driver message and guest
 * info. Requests go out through the API classes, and their replies arrive as bus events. The uuid
 * of the latest cab request and of the latest fee request is stored, and responses or server
 * errors with any other uuid are ignored, so stale replies have no effect. With no defined order
 * time the screen looks for a live cab and shows its driver; with a defined time it only asks for
 * a transport fee and shows a default driver. The transport type (1 for passenger transport,
 * anything else treated as a cab), the selected cab and the stop address together decide the
 * colours, the hints and whether the confirm button is enabled. Confirming can wait for user data,
 * a phone choice or a ride-type dialog before the OrderRequest is sent, and a reply with status 1
 * opens the drive screen and closes this one.
 */
package pl.calvivio.taxi.ui.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.OnClick;

import com.carto.core.ScreenPos;
import com.carto.ui.MapView;

import com.squareup.picasso.Picasso;

import org.greenrobot.eventbus.Subscribe;

import java.util.Vector;

import org.greenrobot.eventbus.ThreadMode;

import app.map.MarkerMapController;
import app.map.PreferenceStore;
import app.support.AppUtils;
import app.support.DelayedEventPoster;

import pl.calvivio.taxi.CalviVioApplication;
import pl.calvivio.taxi.R;
import pl.calvivio.taxi.models.CabStatusCache;
import pl.calvivio.taxi.models.DataCache;
import pl.calvivio.taxi.models.DialogDefinition;
import pl.calvivio.taxi.models.ErrorCode;
import pl.calvivio.taxi.models.OrderStatusData;
import pl.calvivio.taxi.models.api.ApiRequest;
import pl.calvivio.taxi.models.api.CabOptionsRequest;
import pl.calvivio.taxi.models.api.CabProposalResponse;
import pl.calvivio.taxi.models.api.CabRequest;
import pl.calvivio.taxi.models.api.CabResponse;
import pl.calvivio.taxi.models.api.CabTransportTypeRequest;
import pl.calvivio.taxi.models.api.OrderRequest;
import pl.calvivio.taxi.models.api.OrderResponse;
import pl.calvivio.taxi.models.api.OrderTime;
import pl.calvivio.taxi.models.api.ServerError;
import pl.calvivio.taxi.models.api.TransportFeeRequest;
import pl.calvivio.taxi.models.api.TransportFeeResponse;
import pl.calvivio.taxi.models.api.UserAddressRequest;
import pl.calvivio.taxi.models.data.Address;
import pl.calvivio.taxi.models.data.BaseAddress;
import pl.calvivio.taxi.models.data.Cab;
import pl.calvivio.taxi.models.data.CabOptionsWrapper;
import pl.calvivio.taxi.models.data.OrderAdditionalInfo;
import pl.calvivio.taxi.models.data.OrderGuestInfo;
import pl.calvivio.taxi.models.data.UserData;
import pl.calvivio.taxi.models.events.AddressPairSelectedEvent;
import pl.calvivio.taxi.models.events.CabOptionsEvent;
import pl.calvivio.taxi.models.events.DialogActionEvent;
import pl.calvivio.taxi.models.events.ErrorDialogActionEvent;
import pl.calvivio.taxi.models.events.MapMarkerEvent;
import pl.calvivio.taxi.models.events.MapUpdateEvent;
import pl.calvivio.taxi.models.events.OrderTimeSelected;
import pl.calvivio.taxi.models.events.TransportTypeSelected;
import pl.calvivio.taxi.ui.dialogs.BaseDialog;
import pl.calvivio.taxi.ui.dialogs.CabOptionsDialog;
import pl.calvivio.taxi.ui.dialogs.DriverMessageDialog;
import pl.calvivio.taxi.ui.dialogs.ErrorDialog;
import pl.calvivio.taxi.ui.dialogs.GuestDialog;
import pl.calvivio.taxi.ui.dialogs.PhoneSelectionDialog;
import pl.calvivio.taxi.ui.dialogs.RideTypeDialog;
import pl.calvivio.taxi.ui.dialogs.TransportTypeDialog;
import pl.calvivio.taxi.ui.fragments.AddressPairSearchFragment;
import pl.calvivio.taxi.ui.fragments.OrderTimeFragment;
import pl.calvivio.taxi.ui.views.AutoResizeTextView;
import pl.calvivio.taxi.ui.views.SwipeRelativeLayout;

import gestures.SwipeListener;

import pl.calvivio.taxi.ui.dialogs.DismissibleDialog;

/**
 * Overrides the parent's create, network, user-data, server-error and dialog-error hooks;
 * getCurrentStatus returns 0, and that value tags the delayed map updates this screen posts.
 */
public class CabOrderActivity extends OrderListActivity {
    /**
     * Delay passed to DelayedEventPoster for the map update that is posted after the first layout
     * when a stop address is already set.
     */
    private static final int MAP_RESTORE_DELAY = 1000;
    /**
     * These tags tell the two error dialogs apart in the DialogActionEvent handler; the toggle
     * dialog also carries an alternative cab as its extra.
     */
    private static final String CAB_NOT_FOUND_TAG = "CabNotFoundDialog";
    private static final String CAB_TOGGLE_TAG = "CabToggleDialog";

    @BindView(R.id.container_drawer) View drawerContainer;
    @BindView(R.id.container_drawer_swipe) SwipeRelativeLayout swipeContainer;
    @BindView(R.id.container_options_selection) View optionsContainer;
    @BindView(R.id.container_drawer_content) LinearLayout transportTypeContainer;
    @BindView(R.id.container_order_time) View orderTimeContainer;
    @BindView(R.id.container_addresses) View addressesContainer;
    @BindView(R.id.container_pickup_time) RelativeLayout pickupTimeContainer;
    @BindView(R.id.fragment_container) FrameLayout fragmentContainer;
    @BindView(R.id.container_driver_title) View driverContainer;
    @BindView(R.id.container_order_confirmation) View confirmationButtonWrapper;
    @BindView(R.id.container_transport_fee) View transportFeeContainer;
    @BindView(R.id.button_order_confirmation) View orderConfirmationContainer;

    @BindView(R.id.label_transport_type) TextView transportTypeLabel;
    @BindView(R.id.label_transport_fee) TextView transportFeeLabel;
    @BindView(R.id.label_order_time) TextView orderTimeLabel;
    @BindView(R.id.label_driver_rating) ImageView driverRatingView;
    @BindView(R.id.label_driver_name) TextView driverNameLabel;
    @BindView(R.id.label_driver_title) TextView driverTitleLabel;
    @BindView(R.id.label_cab_pickup_time) TextView pickupTimeLabel;
    @BindView(R.id.label_driver_description) TextView driverDescriptionLabel;
    @BindView(R.id.label_message) TextView messageView;

    @BindView(R.id.button_clear_order_time) ImageView clearOrderTimeButton;
    @BindView(R.id.image_driver_avatar) ImageView driverAvatarView;
    @BindView(R.id.progress_cab) ProgressBar cabProgressBar;
    @BindView(R.id.icon_address_stop) ImageView stopAddressPatternView;
    @BindView(R.id.button_stop_address) AutoResizeTextView stopAddressLabel;
    @BindView(R.id.label_stop_address_title) TextView stopAddressTitle;
    @BindView(R.id.label_stop_address_city) TextView stopAddressCityLabel;
    @BindView(R.id.button_order_confirmation_details) Button orderConfirmationButton;

    @BindView(R.id.button_guest) ImageView guestButton;
    @BindView(R.id.button_message) ImageView messageButton;
    @BindView(R.id.icon_transport_type) ImageView transportTypeIcon;
    @BindView(R.id.icon_options) ImageView optionsIconView;
    @BindView(R.id.icon_order_time) ImageView orderTimeIconView;

    @BindView(R.id.icon_option_combi) ImageView optionCombiIcon;
    @BindView(R.id.icon_option_van) ImageView optionVanIcon;
    @BindView(R.id.icon_option_premium) ImageView optionPremiumIcon;
    @BindView(R.id.icon_option_booster_seat_big) ImageView optionBoosterSeatBigIcon;
    @BindView(R.id.icon_option_booster_seat_small) ImageView optionBoosterSeatSmallIcon;

    @BindView(R.id.options_label) View optionsLabel;
    @BindView(R.id.button_address_stop_clear) View stopAddressClearButton;

    @BindColor(R.color.text_orange) int orangeColor;
    @BindColor(R.color.text_blue_pressable) ColorStateList bluePressableColor;
    @BindColor(R.color.text_orange_pressable) ColorStateList orangePressableColor;
    @BindColor(R.color.button_blue_normal) int blueColor;
    @BindColor(R.color.text_red) int hintCriticalColor;

    /**
     * Required: onCreate closes the screen when it is missing or not human-readable, and later
     * methods read it without a null check.
     */
    private Address startAddress;
    protected Address stopAddress;
    protected OrderTime orderTime;
    /**
     * Part of the saved state, so the intent extras are applied only once; after recreation the
     * restored stop address and time are not replaced by the intent's values.
     */
    boolean intentDataLoaded;

    private MarkerMapController mapManager;
    protected Cab selectedCab;
    /**
     * Starts as a non-null wrapper so that updateOptionIcons in onCreate can read it before any
     * options event arrives.
     */
    protected CabOptionsWrapper selectedOptions = new CabOptionsWrapper();
    protected String driverMessage;
    protected OrderGuestInfo guestInfo;
    /**
     * Each id is set when its request is sent and is checked against every reply. Setting
     * currentCabRequestId to null in setOrderTime makes any cab reply still in flight fail that
     * check.
     */
    protected String transportFeeRequestId;
    protected String currentCabRequestId;
    protected boolean isDrawerExpanded;
    protected boolean orderConfirmationPending;
    /**
     * Only kept while a stop address exists; updateTransportFee stores null otherwise.
     */
    protected Long transportFee;
    /**
     * null means no type has been chosen yet, 1 means passenger transport, and any other value is
     * handled as a cab.
     */
    protected Integer transportType;
    /**
     * Stays null until a TransportFeeResponse reports it. While it is null, requestTransportFee
     * sends its request without any other condition.
     */
    protected Boolean isPassengerTransportEnabled;

    /**
     * Cached references to the open dialogs; after recreation they are null and the getters look
     * the dialogs up by tag instead.
     */
    private TransportTypeDialog transportTypeDialog;
    private CabOptionsDialog cabOptionsDialog;
    /**
     * Holds the layout's original hint colours so the stop field can go back to them after the red
     * hint used for passenger transport.
     */
    private ColorStateList hintDefaultColor;

    // -- life cycle
    @Override
    protected int getLayoutRes() {
        return R.layout.activity_cab_order;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logAnalyticsEvent(R.string.firebase_activity_cab_order);
        // Read before any hint colour is changed, so it holds the colours defined in the layout.
        hintDefaultColor = stopAddressLabel.getHintTextColors();

        Intent intent = getIntent();
        startAddress = intent.getParcelableExtra("address");
        // Nothing can be requested without a usable start address, so the screen shows an error
        // toast and closes. finish() still returns a result built from orderTime and stopAddress.
        if (startAddress == null || !startAddress.hasHumanReadableAddress()) {
            showToast(R.string.dialog_error_address_start);
            finish();
            return;
        }

        // The intent data must be in place before the views and the map are set up, because
        // initMap reads isOrderTimeDefined and updateStopAddressField reads stopAddress.
        loadIntentData(intent);
        setStartLabel();
        initMap();
        updateStopAddressField();
        updateOrderTimeViews();
        updateOptionIcons();
        verifyUserAddresses();
        // The drawer offset and the map padding depend on measured view sizes, which exist only
        // after layout, so that work waits for the first global layout.
        registerForLayoutUpdate();
    }

    @Override
    public void finish() {
        // Every exit, including the early error exit in onCreate, hands the current orderTime and
        // stopAddress back to the caller.
        setActivityResult();
        super.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Same start-address condition as onCreate; without a usable start address nothing is
        // refreshed or requested.
        if (startAddress != null && startAddress.hasHumanReadableAddress()) {
            updateMessageFields();
            updateGuestButton();
            // A scheduled order only needs the fee again; otherwise a fresh live cab search runs
            // on every resume.
            if (isOrderTimeDefined()) {
                updateCabViews();
                requestTransportFee();
            } else {
                requestCab();
            }
        }
    }

    // -- configuration
    private void loadIntentData(Intent intent) {
        // Extras only fill fields that are still null, and this runs at most once per saved state,
        // because intentDataLoaded is restored together with the fields.
        if (!intentDataLoaded) {
            if (stopAddress == null && intent.hasExtra("stopAddress")) {
                stopAddress = intent.getParcelableExtra("stopAddress");
            }
            if (orderTime == null && intent.hasExtra("orderTime")) {
                orderTime = intent.getParcelableExtra("orderTime");
            }
            intentDataLoaded = true;
        }
    }

    private void setStartLabel() {
        AutoResizeTextView startLabel = (AutoResizeTextView) findViewById(R.id.button_start_address);
        startLabel.setRawText(startAddress.getStreetOrCity(), startAddress.getNumber());
        TextView startCityLabel = (TextView) findViewById(R.id.label_start_address_city);
        startCityLabel.setText(startAddress.getCity());
        updateOrderConfirmationDetails();
    }

    private void initMap() {
        MapView mapView = (MapView) findViewById(R.id.map_view);
        // The map starts in clock mode when a defined order time is already known; setOrderTime
        // switches the mode later.
        mapManager = new MarkerMapController(mapView, startAddress, isOrderTimeDefined());
    }

    private void registerForLayoutUpdate() {
        ViewTreeObserver viewObserver = fragmentContainer.getViewTreeObserver();
        viewObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so this setup runs only for the first layout
                // pass.
                AppUtils.removeGlobalLayoutListener(fragmentContainer, this);
                updateDrawerOnLayout();
                updateMapOnLayout();
            }
        });
    }

    private void updateMapOnLayout() {
        // Places the pickup-time bubble over the map's popup position as soon as the views have
        // sizes.
        updatePickupTimeContainerPosition(mapManager.getPopupPos());
        if (stopAddress != null) {
            // Posted with a delay and tagged with getCurrentStatus(); the MapUpdateEvent handler
            // acts only when the tag still matches this screen's status.
            postDelayedMapUpdate();
        }
    }

    private void postDelayedMapUpdate() {
        DelayedEventPoster.postEventDelayed(new MapUpdateEvent(getCurrentStatus()), MAP_RESTORE_DELAY);
    }

    private void updateDrawerOnLayout() {
        if (!isDrawerExpanded) {
            // A collapsed drawer is pushed down by the combined height of the order-time and
            // options sections; for example, heights of 120 and 80 px give a translationY of 200.
            // A drawer restored as expanded keeps 0.
            float translationY = orderTimeContainer.getHeight() + optionsContainer.getHeight();
            drawerContainer.setTranslationY(translationY);
        }
        initDrawerSwipeGestureDetector();
    }

    @Override
    protected void onNetworkRestored() {
        super.onNetworkRestored();
        // The cab search is repeated only when no cab is selected and no time is scheduled.
        if (selectedCab == null && !isOrderTimeDefined()) {
            requestCab();
        }
        mapManager.refreshTileLayer();
        verifyUserAddresses();
    }

    private void verifyUserAddresses() {
        DataCache cacheManager = DataCache.getInstance();
        // Addresses are fetched only when the cache does not hold any yet.
        if (!cacheManager.hasUserAddresses()) {
            new UserAddressRequest().send();
        }
    }

    // -- order request handling
    private void requestCab() {
        showProgressDialog(R.string.progress_cabs);
        cabProgressBar.setVisibility(View.VISIBLE);

        // A cab that is already selected stays on screen and is sent with the request; only when
        // there is none are the labels reset to the filler.
        if (selectedCab == null) {
            clearCabViews();
        }
        CabRequest request = new CabRequest(startAddress, stopAddress, selectedOptions, selectedCab);
        // The new uuid replaces the old one, so a reply to an earlier CabRequest no longer matches
        // and is ignored.
        currentCabRequestId = request.getUuid();
        request.send();
    }

    private void requestTransportFee() {
        // The request is sent when availability is still unknown, because the first fee reply
        // reports whether passenger transport exists, or when passenger transport is selected and
        // a stop address is set. For example, with the flag known to be false and type 0, nothing
        // is sent.
        if (isPassengerTransportEnabled == null || (stopAddress != null && isPassengerTransportSelected())) {
            showProgressDialog(R.string.progress_cabs);
            TransportFeeRequest feeRequest = new TransportFeeRequest(startAddress, stopAddress, selectedOptions.getOptions(), orderTime, null);
            // Fee replies and fee errors are matched against this id, so only the newest fee
            // request counts.
            transportFeeRequestId = feeRequest.getUuid();
            feeRequest.send();
        }
    }

    private void clearCabViews() {
        pickupTimeLabel.setText(R.string.filler);
        driverDescriptionLabel.setText(null);
        // The icon follows the current transport type even while the other labels are cleared.
        transportTypeIcon.setImageResource(isPassengerTransportSelected()
                ? R.drawable.icon_passenger_transport_type_logo_orange : R.drawable.icon_cab_type_logo_blue);
    }

    private void setOrderTime(OrderTime time) {
        orderTime = time;
        updateOrderTimeViews();
        updateOrderConfirmationDetails();
        // The same test as isOrderTimeDefined, run on the new value after it has been stored.
        boolean isTimeDefined = orderTime != null && orderTime.isDefined();
        mapManager.setClockMode(isTimeDefined);

        if (isTimeDefined) {
            // A scheduled order uses no specific cab. Dropping the cab and the cab request id
            // makes late CabResponses and cab errors fail the uuid check.
            selectedCab = null;
            currentCabRequestId = null;
            updateCabViews();

            // Once availability is known, a cab order needs no fee. A passenger-transport order
            // whose service is unavailable falls back to a cab and tells the user, instead of
            // sending a request.
            if (isPassengerTransportEnabled != null) {
                if (!isPassengerTransportSelected()) return;
                if (!isPassengerTransportEnabled) {
                    setCabTransportType();
                    showToast(R.string.error_no_passenger_transport_available);
                    return;
                }
            }

            requestTransportFee();
        } else {
            // A cleared or undefined time goes back to the live cab search.
            requestCab();
        }
    }

    @OnClick(R.id.button_clear_order_time)
    public void clearOrderTime() {
        setOrderTime(null);
    }

    @OnClick(R.id.button_order_confirmation)
    void confirmOrder() {
        UserData userData = DataCache.getInstance().getUserData();
        // Without user data the confirmation is put on hold: the flag is set and the data is
        // fetched, and onUserDataUpdated resumes the confirmation when the data arrives.
        if (userData == null) {
            orderConfirmationPending = true;
            sendUserDataRequest();
        } else {
            orderConfirmationPending = false;
            confirmOrder(userData);
        }
    }

    private void confirmOrder(UserData userData) {
        // The order is refused when the options are null or contain combi with van, combi with
        // premium, or both booster seats, and the user is sent to the options dialog.
        if (selectedOptions == null || ((selectedOptions.isCombiSelected() && selectedOptions.isVanSelected())
                || (selectedOptions.isCombiSelected() && selectedOptions.isPremiumSelected())
                || (selectedOptions.isBoosterSeatSmallSelected() && selectedOptions.isBoosterSeatBigSelected()))) {
            showToast(R.string.error_incorrect_options);
            showOptionsSelection();
            return;
        }
        // Private users first choose a ride type; that dialog's event then calls sendOrderRequest
        // with its extra. Other users send at once with null.
        if (userData.isPrivate()) {
            displayRideTypeDialog();
        } else {
            sendOrderRequest(null);
        }
    }

    // -- order request report
    private void reportCabOrderedEvent() {
        CabStatusCache cabStatus = new CabStatusCache(this, startAddress);
        CalviVioApplication application = (CalviVioApplication) getApplication();
        application.getTracker().send(cabStatus.getEvent());
    }

    // -- order response handling
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OrderResponse response) {
        Integer status = response.getStatus();
        // Only a status of exactly 1 counts as success; null or any other value goes to
        // handleStatusChange.
        if (status != null && status == 1) {
            reportCabOrderedEvent();
            storeAddressToHistory();
            // The drive screen is started before finish(), and finish() also sets this screen's
            // result.
            startCabDriveActivity(response);
            finish();
        } else {
            handleStatusChange(response);
        }
    }

    private void storeAddressToHistory() {
        if (startAddress != null && startAddress.hasHumanReadableAddress()) {
            DataCache cacheManager = DataCache.getInstance();
            // The start address is added to history unless it is a known favourite; when the
            // address cache is empty it is always added.
            if (!cacheManager.hasUserAddresses() || !cacheManager.isAddressFavourite(startAddress)) {
                startAddress.setOrder(0);
                startAddress.setType(1);
                Address[] history = PreferenceStore.getAddressHistory(this);
                Address[] updatedHistory;
                // With an empty history the new list holds only the start address.
                if (history.length == 0) {
                    updatedHistory = new Address[] {startAddress};
                } else {
                    // At most the first four older entries are kept, behind the new start address,
                    // and entries that duplicate it are skipped. Each kept entry gets its old
                    // index plus one as its order. For example, with six entries where the second
                    // is a duplicate, the result is the new address plus entries 0, 2 and 3 with
                    // orders 1, 3 and 4.
                    int length = Math.min(history.length, 4);
                    Vector<Address> historyItems = new Vector<>(length);
                    historyItems.add(startAddress);
                    for (int i = 0; i < length; i++) {
                        Address address = history[i];
                        if (!address.isDuplicate(startAddress)) {
                            address.setOrder(i + 1);
                            historyItems.add(address);
                        }
                    }
                    updatedHistory = historyItems.toArray(new Address[0]);
                }
                PreferenceStore.saveAddressHistory(this, updatedHistory);
            }
        }
    }

    private void startCabDriveActivity(OrderResponse response) {
        Intent intent = new Intent(this, CabDriveActivity.class);
        ApiRequest request = response.getRequest();
        Long orderId = response.getOrderId();
        // The order data extra is added only when the reply refers to an OrderRequest; the orderId
        // extra is always added, and can be null.
        if (request instanceof OrderRequest) {
            OrderStatusData statusData = new OrderStatusData(orderId, (OrderRequest) request, transportFee);
            intent.putExtra("orderData", statusData);
        }
        intent.putExtra("orderId", orderId);
        startRootActivity(intent);
    }

    private void setActivityResult() {
        Intent intent = new Intent();
        intent.putExtra("orderTime", orderTime);
        intent.putExtra("stopAddress", stopAddress);
        setResult(Activity.RESULT_OK, intent);
    }

    // -- order
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CabOptionsEvent event) {
        // Options and cab are applied first, so that a fee request sent next uses the new options.
        Cab cab = event.getSelectedCab();
        Integer transportType = event.getTransportType();
        updateSelectedOptions(event.getSelectedOptions());
        updateSelectedCab(cab, transportType);

        if (isOrderTimeDefined()) {
            requestTransportFee();
        } else {
            // For a live order the fee carried by the event is used directly; updateTransportFee
            // drops it when there is no stop address.
            updateTransportFee(event.getTransportFee());
        }
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DialogActionEvent event) {
        // Dialog results are routed by the tag of the dialog that sent them.
        if (event.tagEquals("DriverMessageDialog")) {
            if (event.isPositive()) {
                driverMessage = (String) event.getExtra();
                updateMessageFields();
            }
        } else if (event.tagEquals("GuestDialog")) {
            if (event.isPositive()) {
                guestInfo = (OrderGuestInfo) event.getExtra();
                updateGuestButton();
            }
        } else if (event.tagEquals("RideTypeDialog")) {
            // Any RideTypeDialog action, whatever the button, sends the order with the dialog's
            // extra as its additional info.
            OrderAdditionalInfo error = (OrderAdditionalInfo) event.getExtra();
            sendOrderRequest(error);
        } else if (event.tagEquals(CAB_NOT_FOUND_TAG)) {
            handleCabNotFoundSelection(event);
        } else if (event.tagEquals(CAB_TOGGLE_TAG)) {
            handleCabTransportTypeToggle(event);
        } else if (event.tagEquals("CabOptionsDialog")) {
            // Closing the options dialog starts a new cab search while no cab is selected and no
            // time is scheduled.
            if (selectedCab == null && !isOrderTimeDefined()) {
                requestCab();
            }
        } else if (event.tagEquals("PhoneSelectionDialog")) {
            if (event.isPositive()) {
                // After a phone choice the confirmation starts again from the user-data check.
                confirmOrder();
            }
        } else if (event.tagEquals("TransportTypeDialog")) {
            // The screen closes only when the dialog is left negatively before any transport type
            // has been chosen; otherwise nothing happens.
            if (transportType == null && event.isNegative()) {
                finish();
            }
        }
    }

    @Override
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ErrorDialogActionEvent event) {
        int errorId = event.getErrorCode();
        // Error code 900 with a positive answer starts a phone call. Errors from the three
        // cab-related requests retry on a positive answer (only for live orders) and close the
        // screen on any other answer.
        if (errorId == 900 && event.isPositive()) {
            initBokPhoneCall();
        } else if (event.isRequestClass(CabRequest.class)
                || event.isRequestClass(CabTransportTypeRequest.class)
                || event.isRequestClass(CabOptionsRequest.class)) {
            if (event.isPositive()) {
                if (!isOrderTimeDefined()) {
                    if (event.isRequestClass(CabOptionsRequest.class)) {
                        // When the options dialog is open, its own proposal is refreshed instead
                        // of starting a new cab search.
                        CabOptionsDialog optionsDialog = getCabOptionsDialog();
                        if (optionsDialog != null) {
                            optionsDialog.requestOptionsUpdate();
                            return;
                        }
                    }
                    requestCab();
                }
            } else {
                finish();
            }
        } else {
            super.onEventMainThread(event);
        }
    }

    private void handleCabTransportTypeToggle(DialogActionEvent event) {
        // The neutral action takes the alternative cab carried as the dialog's extra and switches
        // to its type; any other action is handled as in the not-found dialog.
        if (event.isNeutral()) {
            closeTransportTypeDialog();
            Cab cab = (Cab) event.getExtra();
            // The type read here was set on the alternative cab before the toggle dialog was
            // shown.
            updateSelectedCab(cab, cab.getTransportType());
        } else {
            handleCabNotFoundSelection(event);
        }
    }

    private void handleCabNotFoundSelection(DialogActionEvent event) {
        if (event.isPositive()) {
            // Retrying is skipped for scheduled orders, because they do not search for a cab.
            if (!isOrderTimeDefined()) {
                requestCab();
            }
        } else if (event.isNeutral()) {
            showOptionsSelection();
        } else {
            finish();
        }
    }

    private void sendOrderRequest(OrderAdditionalInfo error) {
        // Nothing is sent without a cab or a scheduled time, without options, or without a phone
        // id. In that case the method returns quietly, after getSelectedPhoneId has shown a toast
        // or dialog if one was needed.
        if ((selectedCab != null || isOrderTimeDefined()) && selectedOptions != null) {
            String phoneId = getSelectedPhoneId();
            if (AppUtils.isNotEmpty(phoneId)) {
                logAnalyticsEvent(R.string.firebase_event_cab_order);
                showProgressDialog(R.string.progress_cab_order);

                OrderRequest orderRequest = new OrderRequest(selectedOptions, driverMessage);
                orderRequest.setAddresses(startAddress, stopAddress);
                orderRequest.setPhoneId(phoneId);
                orderRequest.setCab(selectedCab);
                orderRequest.setOrderTime(orderTime);
                orderRequest.setGuestInfo(guestInfo);
                // A null or cab transport type is sent as 0; only passenger transport is sent as
                // 1.
                orderRequest.setTransportType(isPassengerTransportSelected() ? 1 : 0);
                orderRequest.setAdditionalInfo(error);
                orderRequest.send();
            }
        }
    }

    private String getSelectedPhoneId() {
        // A saved phone is used first. Without one: no phones shows a toast; a single phone is
        // saved and used; several phones open the selection dialog. In both the no-phone and
        // many-phone cases the empty id stops the order until confirmation runs again.
        String phoneId = PreferenceStore.getSelectedPhoneId(this);
        if (AppUtils.isNullOrEmpty(phoneId)) {
            UserData userData = DataCache.getInstance().getUserData();
            UserData.Phone[] phones = userData.getPhoneNumbers();
            if (phones == null || phones.length == 0) {
                showToast(R.string.dialog_error_order_phone_number);
            } else if (phones.length == 1) {
                phoneId = phones[0].getId();
                PreferenceStore.saveSelectedPhone(this, phoneId);
            } else {
                displayPhoneSelectionDialog(phones);
            }
        }
        return phoneId;
    }

    // -- cab manipulation
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CabProposalResponse response) {
        // Replies to CabOptionsRequest only feed the options dialog. A CabResponse is handled only
        // when it answers the latest cab or transport-type request.
        if (response.getRequest() instanceof CabOptionsRequest) {
            updateCabOptionsDialog(response);
        } else if (response instanceof CabResponse && response.matchesRequestUuid(currentCabRequestId)) {
            CabResponse cabResponse = (CabResponse) response;
            dismissProgressDialog();
            closeTransportTypeDialog();

            // True when the reply answers the explicit transport-type request sent from
            // showTransportTypeSelection.
            boolean requestTypeSelection = cabResponse.getRequest() instanceof CabTransportTypeRequest;
            updateCabOptionsDialog(cabResponse);
            updateTransportFee(cabResponse.getTransportFee());

            boolean hasCab = cabResponse.hasCab();
            boolean hasPassengerTransport = cabResponse.hasPassengerTransport();
            // With neither service available the cab is cleared and an error dialog is shown.
            if (!hasCab && !hasPassengerTransport) {
                selectedCab = null;
                displayCabErrorDialog(selectedOptions.optionsEnabled(), null);
            } else if (hasCab && hasPassengerTransport) {
                // When both services are available, the cab for the chosen type is kept, and the
                // type dialog is shown if no type was chosen yet or the user asked to choose.
                if (transportType != null) {
                    selectedCab = cabResponse.getCabForType(transportType);
                }
                if (transportType == null || requestTypeSelection) {
                    displayTransportTypeDialog(cabResponse, false);
                }
            } else {
                if (transportType == null) {
                    // When only one service is offered and no type was chosen, that service's type
                    // is taken automatically: 1 if passenger transport exists, otherwise 0.
                    int type = hasPassengerTransport ? 1 : 0;
                    transportType = type;
                    selectedCab = cabResponse.getCabForType(type);
                    updateStopAddressViews();
                } else if ((AppUtils.integersEqual(transportType, 0) && hasCab)
                        || (AppUtils.integersEqual(transportType, 1) && hasPassengerTransport)) {
                    selectedCab = cabResponse.getCabForType(transportType);
                    // The chosen type is available but the other is not; when the user asked to
                    // choose, a toast names the missing one. For example, with type 1 chosen, the
                    // no-cabs message is shown.
                    if (requestTypeSelection) {
                        showToast(AppUtils.integersEqual(transportType, 1)
                                ? R.string.error_no_cabs_available : R.string.error_no_passenger_transport_available);
                    }
                } else {
                    selectedCab = null;
                    // The chosen type is unavailable, so the cab of the other type is offered
                    // through the toggle dialog. Its type is set on it so that the toggle handler
                    // can switch to it.
                    int type = AppUtils.integersEqual(transportType, 1) ? 0 : 1;
                    Cab alternativeCab = cabResponse.getCabForType(type);
                    if (alternativeCab != null) {
                        alternativeCab.setTransportType(type);
                    }
                    displayCabErrorDialog(selectedOptions.optionsEnabled(), alternativeCab);
                }
            }
            // Runs after every branch, so the labels, the driver panel and the confirm button
            // match the new selection.
            updateCabViews();
        }
    }

    private void displayCabErrorDialog(boolean defaultOptions, Cab cab) {
        DialogDefinition dialog;
        // Three dialog shapes: with options enabled, message 402 with exit, change-options and
        // retry buttons; with no alternative, message 401 with exit and retry; with an alternative
        // cab, the toggle dialog.
        if (defaultOptions) {
            dialog = new DialogDefinition(CAB_NOT_FOUND_TAG, ErrorCode.getErrorMessage(this, 402), 3);
            dialog.setButtons(R.string.button_exit, R.string.button_change_options, R.string.button_retry);
        } else if (cab == null) {
            dialog = new DialogDefinition(CAB_NOT_FOUND_TAG, ErrorCode.getErrorMessage(this, 401), 2);
            dialog.setButtons(R.string.button_exit, R.string.button_retry);
        } else {
            dialog = new DialogDefinition(CAB_TOGGLE_TAG, R.string.dialog_toggle_transport_type, 3);
            dialog.setExtra(cab);
            dialog.setButtons(R.string.button_exit, R.string.button_toggle_transport_type, R.string.button_retry);
        }
        dialog.setTitle(R.string.dialog_title_error);
        // Not cancelable, so the dialog is closed through one of its buttons and the result
        // reaches the tag handlers.
        dialog.cancelable = false;
        BaseDialog.newInstance(dialog).show(this);
    }

    private void closeTransportTypeDialog() {
        DismissibleDialog dialog = getTransportTypeDialog();
        if (dialog != null) {
            dialog.dismiss();
            // The field is cleared so that a later lookup goes to the fragment manager.
            transportTypeDialog = null;
        }
    }

    private TransportTypeDialog getTransportTypeDialog() {
        // The cached reference is used when set; otherwise the dialog is looked up by tag, and
        // null is returned when none is found.
        if (transportTypeDialog == null) {
            FragmentManager manager = getSupportFragmentManager();
            Fragment dialog = manager.findFragmentByTag("TransportTypeDialog");
            if (dialog instanceof TransportTypeDialog) {
                return (TransportTypeDialog) dialog;
            }
        }
        return transportTypeDialog;
    }

    // error handling
    @Override
    protected void handleServerError(ServerError error) {
        DismissibleDialog dialog = null;
        if (error.isRequestClass(TransportFeeRequest.class)) {
            // Fee errors from older requests are dropped.
            if (!error.matchesRequestUuid(transportFeeRequestId)) return;
            dismissProgressDialog();
            int code = error.getErrorCode();
            // Error codes 408 or 411 with a stop address set clear that address and the fee. If
            // availability is still unknown, the fee is requested again without the stop address
            // and no dialog is shown.
            if (stopAddress != null && (code == 408 || code == 411)) {
                setStopAddress(null);
                clearTransportFee();
                if (isPassengerTransportEnabled == null) {
                    showToast(R.string.error_invalid_stop_address);
                    requestTransportFee();
                    return;
                }
            }
            dialog = ErrorDialog.forServerError(this, error);
        } else if (error.isRequestClass(CabOptionsRequest.class)) {
            CabOptionsDialog optionsDialog = getCabOptionsDialog();
            // Options errors are ignored while the options dialog is closed.
            if (optionsDialog == null) return;
            optionsDialog.showError();

            int code = error.getErrorCode();
            checkStopAddressError(code);
            // Code 402 only marks the error inside the options dialog. Code 401 clears the cab and
            // shows the no-cab dialog. Any other code gets a flagged error dialog.
            if (code == 402) {
                return;
            } else if (code == 401) {
                selectedCab = null;
                updateCabViews();
                updateOrderConfirmationButton();
                displayCabErrorDialog(false, null);
                return;
            }
            dialog = ErrorDialog.forServerErrorWithFlags(this, error, 16);
        } else if (error.isRequestClass(CabRequest.class) ||
                error.isRequestClass(CabTransportTypeRequest.class)) {
            // Errors for an older cab request are dropped, so they cannot clear a newer selection.
            if (!error.matchesRequestUuid(currentCabRequestId)) return;
            dismissProgressDialog();

            selectedCab = null;
            updateCabViews();
            updateOrderConfirmationButton();

            int code = error.getErrorCode();
            checkStopAddressError(code);
            // 402 and 401 both open the cab error dialog, and only 402 adds the change-options
            // button.
            boolean optionsEnabled = code == 402;
            if (optionsEnabled || code == 401) {
                displayCabErrorDialog(optionsEnabled, null);
            } else {
                dialog = ErrorDialog.forServerErrorWithFlags(this, error, 16);
            }
        } else if (error.isRequestClass(OrderRequest.class)) {
            dismissProgressDialog();
            int code = error.getErrorCode();
            boolean optionsEnabled = code == 402;
            if (optionsEnabled || code == 401) {
                selectedCab = null;
                // For live orders the progress bar comes back and the labels are reset while the
                // user decides whether to retry.
                if (!isOrderTimeDefined()) {
                    cabProgressBar.setVisibility(View.VISIBLE);
                    clearCabViews();
                }
                displayCabErrorDialog(optionsEnabled, null);
            } else {
                checkStopAddressError(code);
                dialog = ErrorDialog.forServerError(this, error);
            }
        } else {
            super.handleServerError(error);
        }
        if (dialog != null) {
            dialog.show(this);
        }
    }

    /**
     * Shared by the cab, options and order error paths; the fee path repeats this check inline
     * because it also decides whether to resend.
     */
    private void checkStopAddressError(int code) {
        if (stopAddress == null) {
            return;
        }
        if (code == 408 || code == 411) {
            setStopAddress(null);
            clearTransportFee();
        }
    }

    // -- transport type
    @OnClick(R.id.button_address_stop_clear)
    void clearStopAddress() {
        // Clearing the stop address updates the field, the map and the fee, but sends no new
        // request.
        setStopAddress(null);
        updateMap();
        clearTransportFee();
    }

    private void setStopAddress(Address address) {
        stopAddress = address;
        updateStopAddressField();
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AddressPairSelectedEvent event) {
        Address stopAddress = event.getStopAddress();
        setStopAddress(stopAddress);
        updateMap();
        clearTransportFee();
        // Passenger transport needs a stop address, so a new stop address refreshes the fee or the
        // cab search; for a cab nothing is requested.
        if (isPassengerTransportSelected()) {
            if (isOrderTimeDefined()) {
                requestTransportFee();
            } else {
                requestCab();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TransportFeeResponse response) {
        // Fee replies are ignored once the scheduled time is cleared or when they answer an older
        // request.
        if (!isOrderTimeDefined() || !response.matchesRequestUuid(transportFeeRequestId)) return;
        dismissProgressDialog();
        updateTransportFee(response.getTransportFee());

        Boolean enabled = response.isPassengerTransportEnabled();
        isPassengerTransportEnabled = enabled;
        // With no type chosen and the service available, the type dialog is forced open. With no
        // type chosen, or passenger transport chosen but unavailable, the type falls back to a
        // cab.
        if (transportType == null && enabled) {
            displayTransportTypeDialog(null, true);
        } else if (transportType == null || (isPassengerTransportSelected() && !enabled)) {
            setCabTransportType();
        }
    }

    private void setCabTransportType() {
        transportType = 0;
        updateCabViews();
        updateStopAddressViews();
    }

    private void clearTransportFee() {
        updateTransportFee(null);
    }

    private void updateTransportFee(Long fee) {
        // The fee is kept only while a stop address exists; for example, a fee of 2500 with no
        // stop address is stored as null.
        transportFee = stopAddress != null ? fee : null;
        updateOrderConfirmationButton();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TransportTypeSelected event) {
        // Scheduled orders fetch a new fee for the chosen type; live orders keep the fee they
        // already have.
        updateSelectedCab(event.getSelectedCab(), event.getTransportType());
        if (isOrderTimeDefined()) {
            requestTransportFee();
        }
    }

    @OnClick(R.id.container_drawer)
    public void toggleDrawer() {
        if (isDrawerExpanded) {
            closeDrawer();
        } else {
            openDrawer();
        }
    }

    private void closeDrawer() {
        // The same offset as the collapsed position set after the first layout.
        float endY = orderTimeContainer.getHeight() + optionsContainer.getHeight();
        animateDrawer(endY);
        isDrawerExpanded = false;
    }

    private void openDrawer() {
        animateDrawer(0);
        isDrawerExpanded = true;
    }

    private void animateDrawer(float translationY) {
        // The 200 ms animation starts from the current translation, so a toggle during a running
        // animation continues from where the drawer is.
        ObjectAnimator animation = ObjectAnimator.ofFloat(drawerContainer, "translationY",
                drawerContainer.getTranslationY(), translationY).setDuration(200);
        animation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The drawer is shown as pressed while the animation runs and released when it
                // ends.
                if (drawerContainer != null) {
                    drawerContainer.setPressed(false);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (drawerContainer != null) {
                    drawerContainer.setPressed(true);
                }
            }
        });
        animation.start();
    }

    protected void initDrawerSwipeGestureDetector() {
        // Swipes only open a closed drawer or close an open one; a swipe in the same direction as
        // the current state does nothing.
        swipeContainer.setSwipeListener(this, new SwipeListener() {
            @Override
            public void onSwipeDown() {
                if (isDrawerExpanded) {
                    closeDrawer();
                }
            }

            @Override
            public void onSwipeUp() {
                if (!isDrawerExpanded) {
                    openDrawer();
                }
            }
        });
    }

    @OnClick(2131296479)
    void showAddressSelection() {
        // The search fragment's mode value depends on whether passenger transport is selected.
        replaceFragment(AddressPairSearchFragment.newOrderInstance(isPassengerTransportSelected() ? 4 : 2,
                startAddress, stopAddress));
    }

    @OnClick(2131296483)
    void showTransportTypeSelection() {
        // The first tap only opens the drawer. Once it is open, scheduled orders decide from the
        // known availability, and live orders send a CabTransportTypeRequest whose CabResponse
        // opens the type dialog.
        if (!isDrawerExpanded) {
            openDrawer();
        } else if (isOrderTimeDefined()) {
            if (isPassengerTransportEnabled == null) {
                requestTransportFee();
            } else if (isPassengerTransportEnabled) {
                displayTransportTypeDialog(null, true);
            } else {
                if (isPassengerTransportSelected()) {
                    setCabTransportType();
                }
                showToast(R.string.error_no_passenger_transport_available);
            }
        } else {
            showProgressDialog(R.string.progress_cabs);
            CabTransportTypeRequest request = new CabTransportTypeRequest(startAddress, stopAddress, selectedOptions, selectedCab);
            // Stored as the current cab request, so its reply passes the uuid check and replaces
            // any earlier search.
            currentCabRequestId = request.getUuid();
            request.send();
        }
    }

    @OnClick(2131296470)
    public void displayOrderTimeFragment() {
        OrderTimeFragment fragment = OrderTimeFragment.newInstance(orderTime);
        addFragment(fragment, R.anim.order_list_slide_in, R.anim.order_list_slide_out);
    }

    @OnClick(R.id.container_options_selection)
    void showOptionsSelection() {
        logAnalyticsEvent(R.string.firebase_dialog_options_selection);
        displayCabOptionsDialog();
    }

    public void requestCabOptionsUpdate(CabOptionsWrapper options) {
        // No uuid is kept for this request; its reply and its errors are routed to the options
        // dialog while it is open.
        CabOptionsRequest request = new CabOptionsRequest(startAddress, stopAddress, options);
        request.send();
    }

    // -- view updates

    private CabOptionsDialog getCabOptionsDialog() {
        if (cabOptionsDialog == null) {
            FragmentManager manager = getSupportFragmentManager();
            Fragment dialog = manager.findFragmentByTag("CabOptionsDialog");
            if (dialog instanceof CabOptionsDialog) {
                return (CabOptionsDialog) dialog;
            }
        }
        return cabOptionsDialog;
    }

    private void updateCabOptionsDialog(CabProposalResponse response) {
        CabOptionsDialog optionsDialog = getCabOptionsDialog();
        if (optionsDialog != null) {
            optionsDialog.updateCabProposal(response);
        }
    }

    private boolean isPassengerTransportSelected() {
        // Null-safe comparison, so a null or cab type gives false.
        return AppUtils.integersEqual(transportType, 1);
    }

    private void updateSelectedCab(Cab cab, Integer transportType) {
        // Both cached dialog references are dropped; later lookups fall back to the fragment
        // manager.
        transportTypeDialog = null;
        cabOptionsDialog = null;
        selectedCab = cab;
        this.transportType = transportType;
        updateCabViews();
        updateStopAddressViews();
    }

    private void updateSelectedOptions(CabOptionsWrapper selectedOptions) {
        // The icons are refreshed at once; the new options are used by the next request.
        this.selectedOptions = selectedOptions;
        updateOptionIcons();
    }

    private void updateCabViews() {
        cabProgressBar.setVisibility(View.GONE);
        updateTransportTypeViews();
        // Scheduled orders show a default driver text; live orders show the selected cab's driver.
        if (isOrderTimeDefined()) {
            displayDefaultDriver();
        } else {
            displaySelectedDriver();
        }
        updateDriverOptionsViews();
        updateOrderConfirmationButton();
    }

    private void updateTransportTypeViews() {
        boolean isPassengerTransport = isPassengerTransportSelected();
        int iconRes = isPassengerTransport ? R.drawable.icon_passenger_transport_type_logo_orange
                : R.drawable.icon_cab_type_logo_blue;
        transportTypeIcon.setImageResource(iconRes);
        int labelRes = isPassengerTransport ? R.string.label_passenger_transport_title : R.string.label_cab_title;
        transportTypeLabel.setText(labelRes);
        stopAddressTitle.setTextColor(isPassengerTransport ? orangeColor : blueColor);
        stopAddressPatternView.setBackgroundResource(isPassengerTransport
                ? R.drawable.pattern_stop_transport : R.drawable.pattern_stop_cab);
        guestButton.setImageResource(isPassengerTransport ? R.drawable.icon_guest_trasnport : R.drawable.icon_guest_cab);
        messageButton.setImageResource(isPassengerTransport ? R.drawable.icon_message_transport : R.drawable.icon_message_cab);
        orderTimeIconView.setImageResource(isPassengerTransport
                ? R.drawable.icon_order_time_orange : R.drawable.icon_order_time_blue);
        optionsIconView.setImageResource(isPassengerTransport
                ? R.drawable.icon_options_orange : R.drawable.icon_options_blue);
        orderTimeLabel.setTextColor(isPassengerTransport ? orangePressableColor : bluePressableColor);
        orderConfirmationContainer.setBackgroundResource(isPassengerTransport
                ? R.drawable.button_orange : R.drawable.button_blue);
        driverTitleLabel.setTextColor(isPassengerTransport ? orangeColor : blueColor);
    }

    private void updateOptionIcons() {
        optionCombiIcon.setVisibility(selectedOptions.isCombiSelected() ? View.VISIBLE : View.GONE);
        optionVanIcon.setVisibility(selectedOptions.isVanSelected() ? View.VISIBLE : View.GONE);
        optionPremiumIcon.setVisibility(selectedOptions.isPremiumSelected() ? View.VISIBLE : View.GONE);
        optionBoosterSeatSmallIcon.setVisibility(selectedOptions.isBoosterSeatSmallSelected() ? View.VISIBLE : View.GONE);
        optionBoosterSeatBigIcon.setVisibility(selectedOptions.isBoosterSeatBigSelected() ? View.VISIBLE : View.GONE);
    }

    private void updateDriverOptionsViews() {
        // Scheduled orders never show a driver, even when a cab is still selected.
        Cab cab = isOrderTimeDefined() ? null : selectedCab;
        optionsIconView.setVisibility(cab != null ? View.GONE : View.VISIBLE);
        optionsLabel.setVisibility(cab != null ? View.GONE : View.VISIBLE);
        driverAvatarView.setVisibility(cab != null ? View.VISIBLE : View.GONE);
        driverContainer.setVisibility(cab != null ? View.VISIBLE : View.GONE);
        // A pending avatar load is cancelled, so an image for an earlier cab cannot finish loading
        // into the view after the cab changes or is cleared.
        Picasso.get().cancelRequest(driverAvatarView);
        if (cab != null) {
            Drawable placeholder = ContextCompat.getDrawable(this, R.drawable.placeholder_driver_avatar);
            if (placeholder != null) {
                // The avatar is cropped to the placeholder's size; when the placeholder cannot be
                // loaded, no avatar load starts.
                int width = placeholder.getIntrinsicWidth();
                int height = placeholder.getIntrinsicHeight();
                Picasso.get()
                        .load(selectedCab.getDriverAvatarUrl())
                        .resize(width, height)
                        .centerCrop()
                        .placeholder(R.drawable.placeholder_driver_avatar)
                        .into(driverAvatarView);
            }
            driverNameLabel.setText(cab.getDriverName());
            driverRatingView.setImageResource(cab.getRatingImageSmall());
        }
    }

    private void updateStopAddressViews() {
        boolean isPassengerTransport = isPassengerTransportSelected();
        // The clear button is shown only for a cab order with a stop address, because passenger
        // transport marks the stop address as required.
        stopAddressClearButton.setVisibility(stopAddress != null && !isPassengerTransport ? View.VISIBLE : View.GONE);
        int hintRes = isPassengerTransport ? R.string.label_address_stop_required : R.string.label_address_stop_hint;
        stopAddressLabel.setHint(hintRes);
        if (isPassengerTransport) {
            stopAddressLabel.setHintTextColor(hintCriticalColor);
        } else {
            stopAddressLabel.setHintTextColor(hintDefaultColor);
        }
        updateStopAddressLabelFont();
    }

    private void updateStopAddressLabelFont() {
        boolean requiresStopAddress = isPassengerTransportSelected();
        boolean stopLabelVisible = !AppUtils.isNullOrEmpty(stopAddressLabel.getText().toString());
        // Font 1 is used only while a required stop address is still empty; otherwise 0 is used.
        stopAddressLabel.setFont(requiresStopAddress && !stopLabelVisible ? 1 : 0);
    }

    private void displaySelectedDriver() {
        driverDescriptionLabel.setText(selectedCab != null ? selectedCab.getCabDescription() : null);
        if (selectedCab != null) {
            pickupTimeLabel.setText(selectedCab.getPickupTimeMinText(this));
        } else {
            pickupTimeLabel.setText(R.string.filler);
        }
    }

    private void displayDefaultDriver() {
        pickupTimeLabel.setText(null);
        driverDescriptionLabel.setText(R.string.label_driver_default);
    }

    private void displayTransportTypeDialog(CabResponse response, boolean forceDisplay) {
        // Kept so that closeTransportTypeDialog can dismiss it when the next matching CabResponse
        // arrives.
        transportTypeDialog = TransportTypeDialog.newInstance(response, forceDisplay, isPassengerTransportEnabled);
        transportTypeDialog.show(this);
    }

    private void displayPhoneSelectionDialog(UserData.Phone[] phoneNumbers) {
        logAnalyticsEvent(R.string.firebase_dialog_phone_selection);
        PhoneSelectionDialog.newInstance(phoneNumbers).show(this);
    }

    private void updateStopAddressField() {
        if (stopAddress != null) {
            stopAddressLabel.setRawText(stopAddress.getStreetOrCity(), stopAddress.getNumber());
            stopAddressLabel.setEnabled(true);
            stopAddressCityLabel.setText(stopAddress.getCity());
            updateStopAddressLabelFont();
        } else {
            setEmptyStopLabel();
            stopAddressCityLabel.setText(null);
            stopAddressClearButton.setVisibility(View.GONE);
        }
        // Runs in both branches, so the hint, the clear button and the font always follow the
        // current transport type.
        updateStopAddressViews();
    }

    private void setEmptyStopLabel() {
        stopAddressLabel.setRawText(getString(R.string.label_address_stop_hint));
        stopAddressLabel.setEnabled(false);
        stopAddressLabel.setText(null);
        updateStopAddressLabelFont();
    }

    private void updateGuestButton() {
        guestButton.setSelected(guestInfo != null && guestInfo.isGuest());
    }

    private void updateMessageFields() {
        messageButton.setSelected(AppUtils.isNotEmpty(driverMessage));
        messageView.setText(driverMessage);
        messageView.setVisibility(AppUtils.isNotEmpty(driverMessage) ? View.VISIBLE : View.GONE);
    }

    private void updateOrderConfirmationButton() {
        boolean isPassengerTransport = isPassengerTransportSelected();
        // Enabled when there is a cab or a scheduled time, plus a stop address if passenger
        // transport is selected. For example, type 1 with a scheduled time but no stop address
        // stays disabled.
        orderConfirmationContainer.setEnabled((selectedCab != null || isOrderTimeDefined())
                && (!isPassengerTransport || stopAddress != null));
        if (isPassengerTransport) {
            // The fee label is filled only for passenger transport, and its container is hidden
            // otherwise.
            String fee = AppUtils.formatTransportFee(this, transportFee);
            transportFeeLabel.setText(fee);
        }
        transportFeeContainer.setVisibility(isPassengerTransport ? View.VISIBLE : View.GONE);
    }

    private void updateOrderConfirmationDetails() {
        String startText = startAddress.getStreetWithNumberOrCity();
        // The button text is the start street, followed by ", " and the formatted time when a time
        // is scheduled.
        String details = isOrderTimeDefined() ? startText + ", " + orderTime.getFormattedValue(this) : startText;
        orderConfirmationButton.setText(details);
    }

    private void updateOrderTimeViews() {
        boolean isTimeDefined = isOrderTimeDefined();
        String timeLabel = isTimeDefined ? orderTime.getFormattedValue(this) : null;
        orderTimeLabel.setText(timeLabel);
        clearOrderTimeButton.setVisibility(isTimeDefined ? View.VISIBLE : View.GONE);
        // INVISIBLE keeps the container's space in the layout, so its position stays valid while a
        // time is scheduled.
        pickupTimeContainer.setVisibility(isTimeDefined ? View.INVISIBLE : View.VISIBLE);
    }

    private boolean isOrderTimeDefined() {
        return orderTime != null && orderTime.isDefined();
    }

    // -- map manipulation
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MapMarkerEvent event) {
        updatePickupTimeContainerPosition(event.getStartPosition());
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MapUpdateEvent event) {
        // Only updates posted with this screen's status redraw the map.
        if (event.getCallerStatus() == getCurrentStatus()) {
            updateMap();
        }
    }

    private void updateMap() {
        int stopOffset = addressesContainer.getBottom();
        // The padding is the visible part of the collapsed drawer plus the confirm button; for
        // example, a 500 px drawer with 200 px of hidden sections and a 60 px button gives 360.
        float bottomPadding = drawerContainer.getHeight() - (orderTimeContainer.getHeight()
                + optionsContainer.getHeight()) + confirmationButtonWrapper.getHeight();
        mapManager.setStopAddress(stopAddress, stopOffset, bottomPadding);
    }

    private void updatePickupTimeContainerPosition(ScreenPos popupPos) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pickupTimeContainer.getLayoutParams();
        // The bubble is centred horizontally on the popup point using its measured width; for
        // example, x = 540 with a width of 200 gives leftMargin 440.
        layoutParams.leftMargin = (int) popupPos.getX() - pickupTimeContainer.getMeasuredWidth() / 2;
        layoutParams.topMargin = (int) popupPos.getY();
        pickupTimeContainer.setLayoutParams(layoutParams);
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OrderTimeSelected event) {
        OrderTime time = event.getOrderTime();
        // A time that is null or fails isFuture(1500000L) is treated as no time.
        time = time != null && time.isFuture(1500000L) ? time : null;
        if (time != null && time.isDefined()) {
            setOrderTime(time);
        } else if (orderTime != null) {
            clearOrderTime();
        }
    }

    // -- order data
    @OnClick(R.id.button_guest)
    public void displayGuestDialog() {
        GuestDialog.newInstance(guestInfo, true).show(this);
    }

    @OnClick(R.id.button_message)
    public void displayMessageDialog() {
        DriverMessageDialog.newInstance(driverMessage).show(this);
    }

    private void displayRideTypeDialog() {
        RideTypeDialog.createDialog(false).show(this);
    }

    private void displayCabOptionsDialog() {
        // The dialog receives the current options, the schedule state, the availability and the
        // transport type.
        cabOptionsDialog = CabOptionsDialog.newInstance(selectedOptions, isOrderTimeDefined(), isPassengerTransportEnabled, transportType);
        cabOptionsDialog.show(this);
    }

    @Override
    void onUserDataUpdated(UserData userData) {
        super.onUserDataUpdated(userData);
        // Resumes a confirmation that waited for user data; the flag is cleared first, so a later
        // data update does not confirm again.
        if (orderConfirmationPending && userData != null) {
            orderConfirmationPending = false;
            confirmOrder(userData);
        }
    }

    @Override
    protected int getCurrentStatus() {
        // This value tags the MapUpdateEvents this screen posts and is compared when they arrive.
        return 0;
    }
}
