package pl.calvivio.taxi.ui.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.OnClick;

import com.carto.ui.MapView;

import com.squareup.picasso.Picasso;

import org.greenrobot.eventbus.Subscribe;

import handlers.CabUpdateHandler;
import gestures.SwipeListener;

import app.map.RouteMapController;
import app.support.AppUtils;
import app.support.DelayedEventPoster;

import org.greenrobot.eventbus.ThreadMode;

import pl.calvivio.taxi.R;
import pl.calvivio.taxi.models.DataCache;
import pl.calvivio.taxi.models.DialogDefinition;
import pl.calvivio.taxi.models.ErrorCode;
import pl.calvivio.taxi.models.OrderStatusData;
import pl.calvivio.taxi.models.api.AdditionalInfoUpdateRequest;
import pl.calvivio.taxi.models.api.CallDriverRequest;
import pl.calvivio.taxi.models.api.CallDriverResponse;
import pl.calvivio.taxi.models.api.FcmResponse;
import pl.calvivio.taxi.models.api.OrderCancellationRequest;
import pl.calvivio.taxi.models.api.OrderCancellationResponse;
import pl.calvivio.taxi.models.api.OrderRatingRequest;
import pl.calvivio.taxi.models.api.OrderTime;
import pl.calvivio.taxi.models.api.OrderedCabRequest;
import pl.calvivio.taxi.models.api.OrderedCabResponse;
import pl.calvivio.taxi.models.api.ServerError;
import pl.calvivio.taxi.models.api.StopAddressUpdateRequest;
import pl.calvivio.taxi.models.api.StopAddressUpdateResponse;
import pl.calvivio.taxi.models.api.TransportFeeRequest;
import pl.calvivio.taxi.models.api.TransportFeeResponse;
import pl.calvivio.taxi.models.api.UserStatusRequest;
import pl.calvivio.taxi.models.api.UserStatusResponse;
import pl.calvivio.taxi.models.data.Address;
import pl.calvivio.taxi.models.data.BaseAddress;
import pl.calvivio.taxi.models.data.Cab;
import pl.calvivio.taxi.models.data.CabOptionsWrapper;
import pl.calvivio.taxi.models.data.OrderAdditionalInfo;
import pl.calvivio.taxi.models.data.UserData;
import pl.calvivio.taxi.models.events.AddressPairSelectedEvent;
import pl.calvivio.taxi.models.events.CallDriverTimeoutEvent;
import pl.calvivio.taxi.models.events.CancelOrderEvent;
import pl.calvivio.taxi.models.events.DialogActionEvent;
import pl.calvivio.taxi.models.events.MapCenterEvent;
import pl.calvivio.taxi.models.events.MapRotationEvent;
import pl.calvivio.taxi.models.events.OrderRatingData;
import pl.calvivio.taxi.models.events.TransportFeeConfirmed;
import pl.calvivio.taxi.ui.dialogs.BaseDialog;
import pl.calvivio.taxi.ui.dialogs.ErrorDialog;
import pl.calvivio.taxi.ui.dialogs.GuestDialog;
import pl.calvivio.taxi.ui.dialogs.OrderCancellationDialog;
import pl.calvivio.taxi.ui.dialogs.OrderRatingDialog;
import pl.calvivio.taxi.ui.dialogs.RideTypeDialog;
import pl.calvivio.taxi.ui.fragments.AddressPairSearchFragment;
import pl.calvivio.taxi.ui.fragments.MenuFragment;
import pl.calvivio.taxi.ui.views.AutoResizeTextView;
import pl.calvivio.taxi.ui.views.SwipeLinearLayout;

/**
 * Ekran przejazdu zamówionej taksówki.
 */
public class CabDriveActivity extends OrderListActivity {
	/**
	 * Status codes come from the server and from FCM messages. UNDEFINED is the local state before
	 * any cab response arrives, and PLANNED is set locally for prebooked orders.
	 */
	public static final int STATUS_UNDEFINED = -1;
	public static final int STATUS_EN_ROUTE = 0;
	public static final int STATUS_CLOSE_BY = 1;
	public static final int STATUS_IN_PROGRESS = 2;
	public static final int STATUS_PLANNED = 3;

	@BindView(R.id.container_addresses)
	View addressesContainer;

	@BindView(R.id.separator_addresses)
	View addressSeparator;

	@BindView(R.id.container_drawer)
	SwipeLinearLayout drawerContainer;

	@BindView(R.id.button_compass)
	View compassBackground;

	@BindView(R.id.container_drawer_content)
	View drawerContentContainer;

	@BindView(R.id.container_cab_status)
	View cabStatusContainer;

	@BindView(R.id.label_cab_drive_title)
	TextView titleLabel;

	@BindView(R.id.label_cab_drive_order_id)
	TextView orderIdView;

	@BindView(R.id.container_cab_drive_pickup_time)
	View pickupTimeContainer;

	@BindView(R.id.label_cab_drive_pickup_time)
	TextView pickupTimeLabel;

	@BindView(R.id.label_cab_drive_planned_pickup_time_title)
	TextView plannedPickupTimeTitle;

	@BindView(R.id.label_cab_drive_planned_pickup_time)
	TextView plannedPickupTimeLabel;

	@BindView(R.id.label_cab_drive_cab_details)
	TextView cabDetailsLabel;

	@BindView(R.id.label_message)
	TextView messageView;

	@BindView(R.id.map_view)
	MapView mapView;

	@BindView(R.id.label_driver_rating)
	ImageView driverRatingView;

	@BindView(R.id.progress_cab)
	ProgressBar cabProgressBar;

	@BindView(R.id.button_call_driver)
	View callDriveButton;

	@BindView(R.id.label_driver_title)
	TextView driverTitleLabel;

	@BindView(R.id.image_driver_avatar)
	ImageView driverAvatarView;

	@BindView(R.id.label_driver_name)
	TextView driverNameLabel;

	@BindView(R.id.label_driver_description)
	TextView driverDescriptionLabel;

	@BindView(R.id.container_rating)
	View ratingContainer;

	@BindView(R.id.label_rating)
	View ratingPlaceholder;

	@BindView(R.id.label_rating_title)
	View ratingTitle;

	@BindView(R.id.label_rating_stars)
	ImageView ratingStars;

	@BindView(R.id.label_rating_comment)
	TextView ratingComment;

	@BindView(R.id.icon_rating_option)
	ImageView ratingOptionView;

	@BindView(R.id.label_cab_error)
	TextView cabErrorLabel;

	@BindView(R.id.container_cab_selection)
	View cabSelectionContainer;

	@BindView(R.id.icon_transport_type)
	ImageView transportTypeIcon;

	@BindView(R.id.label_transport_type)
	TextView transportTypeLabel;

	@BindView(R.id.label_stop_address_title)
	TextView stopAddressTitle;

	@BindView(R.id.label_start_address_city)
	TextView startAddressCityLabel;

	@BindView(R.id.button_start_address)
	AutoResizeTextView startAddressLabel;

	@BindView(R.id.container_stop_address)
	View stopAddressContainer;

	@BindView(R.id.button_stop_address)
	AutoResizeTextView stopAddressLabel;

	@BindView(R.id.button_address_stop_clear)
	View stopAddressClearButton;

	@BindView(R.id.label_stop_address_city)
	TextView stopAddressCityLabel;

