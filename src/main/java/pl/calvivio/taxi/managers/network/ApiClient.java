/*
 * Sends every client request to the remote API through one shared Retrofit ApiService proxy,
 * created lazily on first use and reused afterwards. Each public method takes a request object,
 * reads its hash, and passes the hash plus the request to the matching ApiService method together
 * with a callback built around that same request. Three callback kinds are used: ApiCallback for
 * calls with a typed result, ApiBlankCallback handed a freshly built empty response object, and
 * EventForwardingCallback for phone verification. Gson setup, endpoint choice and debug logging
 * are fixed once, when that proxy is built.
 */
package pl.calvivio.taxi.managers.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;

import pl.calvivio.taxi.models.api.AdditionalInfoUpdateRequest;
import pl.calvivio.taxi.models.api.AdditionalInfoUpdateResponse;
import pl.calvivio.taxi.models.api.AddressAddRequest;
import pl.calvivio.taxi.models.api.AddressDeleteRequest;
import pl.calvivio.taxi.models.api.AddressDeleteResponse;
import pl.calvivio.taxi.models.api.AddressEditRequest;
import pl.calvivio.taxi.models.api.AddressEditResponse;
import pl.calvivio.taxi.models.api.AddressSuggestionRequest;
import pl.calvivio.taxi.models.api.AgreementsInfoRequest;
import pl.calvivio.taxi.models.api.CabProposalRequest;
import pl.calvivio.taxi.models.api.CabRequest;
import pl.calvivio.taxi.models.api.CallDriverRequest;
import pl.calvivio.taxi.models.api.CancelReasonsRequest;
import pl.calvivio.taxi.models.api.EmissionsDataRequest;
import pl.calvivio.taxi.models.api.FcmTokenUpdateRequest;
import pl.calvivio.taxi.models.api.FcmTokenUpdateResponse;
import pl.calvivio.taxi.models.api.GuestInfoUpdateRequest;
import pl.calvivio.taxi.models.api.GuestInfoUpdateResponse;
import pl.calvivio.taxi.models.api.LoginRequest;
import pl.calvivio.taxi.models.api.LoyaltyProgramAcceptanceRequest;
import pl.calvivio.taxi.models.api.LoyaltyProgramAcceptanceResponse;
import pl.calvivio.taxi.models.api.LoyaltyProgramDataRequest;
import pl.calvivio.taxi.models.api.MapCabListRequest;
import pl.calvivio.taxi.models.api.MapCabPickupTimeRequest;
import pl.calvivio.taxi.models.api.MerchantTokenRequest;
import pl.calvivio.taxi.models.api.MerchantTokenResponse;
import pl.calvivio.taxi.models.api.OrderCancellationRequest;
import pl.calvivio.taxi.models.api.OrderCancellationResponse;
import pl.calvivio.taxi.models.api.OrderFinalizationRequest;
import pl.calvivio.taxi.models.api.OrderListStatusRequest;
import pl.calvivio.taxi.models.api.OrderPaymentConfirmationRequest;
import pl.calvivio.taxi.models.api.OrderPaymentRequest;
import pl.calvivio.taxi.models.api.OrderPreviewRequest;
import pl.calvivio.taxi.models.api.OrderRatingRequest;
import pl.calvivio.taxi.models.api.OrderRequest;
import pl.calvivio.taxi.models.api.OrderedCabRequest;
import pl.calvivio.taxi.models.api.PasswordResetRequest;
import pl.calvivio.taxi.models.api.PasswordResetResponse;
import pl.calvivio.taxi.models.api.PaymentStatusCheckRequest;
import pl.calvivio.taxi.models.api.PhoneVerificationRequest;
import pl.calvivio.taxi.models.api.PinVerificationRequest;
import pl.calvivio.taxi.models.api.PromoCodeRequest;
import pl.calvivio.taxi.models.api.PromoCodeResponse;
import pl.calvivio.taxi.models.api.PromotionsDataRequest;
import pl.calvivio.taxi.models.api.RatingCommentsRequest;
import pl.calvivio.taxi.models.api.RegistrationRequest;
import pl.calvivio.taxi.models.api.ReverseGeolocationRequest;
import pl.calvivio.taxi.models.api.ServerCheckRequest;
import pl.calvivio.taxi.models.api.SetAgreementsRequest;
import pl.calvivio.taxi.models.api.SetAgreementsResponse;
import pl.calvivio.taxi.models.api.StopAddressUpdateRequest;
import pl.calvivio.taxi.models.api.StopAddressUpdateResponse;
import pl.calvivio.taxi.models.api.TopUpConfirmationRequest;
import pl.calvivio.taxi.models.api.TransportFeeRequest;
import pl.calvivio.taxi.models.api.UserAddressRequest;
import pl.calvivio.taxi.models.api.UserAvatarUploadRequest;
import pl.calvivio.taxi.models.api.UserDataEditRequest;
import pl.calvivio.taxi.models.api.UserDataEditResponse;
import pl.calvivio.taxi.models.api.UserDataRequest;
import pl.calvivio.taxi.models.api.UserPaymentDataRequest;
import pl.calvivio.taxi.models.api.UserRouteDetailsRequest;
import pl.calvivio.taxi.models.api.UserRoutesRequest;
import pl.calvivio.taxi.models.api.UserStatusRequest;

