/*
 * Shows one past route: it reads an order id from the launching intent, requests its details, and
 * fills a summary, times, fare, payment, promotion and rating views and a map from the response
 * event. The map controller is built asynchronously, so a height change or route that arrives
 * first is parked in pendingMapHeightUpdate or pendingOrderedRoutePoints and applied when
 * MapInitCompleteEvent arrives. A bottom drawer slides by translationY between fully shown and
 * showing only its header, driven by swipes and the arrow button. Rating the route updates the
 * views and sends a rating request for the stored order id, and the call-cab buttons open the
 * order screen for either address while the status is 0.
 */
package pl.calvivio.taxi.ui.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.OnClick;

import com.carto.ui.MapView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.map.RouteMapController2;
import app.support.AppUtils;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.Date;

import helpers.RouteViewHelper;

import gestures.SwipeListener;

import org.greenrobot.eventbus.ThreadMode;

import pl.calvivio.taxi.R;
import pl.calvivio.taxi.models.api.OrderRatingRequest;
import pl.calvivio.taxi.models.api.ServerError;
import pl.calvivio.taxi.models.api.UserRouteDetailsRequest;
import pl.calvivio.taxi.models.api.UserRouteDetailsResponse;
import pl.calvivio.taxi.models.data.Address;
import pl.calvivio.taxi.models.data.BaseAddress;
import pl.calvivio.taxi.models.data.Promotion;
import pl.calvivio.taxi.models.data.Route;
import pl.calvivio.taxi.models.data.UserPaymentData;
import pl.calvivio.taxi.models.events.ErrorDialogActionEvent;
import pl.calvivio.taxi.models.events.OrderRatingData;
import pl.calvivio.taxi.ui.dialogs.ErrorDialog;
import pl.calvivio.taxi.ui.dialogs.OrderRatingDialog;
import pl.calvivio.taxi.ui.views.SwipeLinearLayout;

public class RouteDetailsActivity extends BaseActivity {

    @BindColor(R.color.text_blue)
    int blueColor;

    @BindColor(R.color.text_blue_pressable)
    ColorStateList bluePressableColor;

    @BindView(R.id.container_cab_fare)
    View cabFareContainer;

    @BindView(R.id.icon_cab_fare)
    ImageView cabFareIconView;

    @BindView(R.id.label_cab_fare)
    TextView cabFareLabel;

    @BindView(R.id.container_content)
    View contentContainer;

    @BindView(R.id.container_drawer_swipe)
    SwipeLinearLayout drawerContainer;

    @BindView(R.id.container_drawer_content)
    View drawerContentContainer;

    @BindView(R.id.container_drawer_header)
    View drawerHeaderContainer;

    @BindView(R.id.container_guest)
    View guestContainer;

    /**
     * True when the drawer is slid fully up; closeDrawer and openDrawer set it, and the swipe and
     * layout code read it to pick a direction and to decide whether to keep the drawer hidden.
     */
    protected boolean isDrawerExpanded;

    @BindView(R.id.map_view)
    MapView mapView;

    @BindColor(R.color.text_orange)
    int orangeColor;

    @BindColor(R.color.text_orange_pressable)
    ColorStateList orangePressableColor;

    @BindView(R.id.button_rating)
    Button ratingButton;

    @BindView(R.id.container_route_row)
    View routeDetailsContainer;

    @BindView(R.id.route_summary)
    TextView routeSummaryLabel;

    BaseAddress startAddress;

    @BindView(R.id.address_start_call_cab)
    Button startCallCabButton;

    @BindView(R.id.label_route_start_time)
    TextView startTimeLabel;

    BaseAddress stopAddress;

    @BindView(R.id.address_stop_call_cab)
    Button stopCallCabButton;

    @BindView(R.id.label_route_stop_time)
    TextView stopTimeLabel;

    /**
     * Read from the intent's "status" extra; only 0 enables the call-cab buttons and their click
     * handlers.
     */
    private int currentStatus = 0;

    private RouteMapController2 mapManager;

    @BindView(R.id.map_progress_bar)
    View mapProgressBar;