	@BindView(R.id.icon_address_stop)
	ImageView stopAddressPatternView;

	@BindView(R.id.button_compass_pin)
	ImageView compassView;

	@BindView(R.id.container_ride_type)
	View rideTypeContainer;

	@BindView(R.id.icon_private_ride)
	ImageView rideTypeIconView;

	@BindView(R.id.label_ride_type)
	TextView rideTypeLabel;

	@BindView(R.id.container_options_selection)
	View optionsContainer;

	@BindView(R.id.icon_option_combi)
	ImageView optionCombiIcon;

	@BindView(R.id.icon_option_van)
	ImageView optionVanIcon;

	@BindView(R.id.icon_option_premium)
	ImageView optionPremiumIcon;

	@BindView(R.id.icon_option_booster_seat_small)
	ImageView optionBoosterSeatSmallIcon;

	@BindView(R.id.icon_option_booster_seat_big)
	ImageView optionBoosterSeatBigIcon;

	@BindView(R.id.icon_options)
	ImageView optionsIconView;

	@BindView(R.id.button_guest)
	ImageView guestButton;

	@BindView(R.id.label_transport_fee)
	TextView transportFeeLabel;

	@BindView(R.id.fragment_container)
	FrameLayout fragmentContainer;

	@BindColor(R.color.text_orange)
	int orangeColor;

	@BindColor(R.color.button_blue_normal)
	int blueColor;

	@BindView(R.id.button_cancel)
	Button orderCancelButton;

	/**
	 * The handler drives the periodic cab polling through requestCabUpdate(). The 20000 value is
	 * passed as given.
	 */
	private final CabUpdateHandler cabUpdateHandler = new CabUpdateHandler(this, 20000L);
	private final CabOptionsWrapper optionsWrapper = new CabOptionsWrapper();

	protected boolean isDrawerExpanded;
	protected OrderStatusData orderData = new OrderStatusData();
	protected String transportFeeRequestId;
	/**
	 * Time the driver was last called, or null when no cooldown is running. It is kept in the
	 * saved state, so the cooldown outlasts recreation of the screen.
	 */
	protected Long callDriverRequestTimestamp;
	private RouteMapController mapManager;
	private Cab cab;
	/**
	 * UNDEFINED until order data arrives. Null only between an order change in setOrderData() and
	 * the following setOrderViews(), which always sets PLANNED or UNDEFINED.
	 */
	private Integer orderStatus = STATUS_UNDEFINED;
	private MenuFragment menuFragment;

	/**
	 * Przesuwa panel dolny używając zadanej wartości translacji pionowej jako wartości docelowej.
	 *
	 * @param translation wartość animacji translacji pionowej
	 */
	private void animateDrawer(float translation) {
		// The animation starts from the current translation, so a swipe during a running animation
		// continues from where the panel is instead of jumping.
		ObjectAnimator animator = ObjectAnimator.ofFloat(drawerContainer, "translationY", drawerContainer.getTranslationY(), translation)
				.setDuration(200);

		animator.addListener(new AnimatorListenerAdapter() {

			@Override
			public void onAnimationStart(Animator animation) {
				super.onAnimationStart(animation);
				// The panel shows as pressed only while it moves.
				drawerContainer.setPressed(true);
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				drawerContainer.setPressed(false);
			}
		});

		animator.start();
	}

	/**
	 * Sprawdza stan przycisku wzywania kierowcy i włącza go w razie potrzeby.
	 */
	private void checkCallDriverButtonState() {
		// This re-enables the button when no call is recorded or the 10000 ms cooldown has passed.
		// It covers a timeout event that was missed, for example after the state is restored. A
		// call at t=1 000 000 ms unlocks at t ≥ 1 010 000 ms.
		if (!callDriveButton.isEnabled() && (callDriverRequestTimestamp == null || System.currentTimeMillis() >= callDriverRequestTimestamp + 10000L)) {
			enableCallDriverButton();
		}
	}

	/**
	 * Zamyka panel dolny, przesuwając go o wysokość kontenera treści.
	 */
	private void closeDrawer() {
		// Shifting by the content height hides the content and leaves only the header above the
		// bottom edge.
		animateDrawer(drawerContentContainer.getHeight());
		isDrawerExpanded = false;
	}

	/**
	 * Wyłącza przycisk wzywania kierowcy i uruchamia zdarzenie przywracające go po upływie
	 * odpowiedniego limitu czasu.
	 */
	private void disableCallDriverButton() {
		// The timestamp and the delayed event must use the same 10000 ms period. Otherwise
		// checkCallDriverButtonState() and the timeout event would unlock at different moments.
		callDriverRequestTimestamp = System.currentTimeMillis();
		callDriveButton.setEnabled(false);
		callDriveButton.setAlpha(0.5f);
		DelayedEventPoster.postEventDelayed(new CallDriverTimeoutEvent(), 10000L);
	}

	/**
	 * Przywraca dostępność przycisku wzywania kierowcy i czyści znacznik czasowy.
	 */
	private void enableCallDriverButton() {
		callDriveButton.setEnabled(true);
		callDriveButton.setAlpha(1.0f);
		callDriverRequestTimestamp = null;
	}

	/**
	 * Pobiera opcje dla wyświetlanego pojazdu.
	 *
	 * @return opcje wyświetlanego pojazdu
	 */
	private int[] getCabOptions() {
		int[] options;

		// A planned order has no cab yet, so its options come from the order. A ride in progress
		// shows no options at all.
		if (orderStatus == STATUS_PLANNED) {
			options = orderData.getCabOptions();
		}
		else if (orderStatus != STATUS_IN_PROGRESS && cab != null) {
			options = cab.getOptions();
		}
		else {
			options = null;
		}

		return options;
	}

	private int getMapBottomMargin() {
		return cabStatusContainer.getHeight();
	}

	/**
	 * Zwraca zarządzającego mapą.
	 *
	 * @return zarządzający mapą
	 */
	private RouteMapController getMapManager() {
		// The controller is created lazily on first use. updateCompassBackground() and
		// resetMapRotation() read the field directly and rely on an earlier call to this method.
		if (mapManager == null) {
			mapManager = new RouteMapController(mapView);
		}
		return mapManager;
	}

	/**
	 * Oblicza wysokość górnego marginesu mapy.
	 *
	 * @return wysokość górnego marginesu mapy
	 */
	private int getMapTopMargin() {
		// This is the bottom edge, not the height, so it also covers any space above the address
		// panel.
		return addressesContainer.getBottom();
	}

	/**
	 * Pobiera identyfikator zasobu opisującego wyświetlany status zlecenia.
	 *
	 * @return identyfikator zasobu opisującego status zlecenia
	 */
	private int getOrderStatusTitle() {
		return getOrderStatusTitle(orderStatus);
	}

	/**
	 * Pobiera identyfikator zasobu opisującego wyświetlany status zlecenia dla zdefiniowanej wartości
	 * identyfikatora statusu.
	 *
	 * @return identyfikator zasobu opisującego status zlecenia
	 */
	public static int getOrderStatusTitle(int orderStatus) {
		switch (orderStatus) {
			case STATUS_UNDEFINED:
				return R.string.label_order_status_undefined;

			case STATUS_EN_ROUTE:
				return R.string.label_order_status_en_route;

			case STATUS_CLOSE_BY:
				return R.string.label_order_status_close_by;

			case STATUS_IN_PROGRESS:
				return R.string.label_order_status_in_progress;

			case STATUS_PLANNED:
				return R.string.label_order_status_planned;

			// Unknown server codes are shown as en route.
			default:
				return R.string.label_order_status_en_route;
		}
	}