import app.support.AppUtils;
import app.support.DebugLog;

import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

/**
 * Abstract and made only of static members, so callers reach every endpoint through the class
 * itself and never need an instance.
 */
public abstract class ApiClient {

    /**
     * The single proxy shared by all request methods; null until the first getService call, then
     * kept for the life of the class, so converter, endpoint and logging settings apply to every
     * call.
     */
    private static ApiService service;

    public static void fetchMapCabList(MapCabListRequest request) {
        // The hash goes as its own argument ahead of the request body; the diamond on ApiCallback
        // lets the compiler infer its type argument from the Callback parameter of getMapCabList,
        // so the callback type follows that method's declared result.
        getService().getMapCabList(request.getHash(), request, new ApiCallback<>(request));
    }

    public static void fetchMapCabPickupTime(MapCabPickupTimeRequest request) {
        getService().getMapCabPickupTime(request.getHash(), request, new ApiCallback<>(request));
    }

    public static void cancelOrder2(OrderCancellationRequest request) {
        // Each call builds a new OrderCancellationResponse and gives it to ApiBlankCallback with
        // the request, so no response instance is shared between two cancellations.
        getService().cancelOrder(request.getHash(), request, new ApiBlankCallback(request, new OrderCancellationResponse()));
    }

    public static void finalizeOrder2(OrderFinalizationRequest request) {
        getService().finalizeOrder(request.getHash(), request, new ApiCallback<>(request));
    }

    public static void fetchOrderListStatus(OrderListStatusRequest request) {
        getService().getOrderListStatus(request.getHash(), request, new ApiCallback<>(request));
    }

    public static void fetchOrderPayment(OrderPaymentRequest request) {
        getService().getOrderPayment(request.getHash(), request, new ApiCallback<>(request));
    }

    public static void confirmOrderPayment(OrderPaymentConfirmationRequest request) {
        getService().confirmPayment(request.getHash(), request, new ApiCallback<>(request));
    }

    public static void fetchOrderPreview(OrderPreviewRequest request) {
        getService().getOrderPreview(request.getHash(), request, new ApiCallback<>(request));
    }

    public static void rateOrder2(OrderRatingRequest request) {
        getService().rateOrder(request.getHash(), request, new ApiCallback<>(request));
    }

    public static void fetchOrderedCab(OrderedCabRequest request) {
        getService().getOrderedCab(request.getHash(), request, new ApiCallback<>(request));
    }

    public static void resetPassword(PasswordResetRequest request) {
        getService().passwordReset(request.getHash(), request, new ApiBlankCallback(request, new PasswordResetResponse()));
    }

    public static void checkPaymentStatus2(PaymentStatusCheckRequest request) {
        getService().checkPaymentStatus(request.getHash(), request, new ApiCallback<>(request));
    }

    public static void verifyPhone2(PhoneVerificationRequest request) {
        // The only method here that uses EventForwardingCallback, so sticky-event responses and
        // all errors for phone verification are posted as sticky events instead of going through
        // ApiCallback's normal path.
        getService().verifyPhone(request.getHash(), request, new EventForwardingCallback<>(request));
    }

    public static void verifyPin2(PinVerificationRequest request) {
        getService().verifyPin(request.getHash(), request, new ApiCallback<>(request));
    }

    public static void sendPromoCode2(PromoCodeRequest request) {
        getService().sendPromoCode(request.getHash(), request, new ApiBlankCallback(request, new PromoCodeResponse()));
    }

    public static void fetchPromotions(PromotionsDataRequest request) {
        getService().getPromotionsData(request.getHash(), request, new ApiCallback<>(request));
    }

    public static void fetchRatingComments(RatingCommentsRequest request) {
        getService().getRatingComments(request.getHash(), request, new ApiCallback<>(request));
    }

    public static void registerUser(RegistrationRequest request) {
        getService().register(request.getHash(), request, new ApiCallback<>(request));
    }

    public static void reverseGeocode(ReverseGeolocationRequest request) {
        getService().getReverseGeocoding(request.getHash(), request, new ApiCallback<>(request));
    }