    /**
     * Set from the loaded route, not from the intent; it stays null until details arrive, which
     * keeps the rating icon from opening the dialog.
     */
    private Long orderId;

    @BindView(R.id.icon_payment)
    ImageView paymentIconView;

    @BindView(R.id.label_payment_type)
    TextView paymentTypeLabel;

    @BindView(R.id.label_promo_code)
    TextView promoCodeView;

    @BindView(R.id.ratingbar)
    RatingBar ratingBar;

    @BindView(R.id.label_rating_comment)
    TextView ratingComment;

    OrderRatingData ratingData;

    @BindView(R.id.icon_rating)
    ImageView ratingIconView;

    /**
     * Set once a details response arrives, so a restored network triggers a reload only while
     * nothing has loaded.
     */
    boolean routeDownloaded = false;

    /**
     * Height seen by the map layout listener before the map controller exists; applied and cleared
     * on map init.
     */
    Integer pendingMapHeightUpdate;

    /**
     * Route points from a response that came before the map controller existed; drawn and cleared
     * on map init.
     */
    Route.RoutePoint[] pendingOrderedRoutePoints;

    @BindView(R.id.container_additional_info)
    View additionalInfoContainer;

    @OnClick(R.id.address_start_call_cab)
    void callCabForRouteStart() {
        // Clicks are ignored here too when the status is not 0, on top of the buttons being
        // disabled.
        if (currentStatus == 0) {
            callCabForAddress(startAddress);
        }
    }

    @OnClick(R.id.address_stop_call_cab)
    void callCabForRouteStop() {
        if (currentStatus == 0) {
            callCabForAddress(stopAddress);
        }
    }