	/**
	 * Pobiera opłatę za przejazd dla aktywnego zlecenia. Wartość jest wyznaczana ze zgromadzonych danych
	 *
	 * @return opłata za przejazd dla aktywnego zlecenia
	 */
	private Long getTransportFee() {
		// Without a stop address there is no fee. When both exist, the cab's value wins over the
		// order's.
		if (orderData != null && orderData.getStopAddress() != null) {
			return cab != null ? cab.getTransportFee() : orderData.getTransportFee();
		}
		else {
			return null;
		}
	}

	/**
	 * Podstawowa operacja obsługująca błędy braku definicji danych zamówienia.
	 */
	private void handleMissingDataError() {
		changeStatusToDefault(R.string.dialog_error_order_data_missing);
	}

	/**
	 * Obsługuje błąd zwracany, gdy zlecenie zostało anulowane.
	 *
	 * @param serverError błąd serwera
	 */
	private void handleOrderCancelledError(ServerError serverError) {
		// Only 404 changes the screen. Other codes leave just the cab error label that the caller
		// has already shown.
		switch (serverError.getErrorCode()) {

			case 404:
				changeStatusToDefault(ErrorCode.getErrorMessage(this, serverError.getErrorCode()));
				break;
		}
	}

	/**
	 * Obsługuje błędy wynikające z niepowodzenia przesłania na serwer nowych danych dotyczących adresu docelowego.
	 *
	 * @param serverError błąd serwera
	 */
	private void handleStopAddressError(ServerError serverError) {
		// The caller routes only StopAddressUpdateRequest errors here, so the cast holds.
		StopAddressUpdateRequest updateRequest = (StopAddressUpdateRequest) serverError.getRequest();
		// A pending event means the user confirmed a fee for the new address. With an event, any
		// code shows a dialog. Without one, only 408 clears the address and shows the dialog, and
		// other codes are ignored.
		boolean hasPendingEvent = updateRequest.hasPendingEvent();

		// Przekroczenie czasu żądania bez oczekującego zdarzenia czyści lokalnie adres docelowy.
		if (!hasPendingEvent && serverError.getErrorCode() == 408) {
			setStopAddress(null, false);
		}

		// Komunikat pojawia się tylko dla żądań z oczekującym zdarzeniem oraz po przekroczeniu czasu.
		if (hasPendingEvent || serverError.getErrorCode() == 408) {
			ErrorDialog.forServerError(this, serverError).show(this);
		}
	}

	/**
	 * Wyświetla widok z wiadomością od kierowcy.
	 */
	private void initDriverMessage() {
		String message = this.orderData.getDriverMessage();
		messageView.setText(message);
		// Hidden when the message is empty.
		messageView.setVisibility(AppUtils.isNotEmpty(message) ? View.VISIBLE : View.GONE);
	}

	/**
	 * Wyświetla widok przycisku danych gościa lub go ukrywa jeśli żadne dane nie zostały podane.
	 */
	private void initGuestButton() {
		// A button that is not visible is also disabled, so it can never open an empty guest
		// dialog.
		boolean hasGuestInfo = orderData != null && orderData.hasGuest();
		guestButton.setVisibility(hasGuestInfo ? View.VISIBLE : View.GONE);
		guestButton.setEnabled(hasGuestInfo);
		guestButton.setSelected(hasGuestInfo);
	}

	/**
	 * Inicjalizuje zawartość widoków adresu startowego.
	 */
	private void initStartAddressViews() {
		BaseAddress startAddress = orderData.getStartAddress();
		if (startAddress != null) {
			startAddressLabel.setRawText(startAddress.getStreetOrCity(), startAddress.getNumber());
			startAddressCityLabel.setText(startAddress.getCity());
		}
		else {
			startAddressLabel.setRawText(getString(R.string.label_address_start_missing));
		}
	}

	/**
	 * Sprawdza, czy zlecenie można anulować w jego obecnym statusie.
	 */
	private boolean isOrderCancellable() {
		return orderStatus != STATUS_IN_PROGRESS && orderStatus != STATUS_UNDEFINED;
	}

	/**
	 * Sprawdza, czy posiadana wersja danych zlecenia jest zdefiniowana.
	 *
	 * @return `true`, jeżeli dane są zdefiniowane lub `false` w przypadku przeciwnym
	 */
	private boolean isOrderDataDefined() {
		return orderData != null && orderData.isDefined();
	}

	/**
	 * Określa czy aktualnie wybrano transport pasażerski.
	 *
	 * @return `true` jeżeli wybrano transport pasażerski, `false` w przypadku przeciwnym
	 */
	private boolean isPassengerTransportSelected() {
		return cab != null ? cab.isPassengerTransportType() : orderData != null && orderData.isPassengerTransportType();
	}

	/**
	 * Sprawdza, czy dla zlecenia wybrano pojazd typu van.
	 *
	 * @return `true` jeżeli wybrano vana, `false` w przypadku przeciwnym
	 */
	private boolean isVanSelected() {
		return cab != null ? cab.isVanSelected() : orderData != null && orderData.isVanSelected();
	}

	/**
	 * Wczytuje dane zlecenia przekazane w intencji uruchamiającej ekran.
	 *
	 * @return dane zlecenia lub `null`, jeśli nie udało się ich odczytać
	 */
	private OrderStatusData loadOrderDataFromIntent() {
		OrderStatusData orderData;

		try {
			Intent intent = getIntent();
			// Any failure while reading the extra is treated as missing data, and the caller then
			// falls back to requesting user status.
			orderData = intent.getParcelableExtra("orderData");
		}
		catch (Exception ex) {
			orderData = null;
		}

		return orderData;
	}

	private void onAdditionalInfoChanged(DialogActionEvent event) {
		// Informacja o przejeździe została zmieniona przez użytkownika.
		OrderAdditionalInfo additionalInfo = (OrderAdditionalInfo) event.getExtra();
		// The local state and the label change before the request is sent, so the screen reflects
		// the choice even if sending fails.
		orderData.setAdditionalInfo(additionalInfo);
		updateRideTypeDetails();

		// Przesyła zmienione informacje na serwer.
		new AdditionalInfoUpdateRequest(orderData.getOrderId(), additionalInfo).send();
	}

	/**
	 * Otwiera panel dolny używając wartości translacji pionowej 0 jako wartości docelowej.
	 */
	private void openDrawer() {
		// A translation of 0 shows the whole panel.
		animateDrawer(0);
		isDrawerExpanded = true;
	}