    public static void checkServerStatus(ServerCheckRequest request) {
        // Unlike every other call in this class, no hash is read or sent; only the request body
        // and callback reach serverStatusCheck.
        getService().serverStatusCheck(request, new ApiCallback<>(request));
    }

    public static void updateStopAddress2(StopAddressUpdateRequest request) {
        getService().updateStopAddress(request.getHash(), request, new ApiBlankCallback(request, new StopAddressUpdateResponse()));
    }

    public static void confirmTopUp2(TopUpConfirmationRequest request) {
        getService().confirmTopUp(request.getHash(), request, new ApiCallback<>(request));
    }

    public static void fetchTransportFee(TransportFeeRequest request) {
        getService().getTransportFee(request.getHash(), request, new ApiCallback<>(request));
    }

    public static void fetchUserAddresses(UserAddressRequest request) {
        getService().getUserAddresses(request.getHash(), request, new ApiCallback<>(request));
    }

    public static void uploadUserAvatar2(UserAvatarUploadRequest request) {
        getService().uploadUserAvatar(request.getHash(), request, new ApiCallback<>(request));
    }

    public static void fetchUserData(UserDataRequest request) {
        getService().getUserData(request.getHash(), request, new ApiCallback<>(request));
    }

    public static void editUserData2(UserDataEditRequest request) {
        getService().editUserData(request.getHash(), request, new ApiBlankCallback(request, new UserDataEditResponse()));
    }

    /**
     * Builds the proxy from three settings: the Gson converter, the endpoint string and optional
     * logging; getService calls it at most once while the field is non-null.
     */
    private static ApiService createService() {
        RestAdapter.Builder restAdapterBuilder = new RestAdapter.Builder()
                .setConverter(createConverter())
                .setEndpoint(getEndpoint());

        // Logging is applied to the builder before build, because the adapter takes its log level
        // and log target from the builder at that point.
        configureLogging(restAdapterBuilder);

        // create returns a Retrofit-generated proxy implementing ApiService, so each interface
        // method becomes an HTTP call to the endpoint set above.
        return restAdapterBuilder.build()
                .create(ApiService.class);
    }

    public static void fetchUserPaymentData(UserPaymentDataRequest request) {
        getService().getUserPaymentData(request.getHash(), request, new ApiCallback<>(request));
    }

    /**
     * Public so other code can parse or write JSON with the same rules as the API; serializeNulls
     * makes null fields appear as explicit JSON nulls instead of being dropped.
     */
    public static Gson createGson() {
        TypeAdapter<Boolean> booleanAsIntAdapter = AppUtils.createBooleanAdapter();
        // Gson looks adapters up by exact type, so the AppUtils adapter is registered for both the
        // boxed Boolean and the primitive boolean to cover fields of either kind.
        return new GsonBuilder().serializeNulls()
                .registerTypeAdapter(Boolean.class, booleanAsIntAdapter)
                .registerTypeAdapter(Boolean.TYPE, booleanAsIntAdapter)
                .create();
    }

    public static void fetchUserRouteDetails(UserRouteDetailsRequest request) {
        getService().getUserRouteDetails(request.getHash(), request, new ApiCallback<>(request));
    }

    private static GsonConverter createConverter() {
        // A new Gson is made on each call; since createService runs once per proxy, the converter
        // normally holds a single instance.
        Gson gson = createGson();
        return new GsonConverter(gson);
    }

    public static void fetchUserRoutes(UserRoutesRequest request) {
        getService().getUserRoutes(request.getHash(), request, new ApiCallback<>(request));
    }

    /**
     * The endpoint createService uses; the system property calvivio.api.endpoint overrides it.
     */
    public static String getEndpoint() {
        // Read only when the proxy is first built, so changing the property after the first
        // request has no effect on the running service.
        return System.getProperty("calvivio.api.endpoint", "https://api.cabservice.example:9074/mobile");
    }

    public static void fetchUserStatus(UserStatusRequest request) {
        getService().getUserStatusData(request.getHash(), request, new ApiCallback<>(request));
    }

    /**
     * Lazy creation: the first request method to run builds the proxy, and later calls return the
     * stored one.
     */
    private static ApiService getService() {
        if (service == null) {
            service = createService();
        }

        return service;
    }

    private static void configureLogging(RestAdapter.Builder restAdapterBuilder) {
        // Logging is switched on only for debug or test builds; other builds keep Retrofit's
        // default log level.
        if (DebugLog.isDebugBuild() || DebugLog.isTestBuild()) {
            // FULL makes Retrofit log request and response lines, headers and bodies, and every
            // line is routed through logLine to DebugLog.
            restAdapterBuilder
                    .setLogLevel(RestAdapter.LogLevel.FULL)
                    .setLog(ApiClient::logLine);
        }
    }