    /**
     * Animates from the current offset, so a call made mid-animation starts where the drawer is;
     * the drawer shows as pressed for the 200 ms run.
     */
    private void animateDrawer(float translation) {
        final LinearLayout drawer = drawerContainer;
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(
                drawer,
                "translationY",
                drawer.getTranslationY(),
                translation)
                .setDuration(200);

        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                drawerContainer.setPressed(false);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                drawerContainer.setPressed(true);
            }
        });

        objectAnimator.start();
    }

    /**
     * The address is wrapped in a new Address before being put in the extra; a null address, as
     * before the details have loaded, shows a toast instead.
     */
    private void callCabForAddress(BaseAddress address) {
        if (address != null) {
            logAnalyticsEvent(R.string.firebase_event_order_from_route);
            Intent orderIntent = new Intent(this, CabOrderActivity.class);
            orderIntent.putExtra("address", new Address(address));
            startActivity(orderIntent);
        } else {
            showToast(R.string.dialog_error_route_call_cab);
        }
    }

    /**
     * Shifting down by the content height leaves only the header on screen; for example, a 600 px
     * content area gives translationY 600.
     */
    private void closeDrawer() {
        float verticalTranslation = drawerContentContainer.getHeight();
        animateDrawer(verticalTranslation);
        isDrawerExpanded = false;
    }

    @OnClick(R.id.icon_rating)
    public void displayRatingDialog() {
        if (orderId != null) {
            OrderRatingDialog.newInstance(ratingData).show(this);
        }
    }

    /**
     * For example, 1800 - 200 = 1600 px; this value sets the map's layout height and is passed
     * when drawing the route.
     */
    private int getMapHeight() {
        return contentContainer.getHeight() - drawerHeaderContainer.getHeight();
    }

    @Override
    protected int getCurrentStatus() {
        return currentStatus;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_route_details;
    }

    /**
     * Errors from the details request close the progress dialog and show an error dialog whose
     * answer comes back as an ErrorDialogActionEvent handled below; other errors go to the base
     * class.
     */
    @Override
    protected void handleServerError(ServerError error) {
        if (error.isRequestClass(UserRouteDetailsRequest.class)) {
            dismissProgressDialog();
            ErrorDialog.forServerErrorWithFlags(this, error, 16).show(this);
        } else {
            super.handleServerError(error);
        }
    }

    /**
     * Swipes act only when they change the state, so a swipe down on a closed drawer does nothing.
     */
    protected void initDrawerSwipeGestureDetector() {
        drawerContainer.setSwipeListener(this, new SwipeListener() {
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

    private void initMap() {
        // The map is set up off the main thread; completion is posted as an event from the main
        // thread, so it arrives after onStart has registered this screen.
        com.carto.ui.MapView mapView = (com.carto.ui.MapView) findViewById(R.id.map_view);
        new Thread(() -> {
            RouteMapController2 controller = new RouteMapController2(mapView);
            runOnUiThread(() -> {
                mapManager = controller;
                EventBus.getDefault().post(new MapInitCompleteEvent());
            });
        }).start();
    }

    /**
     * -1 is the default when the "orderId" extra is missing; then nothing can be loaded and the
     * screen finishes. The local orderId shadows the field, which is filled later from the
     * response. The status is read again on every call, including retries.
     */
    private void loadRouteDetails() {
        showProgressDialog(R.string.progress_route_details);
        Intent intent = getIntent();
        long orderId = intent.getLongExtra("orderId", -1);
        currentStatus = intent.getIntExtra("status", 0);
        if (orderId != -1) {
            new UserRouteDetailsRequest(orderId).send();
        } else {
            showToast(R.string.dialog_error_route);
            finish();
        }
    }

    private void openDrawer() {
        float verticalTranslation = 0;
        animateDrawer(verticalTranslation);
        isDrawerExpanded = true;
    }

    private void registerForLayoutUpdate() {
        // Until the map controller exists, every layout records the newest height even if it is
        // unchanged; afterwards only real height changes reach the controller. For example, a
        // change from 0 to 1200 before init stores 1200, and onSizeChanged(1200) runs on init.
        mapView.addOnLayoutChangeListener((view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            int oldHeight = oldBottom - oldTop;
            int newHeight = bottom - top;
            if (mapManager == null) {
                pendingMapHeightUpdate = newHeight;
            } else if (mapView != null && oldHeight != newHeight) {
                mapManager.onSizeChanged(newHeight);
            }
        });

        ViewTreeObserver viewTreeObserver = drawerHeaderContainer.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on the first call, so the drawer setup and listeners below are added
                // once, after the header has a measured height.
                AppUtils.removeGlobalLayoutListener(drawerHeaderContainer, this);
                updateDrawerOnLayout();
            }
        });
    }

    private void setRouteCabFare(Route routeDetails) {
        boolean hasCabFare = routeDetails.hasCabFare();
        cabFareContainer.setVisibility(hasCabFare ? View.VISIBLE : View.GONE);
        if (hasCabFare) {
            cabFareLabel.setText(routeDetails.getFormattedCabFare(this));
        }
    }

    /**
     * An alpha of 0.4 greys out both buttons when ordering is off, and both return to full opacity
     * when it is on.
     */
    private void setRouteCallCabButtons() {
        boolean isOrderAllowed = currentStatus == 0;
        startCallCabButton.setEnabled(isOrderAllowed);
        stopCallCabButton.setEnabled(isOrderAllowed);

        startCallCabButton.setAlpha(isOrderAllowed
                ? 1f
                : 0.4f);
        stopCallCabButton.setAlpha(!isOrderAllowed
                ? 0.4f
                : 1f);
    }

    private void setRouteSummary(Route routeDetails, int color) {
        // getDate is passed to Date as epoch milliseconds and formatted in the default locale.
        String date = DateFormat.getDateInstance().format(new Date(routeDetails.getDate()));
        // "#.##" keeps at most two decimals and drops trailing zeros: 3.456 gives "3.46" and 7.0
        // gives "7".
        String distance = new DecimalFormat("#.##").format(routeDetails.getDistance());
        String transportType = getString(routeDetails.getTransportTypeLabel());
        Long orderId = routeDetails.getOrderId();
        String orderIdString = orderId != null
                ? getString(R.string.label_order_id, orderId)
                : getString(R.string.label_order_id_unknown);
        // The summary is two lines: date, distance with unit and transport type, then the order id
        // line.
        String summary = date + " " + "(" + distance + getString(R.string.unit_distance) + ")" + " - " + transportType
                + '\n' + orderIdString;

        routeSummaryLabel.setText(summary);
        routeSummaryLabel.setTextColor(color);
    }

    private void setRouteTimes(Route routeDetails) {
        boolean hasTimes = routeDetails.hasTimes();
        startTimeLabel.setVisibility(hasTimes ? View.VISIBLE : View.GONE);
        stopTimeLabel.setVisibility(hasTimes ? View.VISIBLE : View.GONE);

        if (hasTimes) {
            startTimeLabel.setText(routeDetails.getFormattedStartTime(this));
            stopTimeLabel.setText(routeDetails.getFormattedStopTime(this));
        }
    }

    private void updateDrawerOnLayout() {

        // A collapsed drawer is pushed down by its content height so only the header remains; an
        // expanded one is left where it is.
        if (!isDrawerExpanded) {
            float height = drawerContentContainer.getHeight();
            drawerContainer.setTranslationY(height);
        }

        initDrawerSwipeGestureDetector();
        // Keeps the collapsed drawer hidden when its content grows or shrinks, for example after
        // route details fill the text; an open drawer is not moved.
        drawerContentContainer.addOnLayoutChangeListener((view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            int newHeight = bottom - top;
            if (drawerContainer != null && !isDrawerExpanded) {
                int oldHeight = oldBottom - oldTop;
                if (oldHeight != newHeight) {
                    drawerContainer.setTranslationY(newHeight);
                }
            }
        });

        // Sizes the map once, when the header is first measured; later header size changes do not
        // resize it because the global listener was removed.
        if (mapView != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mapView.getLayoutParams();
            params.height = getMapHeight();
            mapView.setLayoutParams(params);
        }
    }

    private void updateMapView(Route routeDetails) {
        // Without a controller, the points are parked and drawn from
        // onEventMainThread(MapInitCompleteEvent) using the addresses set by then.
        if (mapManager != null) {
            mapManager.setRoute(startAddress, stopAddress, routeDetails.getOrderedRoutePoints(), getMapHeight());
        } else {
            pendingOrderedRoutePoints = routeDetails.getOrderedRoutePoints();
        }
    }

    private void updatePaymentViews(Route routeDetails) {
        int paymentTypeNameRes = UserPaymentData.getPaymentMethodNameRes(routeDetails.getPaymentType());
        paymentTypeLabel.setText(paymentTypeNameRes);
    }

    private void updatePromoCodeView(UserRouteDetailsResponse routeDetails) {
        Promotion promotion = routeDetails.getPromoInfo();
        Context context = promoCodeView.getContext();
        promoCodeView.setVisibility(promotion != null ? View.VISIBLE : View.GONE);
        // The text is cleared when there is no promotion, so text from an earlier response does
        // not stay behind a hidden view.
        promoCodeView.setText(promotion != null ? promotion.getShortDescription(context) : null);
    }

    private void updateRatingViews() {
        // Unrated routes show the rate button; rated ones show the bar and, if non-empty, the
        // comment description.
        ratingButton.setVisibility(ratingData == null ? View.VISIBLE : View.GONE);
        ratingBar.setVisibility(ratingData != null ? View.VISIBLE : View.GONE);

        if (ratingData != null) {
            ratingBar.setRating(ratingData.getRating());
        }

        String commentDescription = ratingData != null ? ratingData.getRatingCommentDescription(this) : null;
        ratingComment.setText(commentDescription);
        ratingComment.setVisibility(ratingData != null && AppUtils.isNotEmpty(commentDescription) ? View.VISIBLE : View.GONE);
    }

    private void updateRatingViews(Route routeDetails) {
        // Also sets orderId, which enables the rating dialog and is sent with a new rating.
        ratingData = routeDetails.getRatingData();
        orderId = routeDetails.getOrderId();
        updateRatingViews();
    }

    private void updateRouteViews(Route routeDetails) {
        boolean passengerTransport = routeDetails.isPassengerTransport();
        // Passenger routes use orange and others blue, for the summary, guest and extra info, the
        // rating button and the icons.
        int transportColor = passengerTransport ? orangeColor : blueColor;

        ratingButton.setTextColor(passengerTransport ? orangePressableColor : bluePressableColor);

        setRouteSummary(routeDetails, transportColor);
        setRouteTimes(routeDetails);
        setRouteCabFare(routeDetails);
        setRouteCallCabButtons();
        RouteViewHelper.setStreet(routeDetailsContainer, startAddress, R.id.address_start_street);
        RouteViewHelper.setCity(routeDetailsContainer, startAddress, R.id.address_start_city);
        RouteViewHelper.setStreet(routeDetailsContainer, stopAddress, R.id.address_stop_street);
        RouteViewHelper.setCity(routeDetailsContainer, stopAddress, R.id.address_stop_city);
        RouteViewHelper.setGuestInfo(guestContainer, routeDetails, transportColor);
        RouteViewHelper.setAdditionalInfo(additionalInfoContainer, routeDetails, transportColor);
        updateTransportTypeViews(passengerTransport);
    }

    private void updateTransportTypeViews(boolean passengerTransport) {
        paymentIconView.setImageResource(passengerTransport ? R.drawable.icon_payment_cash_orange : R.drawable.icon_payment_cash_blue);
        cabFareIconView.setImageResource(passengerTransport ? R.drawable.icon_payment_orange : R.drawable.icon_payment_blue);
        ratingIconView.setImageResource(passengerTransport ? R.drawable.icon_rating_orange : R.drawable.icon_rating_blue);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The map starts building before the details request is sent, and the layout listeners are
        // added afterwards, ahead of the first layout pass.
        super.onCreate(savedInstanceState);
        logAnalyticsEvent(R.string.firebase_activity_route_details);
        initMap();
        loadRouteDetails();
        registerForLayoutUpdate();
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserRouteDetailsResponse routeDetails) {
        // startAddress and stopAddress are set before the map and view updates because those
        // methods read the fields, not the response.
        routeDownloaded = true;
        dismissProgressDialog();
        startAddress = routeDetails.getStartAddress();
        stopAddress = routeDetails.getStopAddress();
        updateMapView(routeDetails);
        updateRouteViews(routeDetails);
        updatePaymentViews(routeDetails);
        updateRatingViews(routeDetails);
        updatePromoCodeView(routeDetails);
    }

    @Override
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ErrorDialogActionEvent event) {
        super.onEventMainThread(event);
        // A positive answer to the details error dialog reloads; any other answer closes the
        // screen.
        if (event.isRequestClass(UserRouteDetailsRequest.class)) {
            if (event.isPositive()) {
                loadRouteDetails();
            } else {
                finish();
            }
        }
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OrderRatingData ratingData) {
        // Result of the rating dialog; the views update at once, then the rating is sent for
        // orderId, which the icon handler requires to be set before it opens the dialog.
        this.ratingData = ratingData;
        updateRatingViews();
        new OrderRatingRequest(orderId, ratingData).send();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MapInitCompleteEvent ignored) {
        // mapManager was assigned just before this event was posted, so the parked height and
        // route can be applied here; each is cleared so it is not applied twice.
        mapProgressBar.setVisibility(View.GONE);
        if (pendingMapHeightUpdate != null) {
            mapManager.onSizeChanged(pendingMapHeightUpdate);
            pendingMapHeightUpdate = null;
        }

        if (pendingOrderedRoutePoints != null) {
            mapManager.setRoute(startAddress, stopAddress, pendingOrderedRoutePoints, getMapHeight());
            pendingOrderedRoutePoints = null;
        }
    }

    @Override
    void onNetworkRestored() {
        super.onNetworkRestored();
        // After a network loss, reload only when no response has arrived yet; a loaded route is
        // not fetched again.
        if (!routeDownloaded) {
            loadRouteDetails();
        }
    }

    @OnClick(R.id.button_arrow_up)
    public void toggleDrawer() {
        if (isDrawerExpanded) {
            closeDrawer();
        } else {
            openDrawer();
        }
    }

    /**
     * Marker event posted on the main thread after the map controller is assigned; it is private,
     * so only code in this class can create it.
     */
    private static class MapInitCompleteEvent {

    }

}