	/**
	 * Rejestruje jednorazowy detektor globalnego rozmieszczenia widoków, wywoływany gdy znane są już ich wymiary.
	 */
	private void registerForLayoutUpdate() {
		fragmentContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// The listener removes itself first, so it runs once. Sizes read before the first
				// layout would be 0.
				AppUtils.removeGlobalLayoutListener(fragmentContainer, this);

				updateDrawerOnLayout();
				updateMapView();
			}
		});
	}

	/**
	 * Ponownie ustawia harmonogram aktualizacji pojazdu dla czasu zlecenia.
	 */
	private void resetCabUpdateHandler() {
		// restart is true, so the schedule restarts unless a fragment covers the screen.
		setUpdateHandlerOrderTime(orderData.getOrderTime(), true);
	}

	/**
	 * Dopasowuje wysokość i dolny margines mapy do marginesów wyznaczonych przez panele.
	 */
	private void resizeMapView() {
		// The map is stretched by the difference between the two panels. For top 300 px and bottom
		// 200 px the offset is 100, so the height grows by 100 and the bottom margin becomes -100.
		int verticalOffset = getMapTopMargin() - getMapBottomMargin();

		// Rozmiary są zmieniane tylko wtedy, gdy nie odpowiadają jeszcze wartości przesunięcia.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mapView.getLayoutParams();
		if (layoutParams.bottomMargin != -verticalOffset) {
			// The previous offset (minus the old bottom margin) is taken off before the new one is added.
			layoutParams.height = mapView.getHeight() + layoutParams.bottomMargin + verticalOffset;
			layoutParams.bottomMargin = -verticalOffset;
			mapView.setLayoutParams(layoutParams);
		}
	}

	private void setEmptyStopLabel() {
		stopAddressLabel.setRawText(getString(R.string.label_address_stop_unknown));
		stopAddressLabel.setEnabled(false);
		stopAddressLabel.setText(null);
	}

	/**
	 * Przywraca zawartość strony ustawiając zadane dane zlecenia oraz korzystając nadal z dotychczas obecnych
	 * danych kierowcy. W przypadku zmiany numeru zlecenia, dane kierowcy nie mają sensu.
	 *
	 * @param newOrderData nowe dane zlecenia
	 */
	private void setOrderData(OrderStatusData newOrderData) {
		// W przypadku zmiany zlecenia czyścimy dane pojazdu i status.
		if (orderData == null || !AppUtils.longsEqual(orderData.getOrderId(), newOrderData.getOrderId())) {
			// Cab data belongs to the previous order, so it is dropped rather than shown with the
			// new one.
			cab = null;
			orderStatus = null;
		}

		orderData = newOrderData;
		// setOrderViews() recomputes orderStatus, which was cleared above.
		setOrderViews();
		updateOrderStatusViews();
		// This runs after orderData is replaced, so polling uses the new order's time.
		resetCabUpdateHandler();
	}

	/**
	 * Ustawia w interfejsie informacje dotyczące wyłącznie konkretnego zlecenia.
	 */
	private void setOrderOnlyViews() {
		initStartAddressViews();
		initDriverMessage();
		initGuestButton();
	}

	/**
	 * Ustawia widoki odpowiadające poszczególnym danym zlecenia.
	 */
	private void setOrderViews() {
		// The status stays UNDEFINED until the first cab response or FCM message gives the real
		// one.
		orderStatus = orderData.isPlannedOrder() ? STATUS_PLANNED : STATUS_UNDEFINED;
		setOrderOnlyViews();
		setUserEditableViews();
		// This must run before updateCompassBackground(), because it creates the map controller
		// through getMapManager().
		updateMapAddressMarkers();
		updateOrderStatusViews();
		updateCompassBackground();
		// The button stays hidden until an OrderedCabResponse allows calling the driver.
		callDriveButton.setVisibility(View.GONE);
	}

	/**
	 * With sendRequest false only the local state changes. This is used when the server already
	 * confirmed the address, or when a timed-out request is rolled back.
	 */
	private void setStopAddress(Address stopAddress, boolean sendRequest) {
		orderData.setStopAddress(stopAddress);
		updateStopAddressField();
		updateMapStopMarker();

		if (sendRequest) {
			// A null pending event marks a plain change without fee confirmation, so its response
			// is ignored in onEventMainThread(StopAddressUpdateResponse).
			new StopAddressUpdateRequest(orderData.getOrderId(), stopAddress, null).send();
		}
	}

	private void setTransportFee(Long transportFee) {
		// Opłata jest zapisywana zarówno w danych pojazdu, jak i zlecenia.
		if (cab != null) {
			cab.setTransportFee(transportFee);
		}
		if (orderData != null) {
			orderData.setTransportFee(transportFee);
		}
	}

	/**
	 * Ustawia czas zlecenia w harmonogramie aktualizacji pojazdu.
	 *
	 * @param orderTime informacje o zleceniu wraz z czasem podstawienia pojazdu.
	 */
	private void setUpdateHandlerOrderTime(OrderTime orderTime, boolean restart) {
		// While a fragment is displayed, updates are only scheduled, not restarted.
		// onNetworkRestored() also skips resuming in that case.
		if (restart && !fragmentsDisplayed()) {
			// Both branches pass the same 600000 value.
			cabUpdateHandler.scheduleForOrderTime(orderTime, 600000L);
		}
		else {
			cabUpdateHandler.setOrderTime(orderTime, 600000L);
		}
	}

	private void setUserEditableViews() {
		updateStopAddressField();
		updateRideTypeField();
		updateRatingField();
	}

	private void showCabCloseByDialog() {
		DialogDefinition dialogDefinition = new DialogDefinition(R.string.dialog_cab_close_by);
		dialogDefinition.setTitle(R.string.dialog_title_cab_close_by);
		BaseDialog.newInstance(dialogDefinition).show(this);
	}

	/**
	 * Pokazuje lub ukrywa przycisk anulowania zlecenia w zależności od statusu zlecenia.
	 */
	private void updateCabCancelButton() {
		orderCancelButton.setVisibility(isOrderCancellable() ? View.VISIBLE : View.GONE);
	}

	/**
	 * Wyświetla lub ukrywa informację dotycząca pojazdu obsługującego zlecenie.
	 */
	private void updateCabDetails() {
		// Szczegóły pojazdu są widoczne tylko, gdy pojazd jest w drodze lub w pobliżu.
		boolean hasCabDetails = cab != null && (orderStatus == STATUS_EN_ROUTE || orderStatus == STATUS_CLOSE_BY);
		cabDetailsLabel.setVisibility(hasCabDetails ? View.VISIBLE : View.GONE);
		cabDetailsLabel.setText(hasCabDetails ? cab.getCabDetails() : null);
	}

	/**
	 * Aktualizuje widoki informacji dotyczących numeru zlecenia.
	 */
	private void updateCabOrderIdViews() {
		Long orderId = orderData.getOrderId();
		orderIdView.setText(getString(R.string.label_cab_drive_order_id, orderId));
	}

	/**
	 * Aktualizuje zawartość widoków opisujących czas podstawienia taksówki.
	 */
	private void updateCabPickupTime() {
		// A planned order uses its own label pair. The other statuses use pickupTimeLabel, and
		// updateDrawerHeaderViews() decides which pair is visible.
		if (orderStatus == STATUS_PLANNED) {
			OrderTime orderTime = orderData.getOrderTime();

			if (orderTime != null && orderTime.hasDateTime()) {
				plannedPickupTimeLabel.setText(orderTime.getFormattedDriveValue(this));
			}
			else {
				plannedPickupTimeLabel.setText(R.string.label_cab_pickup_time_filler);
			}
		}
		else if (cab != null && cab.hasPickupTime()) {
			// Minutes text followed by the unit string, for example "5 min".
			pickupTimeLabel.setText(String.format("%s %s", cab.getPickupTimeMinText(this), getString(R.string.unit_time)));
		}
		else {
			pickupTimeLabel.setText(R.string.label_cab_pickup_time_filler);
		}
	}

	/**
	 * Aktualizuje widoki dotyczące taksówki.
	 */
	private void updateCabViews() {
		// Fresh cab data hides any error or loading indicator left from earlier requests.
		cabErrorLabel.setVisibility(View.GONE);
		cabProgressBar.setVisibility(View.GONE);

		updateCabPickupTime();
		updateCabDetails();
		updateOptionIcons();
		updateDriverViews();
		updateMapCabMarker();
	}

	/**
	 * Aktualizuje stan przycisku wzywania kierowcy.
	 */
	private void updateCallDriverButton(OrderedCabResponse orderedCabResponse) {
		// The server decides visibility. The enabled state still follows the local cooldown.
		callDriveButton.setVisibility(orderedCabResponse.canCallDriver() ? View.VISIBLE : View.GONE);
		checkCallDriverButtonState();
	}

	private void updateCompassBackground() {
		// With north up, the compass is hidden and the button acts as a location button. Its icon
		// shows whether the map is already near the focus point.
		if (mapManager.isNorthUp()) {
			compassView.setVisibility(View.INVISIBLE);
			compassBackground.setBackgroundResource(!mapManager.isNearFocus() ? R.drawable.icon_location_on : R.drawable.icon_location_off);
		}
		else {
			compassView.setVisibility(View.VISIBLE);
			compassBackground.setBackgroundResource(R.drawable.compass_outside);
		}
	}

	/**
	 * Aktualizuje stan panelu dolnego w zależności od statusu zlecenia.
	 */
	private void updateDrawerHeaderViews() {
		titleLabel.setText(getOrderStatusTitle());
		plannedPickupTimeTitle.setVisibility(orderStatus == STATUS_PLANNED ? View.VISIBLE : View.GONE);
		plannedPickupTimeLabel.setVisibility(orderStatus == STATUS_PLANNED ? View.VISIBLE : View.GONE);
		// The pickup time is shown only while the cab is approaching.
		pickupTimeContainer.setVisibility(orderStatus == STATUS_CLOSE_BY || orderStatus == STATUS_EN_ROUTE ? View.VISIBLE : View.GONE);
	}

	/**
	 * Aktualizuje element panelu gdy jego rozmiary zostały określone. Aktualizacja obejmuje przesunięcie oraz
	 * inicjalizację wykrywacza gestów.
	 */
	private void updateDrawerOnLayout() {
		// An expanded panel stays at translation 0, and only a collapsed one follows its content
		// height.
		if (!isDrawerExpanded) {
			// Zwinięty panel jest przesunięty o wysokość swojej zawartości.
			float translation = drawerContentContainer.getHeight();
			drawerContainer.setTranslationY(translation);
		}

		// Swipe handling is set up only after layout, because the panel's sizes are needed by
		// then.
		initDrawerSwipeGestureDetector();

		// Aktualizuje przesunięcie panelu dolnego, jeżeli zmieni się wysokość jego zawartości.
		drawerContentContainer.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
			int contentHeight = bottom - top;
			// The null check guards against a layout pass after the views are unbound.
			if (drawerContainer != null && !isDrawerExpanded && (oldBottom - oldTop != contentHeight)) {
				drawerContainer.setTranslationY(contentHeight);
			}
		});
	}

	/**
	 * Aktualizuje widoki opisujące kierowcę i pojazd.
	 */
	private void updateDriverViews() {
		boolean isPlanned = orderStatus == STATUS_PLANNED;
		boolean isDriverDefined = !isPlanned && cab != null;

		// A planned order has no driver yet, so the cab section is dimmed.
		cabSelectionContainer.setAlpha(isPlanned ? 0.48F : 1.0f);

		// Pokazuje lub ukrywa informację na temat pojazdu.
		driverTitleLabel.setVisibility(isDriverDefined ? View.GONE : View.VISIBLE);

		driverNameLabel.setVisibility(isDriverDefined ? View.VISIBLE : View.GONE);
		driverNameLabel.setText(isDriverDefined ? cab.getDriverName() : null);

		if (isDriverDefined) {
			driverDescriptionLabel.setText(cab.getCabDescription());
		}
		else {
			driverDescriptionLabel.setText(isPlanned ? R.string.label_driver_default : R.string.progress_label_loading);
		}

		// Wyświetla lub ukrywa ocenę. Widok zachowuje jednak rozmiary.
		driverRatingView.setVisibility(isDriverDefined ? View.VISIBLE : View.INVISIBLE);

		if (isDriverDefined) {
			driverRatingView.setImageResource(cab.getRatingImageSmall());
		}

		// The image loader needs positive override sizes, so each side is at least 1 px.
		if (isDriverDefined) {
			// Wymiary co najmniej 1 piksel, nawet zanim widok zostanie zmierzony.
			int width = Math.max(driverAvatarView.getWidth(), 1);
			int height = Math.max(driverAvatarView.getHeight(), 1);

			Picasso.get()
					.load(cab.getDriverAvatarUrl())
					.resize(width, height)
					.centerCrop()
					.placeholder(R.drawable.placeholder_driver_avatar)
					.into(driverAvatarView);
		}
		else {
			// The pending load is cancelled first, so a late avatar cannot overwrite the default
			// icon.
			Picasso.get().cancelRequest(driverAvatarView);
			driverAvatarView.setImageResource(
					!isPlanned ? R.drawable.placeholder_driver_avatar :
							isPassengerTransportSelected() ? R.drawable.icon_default_driver_orange : R.drawable.icon_default_driver_blue
			);
		}
	}

	/**
	 * Aktualizuje markery adresu początkowego i docelowego na mapie.
	 */
	private void updateMapAddressMarkers() {
		getMapManager().showRoute(orderData.getStartAddress(), orderData.getStopAddress(), getMapTopMargin(), getMapBottomMargin());
	}

	/**
	 * Aktualizuje marker taksówki na mapie.
	 */
	private void updateMapCabMarker() {
		RouteMapController mapManager = getMapManager();
		// A planned order never shows a cab marker, even if cab data was kept.
		if (orderStatus != STATUS_PLANNED && cab != null) {
			mapManager.showCurrent(cab.getLon(), cab.getLat(), getMapTopMargin(),
					getMapBottomMargin(), orderStatus != STATUS_IN_PROGRESS,
					isPassengerTransportSelected(), isVanSelected()
			);
		}
		else {
			// Bez pozycji taksówki jej marker jest usuwany.
			mapManager.clearCurrent();
		}

		updateCompassBackground();
	}

	/**
	 * Aktualizuje marker wskazujący docelowy adres trasy
	 */
	private void updateMapStopMarker() {
		getMapManager().setDropoffAddress(orderData.getStopAddress(), getMapTopMargin(), getMapBottomMargin());
	}

	/**
	 * Aktualizuje rozmiary mapy, gdy rozmiary paneli zostaną zmienione.
	 */
	private void updateMapView() {
		resizeMapView();

		// The map is resized only when the height of the address panel or the status panel
		// changes. Position-only moves are ignored.
		View.OnLayoutChangeListener changeListener = (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
			// Rozmiar mapy jest poprawiany tylko, gdy zmieniła się wysokość panelu.
			if (mapView != null && oldBottom - oldTop != bottom - top) {
				resizeMapView();
			}
		};

		addressesContainer.addOnLayoutChangeListener(changeListener);
		cabStatusContainer.addOnLayoutChangeListener(changeListener);
	}

	/**
	 * Aktualizuje widoki ikon dla opcji.
	 */
	private void updateOptionIcons() {
		int[] options = getCabOptions();

		if (options != null) {
			// The wrapper is shared and overwritten on every call.
			optionsWrapper.setOptions(options);

			optionCombiIcon.setVisibility(optionsWrapper.isCombiSelected() ? View.VISIBLE : View.GONE);
			optionVanIcon.setVisibility(optionsWrapper.isVanSelected() ? View.VISIBLE : View.GONE);
			optionPremiumIcon.setVisibility(optionsWrapper.isPremiumSelected() ? View.VISIBLE : View.GONE);
			optionBoosterSeatSmallIcon.setVisibility(optionsWrapper.isBoosterSeatSmallSelected() ? View.VISIBLE :
					View.GONE);
			optionBoosterSeatBigIcon.setVisibility(optionsWrapper.isBoosterSeatBigSelected() ? View.VISIBLE : View.GONE);

			optionsContainer.setVisibility(View.VISIBLE);
		}
		else {
			optionsContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * Aktualizuje widoki i stan ekranu dla nowego statusu zlecenia jeżeli zmiana nastąpiła.
	 *
	 * @param newStatus nowy status zlecenia
	 */
	private boolean updateOrderStatus(Integer newStatus) {
		// A null status means "no information" and never counts as a change. intValue() compares
		// values, not Integer instances.
		boolean statusChanged = newStatus != null && (orderStatus == null || orderStatus.intValue() != newStatus.intValue());
		if (statusChanged) {
			orderStatus = newStatus;

			// Dane rezerwacji dotyczą tylko zleceń planowanych.
			if (newStatus != STATUS_PLANNED) {
				// Once an order leaves the planned state, its prebooking data no longer applies.
				orderData.clearPrebookData();
			}

			updateOrderStatusViews();

			// The dialog and the analytics event fire only on the transition, not on every
			// response that repeats the close-by status.
			if (newStatus == STATUS_CLOSE_BY) {
				logAnalyticsEvent(R.string.firebase_event_cab_close_by);
				showCabCloseByDialog();
			}
		}

		// Callers use false to refresh the cab views themselves, because a change has already
		// refreshed everything.
		return statusChanged;
	}

	/**
	 * Aktualizuje stan tych widoków, które muszą być ponownie przetworzone wskutek zmiany statusu.
	 */
	private void updateOrderStatusOnlyViews() {
		updateDrawerHeaderViews();
		updateCabCancelButton();
		updateStopAddressStatus();
		updateRatingViewStatus();
	}

	/**
	 * Aktualizuje widoki ekranu dla aktualnego statusu zlecenia.
	 */
	private void updateOrderStatusViews() {
		updateOrderStatusOnlyViews();
		updateCabViews();
		updateTransportTypeViews();
		updateCabOrderIdViews();
	}

	/**
	 * Wyświetla i aktualizuje stan pola oceny przejazdu.
	 */
	private void updateRatingField() {
		OrderRatingData ratingData = orderData.getRatingData();

		// The placeholder and the rating views are mutually exclusive.
		ratingPlaceholder.setVisibility(ratingData == null ? View.VISIBLE : View.GONE);
		ratingTitle.setVisibility(ratingData != null ? View.VISIBLE : View.GONE);
		ratingStars.setVisibility(ratingData != null ? View.VISIBLE : View.GONE);

		if (ratingData != null) {
			ratingStars.setImageResource(ratingData.getRatingImageSmall());
		}

		ratingComment.setVisibility(ratingData == null ? View.GONE : View.VISIBLE);
		ratingComment.setText(ratingData != null ? ratingData.getRatingCommentDescription(this) : null);
	}

	/**
	 * Pokazuje pole oceny tylko dla przejazdu w trakcie.
	 */
	private void updateRatingViewStatus() {
		// The rating can be changed only during the ride, and displayRatingDialog() checks the
		// same condition.
		ratingContainer.setVisibility(orderStatus == STATUS_IN_PROGRESS ? View.VISIBLE : View.GONE);
	}

	/**
	 * Aktualizuje stan podpisu wybranych opcji zlecenia.
	 */
	private void updateRideTypeDetails() {
		OrderAdditionalInfo additionalInfo = orderData.getAdditionalInfo();

		rideTypeLabel.setVisibility(additionalInfo != null ? View.VISIBLE : View.GONE);
		rideTypeLabel.setText(additionalInfo != null ? additionalInfo.getDescription(this) : null);
	}

	/**
	 * Wyświetla pole rodzaju przejazdu tylko dla użytkownika prywatnego.
	 */
	private void updateRideTypeField() {
		UserData userData = DataCache.getInstance().getUserData();
		// A missing user counts as not private.
		boolean isPrivate = userData != null && userData.isPrivate();

		rideTypeContainer.setVisibility(isPrivate ? View.VISIBLE : View.GONE);
		updateRideTypeDetails();
	}

	/**
	 * Aktualizuje pole docelowy adres.
	 */
	private void updateStopAddressField() {
		BaseAddress stopAddress = orderData.getStopAddress();

		if (stopAddress != null) {
			stopAddressLabel.setRawText(stopAddress.getStreetOrCity(), stopAddress.getNumber());
			stopAddressLabel.setEnabled(true);
			stopAddressCityLabel.setText(stopAddress.getCity());
		}
		else {
			setEmptyStopLabel();
			stopAddressCityLabel.setText(null);
		}

		// The clear button is hidden during the ride and for passenger transport. The same rule is
		// repeated in updateStopAddressStatus().
		stopAddressClearButton.setVisibility(orderStatus != STATUS_IN_PROGRESS && stopAddress != null && !isPassengerTransportSelected() ? View.VISIBLE : View.GONE);
	}

	/**
	 * Aktualizuje widoczność i dostępność pola adresu docelowego w zależności od statusu zlecenia.
	 */
	private void updateStopAddressStatus() {
		BaseAddress stopAddress = orderData.getStopAddress();

		// In progress, the stop field disappears only when no address is set. An existing address
		// stays visible but disabled.
		stopAddressContainer.setVisibility(orderStatus == STATUS_IN_PROGRESS && stopAddress == null ? View.GONE : View.VISIBLE);
		addressSeparator.setVisibility(orderStatus == STATUS_IN_PROGRESS && stopAddress == null ? View.GONE : View.VISIBLE);
		stopAddressContainer.setEnabled(orderStatus != STATUS_IN_PROGRESS);

		stopAddressClearButton.setVisibility(orderStatus != STATUS_IN_PROGRESS && stopAddress != null && !isPassengerTransportSelected() ? View.VISIBLE : View.GONE);
	}

	/**
	 * Aktualizuje widoki z informacjami o typie taksówki i opłacie za przejazd.
	 */
	private void updateTransportTypeViews() {
		boolean isPassengerTransportSelected = isPassengerTransportSelected();
		// The icon depends on van selection, while the label and colours depend on passenger
		// transport.
		transportTypeIcon.setImageResource(isVanSelected() ? R.drawable.icon_passenger_transport_type_white : R.drawable.icon_cab_type_white);
		transportTypeLabel.setText(isPassengerTransportSelected ? R.string.label_passenger_transport_title : R.string.label_cab_title);

		transportFeeLabel.setVisibility(isPassengerTransportSelected ? View.VISIBLE : View.GONE);
		// The fee may be null here. The text is still set while the label is hidden.
		String formattedFee = AppUtils.formatTransportFee(this, getTransportFee());
		transportFeeLabel.setText(getString(R.string.label_cab_drive_transport_fee_format, formattedFee));
		stopAddressTitle.setTextColor(isPassengerTransportSelected ? orangeColor : blueColor);
		stopAddressPatternView.setBackgroundResource(isPassengerTransportSelected ? R.drawable.pattern_stop_transport : R.drawable.pattern_stop_cab);
		guestButton.setImageResource(isPassengerTransportSelected ? R.drawable.icon_guest_trasnport : R.drawable.icon_guest_cab);
		rideTypeIconView.setImageResource(isPassengerTransportSelected ? R.drawable.icon_private_ride_orange : R.drawable.icon_private_ride_blue);
		optionsIconView.setImageResource(isPassengerTransportSelected ? R.drawable.icon_options_orange : R.drawable.icon_options_blue);
		ratingOptionView.setImageResource(isPassengerTransportSelected ? R.drawable.icon_rating_option_orange : R.drawable.icon_rating_option_blue);
		cabStatusContainer.setBackgroundResource(isPassengerTransportSelected ? R.drawable.drawer_orange_transparent : R.drawable.drawer_blue_transparent);
	}

	/**
	 * Pobiera opłatę za przejazd dla zlecenia z określonym czasem, jeśli wybrano transport pasażerski, a opłata
	 * nie jest jeszcze znana.
	 *
	 * @see CabDriveActivity#transportFeeRequestId
	 * @see CabDriveActivity#getTransportFee()
	 * @see CabDriveActivity#onEventMainThread(pl.calvivio.taxi.models.api.TransportFeeResponse)
	 */
	private void verifyFutureOrderTransportFee() {
		OrderTime orderTime = orderData.getOrderTime();
		BaseAddress stopAddress = orderData.getStopAddress();
		Long orderId = orderData.getOrderId();

		// A request is sent only when the fee is unknown and can be computed. Each new request
		// replaces the stored id, so only the latest response is applied.
		if (stopAddress != null && orderTime != null && orderTime.isDefined() && isPassengerTransportSelected() && getTransportFee() == null) {
			TransportFeeRequest request = new TransportFeeRequest(orderData.getStartAddress(), stopAddress, orderData.getCabOptions(), orderTime, orderId);
			transportFeeRequestId = request.getUuid();
			request.send();
		}
	}

	@Override
	public boolean allowAdditionalOrders() {
		return true;
	}

	@OnClick(R.id.button_call_driver)
	public void callDriver() {
		Long orderId = this.orderData.getOrderId();
		new CallDriverRequest(orderId).send();
	}

	@OnClick(R.id.button_address_stop_clear)
	void clearStopAddress() {
		setStopAddress(null, true);
	}

	@OnClick(R.id.button_guest)
	public void displayGuestDialog() {
		GuestDialog.newInstance(orderData.getGuestInfo(), false).show(this);
	}

	@OnClick(R.id.container_rating)
	public void displayRatingDialog() {
		if (orderStatus == STATUS_IN_PROGRESS) {
			OrderRatingDialog.newInstance(orderData.getRatingData()).show(this);
		}
	}

	@OnClick(R.id.container_ride_type)
	public void displayRideTypeDialog() {
		RideTypeDialog.createDialogWithInfo(orderData.getAdditionalInfo(), true).show(this);
	}

	@Override
	protected Long getCurrentOrderId() {
		return orderData != null ? orderData.getOrderId() : null;
	}

	@Override
	protected int getCurrentStatus() {
		return 1;
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.activity_cab_drive;
	}

	@Override
	protected void handleServerError(ServerError serverError) {
		// Errors are routed by the request that caused them. Unmatched ones go to the base class.
		if (serverError.isRequestClass(UserStatusRequest.class)) {
			handleMissingDataError();
		}
		else if (serverError.isRequestClass(OrderedCabRequest.class)) {
			// The error label is shown for every cab request failure. Only 404 also changes the
			// screen.
			cabErrorLabel.setVisibility(View.VISIBLE);
			handleOrderCancelledError(serverError);
		}
		else if (serverError.isRequestClass(OrderCancellationRequest.class) ||
				serverError.isRequestClass(CallDriverRequest.class)) {
			ErrorDialog.forServerError(this, serverError).show(this);
		}
		else if (serverError.isRequestClass(StopAddressUpdateRequest.class)) {
			handleStopAddressError(serverError);
		}
		else {
			super.handleServerError(serverError);
		}
	}

	/**
	 * Inicjalizuje i dodaje listener zdarzeń gestów do panelu dolnego.
	 */
	protected void initDrawerSwipeGestureDetector() {
		SwipeListener listener = new SwipeListener() {
			@Override
			public void onSwipeDown() {
				// A swipe in the panel's current direction is ignored, so no redundant animation
				// starts.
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
		};

		drawerContainer.setSwipeListener(this, listener);
	}

	@Override
	public void onBackPressed() {
		// With no fragment open, back asks for confirmation. Confirmation finishes the screen in
		// onEventMainThread(DialogActionEvent).
		if (!fragmentsDisplayed()) {
			showExitConfirmationDialog();
		}
		else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		logAnalyticsEvent(R.string.firebase_activity_cab_drive);

		// Data restored from saved state takes precedence over the intent.
		if (!isOrderDataDefined()) {
			orderData = loadOrderDataFromIntent();
		}

		// If neither source gives defined data, onResume() requests user status instead.
		if (isOrderDataDefined()) {
			setOrderViews();
			onOrderIdChanged();
		}

		// This always runs, because the drawer and the map depend on measured sizes, not on order
		// data.
		registerForLayoutUpdate();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(CallDriverResponse callDriverResponse) {
		if (callDriverResponse.isCallSuccessful()) {
			// The button locks only after the server confirms the call. A failed call leaves it
			// usable.
			disableCallDriverButton();
		}
		else {
			BaseDialog.newInstance(new DialogDefinition(R.string.dialog_error_call_driver)).show(this);
		}
	}

	@Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
	public void onEventMainThread(OrderCancellationResponse cancellationResponse) {
		changeStatusToDefault();
	}

	@Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
	public void onEventMainThread(OrderedCabResponse cabResponse) {
		// Nie przetwarzamy informacji taksówki dla zleceń planowanych.
		if (orderStatus != STATUS_PLANNED && handleStatusChange(cabResponse)) {
			// The cab is stored before the status update, so views refreshed by a status change
			// already use it.
			cab = cabResponse.getCab();

			if (!updateOrderStatus(cabResponse.getOrderStatus())) {
				updateCabViews();
				updateTransportTypeViews();
			}
		}
		// This runs for every response, including planned orders and rejected ones.
		updateCallDriverButton(cabResponse);
	}

	@Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
	public void onEventMainThread(StopAddressUpdateResponse stopAddressUpdateResponse) {
		StopAddressUpdateRequest request = (StopAddressUpdateRequest) stopAddressUpdateResponse.getRequest();
		Long orderId = request.getOrderId();

		// Only confirmed changes carry a pending event. A response for an order the screen no
		// longer shows is ignored.
		if (request.hasPendingEvent() && AppUtils.longsEqual(orderId, getCurrentOrderId())) {
			// Potwierdzony adres i opłata są stosowane dopiero po odpowiedzi serwera.
			TransportFeeConfirmed pendingConfirmation = request.getPendingEvent();
			setStopAddress(pendingConfirmation.getStopAddress(), false);
			setTransportFee(pendingConfirmation.getPassengerTransportFee());
			updateTransportTypeViews();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(TransportFeeResponse feeResponse) {
		// Nie przetwarzamy informacji o opłacie za przejazd dla transportu innych kategorii.
		if (feeResponse.matchesRequestUuid(transportFeeRequestId) && isPassengerTransportSelected()) {
			setTransportFee(feeResponse.getTransportFee());
			updateTransportTypeViews();
		}
	}

	@Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
	public void onEventMainThread(AddressPairSelectedEvent addressSelectionEvent) {
		setStopAddress(addressSelectionEvent.getStopAddress(), true);
	}

	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onEventMainThread(CallDriverTimeoutEvent timeoutEvent) {
		// Zdarzenie jest obsługiwane tylko raz.
		if (timeoutEvent.isValid()) {
			timeoutEvent.invalidate();
			enableCallDriverButton();
		}
	}

	@Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
	public void onEventMainThread(CancelOrderEvent cancelOrderEvent) {
		logAnalyticsEvent(R.string.firebase_event_order_cancel);
		new OrderCancellationRequest(getCurrentOrderId(),
				cancelOrderEvent.getCancelReasonId(), cancelOrderEvent.getCancelReasonText()).send();
	}

	@Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
	public void onEventMainThread(DialogActionEvent dialogActionEvent) {
		// Only a positive answer changes ride info. Other tags and negative answers are ignored.
		if (dialogActionEvent.tagEquals("RideTypeDialog")) {
			if (dialogActionEvent.isPositive()) {
				onAdditionalInfoChanged(dialogActionEvent);
			}
		}
		else if (dialogActionEvent.isPositive() && dialogActionEvent.tagEquals("ExitConfirmationDialog")) {
			finish();
		}
	}

	@Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
	public void onEventMainThread(MapCenterEvent centerEvent) {
		updateCompassBackground();
	}

	@Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
	public void onEventMainThread(MapRotationEvent rotationEvent) {
		float rotationAngle = rotationEvent.getRotation();
		Matrix matrix = new Matrix();
		// The compass rotates about the centre of its view.
		matrix.postRotate(rotationAngle, compassView.getWidth() / 2f, compassView.getHeight() / 2f);
		compassView.setImageMatrix(matrix);
		updateCompassBackground();
	}

	@Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
	public void onEventMainThread(OrderRatingData orderRatingData) {
		// The rating is stored and shown locally before it is sent.
		orderData.setRatingData(orderRatingData);
		updateRatingField();

		// Przesyła ocenę przejazdu na serwer.
		new OrderRatingRequest(orderData.getOrderId(), orderRatingData).send();
	}

	@Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
	public void onEventMainThread(TransportFeeConfirmed transportFeeConfirmed) {
		Address stopAddress = transportFeeConfirmed.getStopAddress();
		// The address is not applied here. It is applied when the server response arrives,
		// together with the confirmed fee.
		new StopAddressUpdateRequest(getCurrentOrderId(), stopAddress, transportFeeConfirmed).send();
	}

	@Override
	protected void onFcmReceived(FcmResponse fcmResponse) {
		super.onFcmReceived(fcmResponse);

		Long orderId = fcmResponse.getOrderId();
		// A message without an order id is treated as belonging to the current order.
		if (orderId == null || AppUtils.longsEqual(orderId, getCurrentOrderId())) {
			updateOrderStatus(fcmResponse.getOrderStatus());
		}
	}

	@Override
	protected void onNetworkRestored() {
		super.onNetworkRestored();

		// Without order data nothing can be polled, so user status is requested first.
		if (orderData == null) {
			requestUserStatusData();
		}
		else if (!fragmentsDisplayed()) {
			cabUpdateHandler.start(true);
		}

		getMapManager().refreshTileLayer();
	}

	/**
	 * Wstrzymuje aktualizacje pojazdu, gdy ekran nie jest widoczny.
	 */
	@Override
	protected void onPause() {
		// Polling stops before the base pause, and onResume() restarts it.
		cabUpdateHandler.stop();
		super.onPause();
	}

	/**
	 * Odzyskuje fragment menu po odtworzeniu stanu ekranu.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		if (menuFragment == null) {
			// This reuses a fragment restored by the fragment manager, so showMenu() does not add
			// a second instance.
			menuFragment = (MenuFragment) getSupportFragmentManager().findFragmentByTag(MenuFragment.class.toString());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Undefined data is fetched again. Defined data refreshes the views, restarts polling and
		// fetches a missing fee.
		if (!isOrderDataDefined()) {
			requestUserStatusData();
		}
		else {
			updateOrderStatusViews();
			resetCabUpdateHandler();
			verifyFutureOrderTransportFee();
		}
	}

	@Override
	protected void onUserStatusDataReceived(UserStatusResponse userStatusResponse) {
		dismissProgressDialog();

		OrderStatusData newOrderData = userStatusResponse.getOrderData();
		// Undefined data from the server does not replace data the screen already has. The
		// missing-data error is raised only when nothing is held.
		if (newOrderData != null && newOrderData.isDefined()) {
			setOrderData(newOrderData);
			// Called after setOrderData(), so it sees the new order id.
			onOrderIdChanged();
		}
		else if (orderData == null) {
			handleMissingDataError();
		}
	}

	@Override
	public void requestCabUpdate() {
		// Planned orders have no cab to poll.
		if (orderStatus != STATUS_PLANNED) {
			new OrderedCabRequest(getCurrentOrderId()).send();
		}
	}

	@Override
	void requestUserStatusData() {
		showProgressDialog(R.string.progress_user_data);
		super.requestUserStatusData();
	}

	@OnClick(R.id.button_compass)
	void resetMapRotation() {
		// The first tap turns the map north up, and later taps zoom to the marker.
		if (!mapManager.isNorthUp()) {
			mapManager.resetRotation();
		}
		else {
			mapManager.zoomToMarker(1.0F);
		}
	}

	@OnClick(R.id.container_addresses)
	public void showAddressSelection() {
		// Addresses cannot be changed during the ride.
		if (orderStatus != STATUS_IN_PROGRESS) {
			// The mode depends on the transport type, and the values are passed as they stand.
			int mode = isPassengerTransportSelected() ? 5 : 3;

			replaceFragment(AddressPairSearchFragment.newDriveInstance(mode, orderData));
		}
	}

	@OnClick(R.id.button_cancel)
	void showCancelOrderDialog() {
		if (isOrderCancellable()) {
			OrderCancellationDialog.newInstance().show(this);
		}
	}

	@OnClick(R.id.button_menu)
	void showMenu() {
		// One menu instance is kept for the lifetime of the screen.
		if (menuFragment == null) {
			menuFragment = MenuFragment.newInstance(1);
		}

		addFragment(menuFragment, R.anim.menu_slide_in, R.anim.menu_slide_out);
	}

	@OnClick(R.id.image_open_drawer)
	public void toggleDrawer() {
		if (isDrawerExpanded) {
			closeDrawer();
		}
		else {
			openDrawer();
		}
	}
}