    /**
     * The only method that returns its result: getMerchantToken has no callback, so Retrofit runs
     * it on the calling thread and failures come back as Retrofit exceptions instead of through a
     * callback.
     */
    public static MerchantTokenResponse fetchMerchantToken(MerchantTokenRequest request) {
        return getService().getMerchantToken(request.getHash(), request);
    }

    private static void logLine(String message) {
        // Each log line Retrofit produces becomes one info entry in DebugLog.
        DebugLog.logInfo(message);
    }

    public static void updateAdditionalInfo2(AdditionalInfoUpdateRequest request) {
        // A new AdditionalInfoUpdateResponse is built per call and paired with the request in
        // ApiBlankCallback, the same pattern as the other blank updates.
        getService().updateAdditionalInfo(request.getHash(), request, new ApiBlankCallback(request, new AdditionalInfoUpdateResponse()));
    }

    public static void addAddress2(AddressAddRequest request) {
        getService().addAddress(request.getHash(), request, new ApiCallback<>(request));
    }

    public static void deleteAddress2(AddressDeleteRequest request) {
        // Deleting an address uses ApiBlankCallback with a fresh AddressDeleteResponse, while
        // adding one at addAddress2 uses ApiCallback with an inferred result type.
        getService().deleteAddress(request.getHash(), request, new ApiBlankCallback(request, new AddressDeleteResponse()));
    }

    public static void editAddress2(AddressEditRequest request) {
        // Edits follow the delete pattern: a new AddressEditResponse per call, given to
        // ApiBlankCallback.
        getService().editAddress(request.getHash(), request, new ApiBlankCallback(request, new AddressEditResponse()));
    }

    public static void fetchAddressSuggestion(AddressSuggestionRequest request) {
        getService().getAddressSuggestion(request.getHash(), request, new ApiCallback<>(request));
    }

    public static void fetchAgreementsInfo(AgreementsInfoRequest request) {
        getService().getAgreementsInfo(request.getHash(), request, new ApiCallback<>(request));
    }

    public static void setAgreements2(SetAgreementsRequest request) {
        getService().setAgreements(request.getHash(), request, new ApiBlankCallback(request, new SetAgreementsResponse()));
    }

    public static void fetchCab(CabRequest request) {
        getService().getCab(request.getHash(), request, new ApiCallback<>(request));
    }

    public static void orderCab2(OrderRequest request) {
        // Placing an order goes through ApiCallback, so its result type is the one getting the
        // order's declared callback in ApiService.
        getService().orderCab(request.getHash(), request, new ApiCallback<>(request));
    }

    public static void fetchCancelReasons(CancelReasonsRequest request) {
        getService().getCancelReasons(request.getHash(), request, new ApiCallback<>(request));
    }

    public static void fetchCabProposal(CabProposalRequest request) {
        getService().getCabProposal(request.getHash(), request, new ApiCallback<>(request));
    }

    public static void callDriver2(CallDriverRequest request) {
        getService().callDriver(request.getHash(), request, new ApiCallback<>(request));
    }

    public static void fetchEmissionsData(EmissionsDataRequest request) {
        getService().getEmissionsData(request.getHash(), request, new ApiCallback<>(request));
    }

    public static void updateFcmToken2(FcmTokenUpdateRequest request) {
        // Token updates use ApiBlankCallback with a new FcmTokenUpdateResponse created for each
        // call.
        getService().updateFcmToken(request.getHash(), request, new ApiBlankCallback(request, new FcmTokenUpdateResponse()));
    }

    public static void updateGuestInfo2(GuestInfoUpdateRequest request) {
        getService().updateGuestInfo(request.getHash(), request, new ApiBlankCallback(request, new GuestInfoUpdateResponse()));
    }

    public static void login2(LoginRequest request) {
        // Login passes the request's hash like the other calls and receives a typed result through
        // ApiCallback.
        getService().login(request.getHash(), request, new ApiCallback<>(request));
    }

    public static void acceptLoyaltyProgram2(LoyaltyProgramAcceptanceRequest request) {
        // Accepting the loyalty program uses ApiBlankCallback with a fresh
        // LoyaltyProgramAcceptanceResponse, while reading its data below uses ApiCallback.
        getService().acceptLoyaltyProgram(request.getHash(), request, new ApiBlankCallback(request, new LoyaltyProgramAcceptanceResponse()));
    }

    public static void fetchLoyaltyProgramData(LoyaltyProgramDataRequest request) {
        getService().getLoyaltyProgramData(request.getHash(), request, new ApiCallback<>(request));
    }
}
