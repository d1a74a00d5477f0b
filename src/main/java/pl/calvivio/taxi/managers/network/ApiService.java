/*
 * Retrofit 1 interface that maps each server operation to a POST whose body is the serialized
 * request object. Apart from serverStatusCheck, every path has a fixed key segment followed by the
 * caller's hash. Asynchronous methods return void and report through their callback: parameters
 * typed ApiCallback or ApiBlankCallback make results arrive as EventBus events, while plain
 * Callback parameters accept any handler. getMerchantToken is the only synchronous method.
 */
package pl.calvivio.taxi.managers.network;

import pl.calvivio.taxi.models.EmissionsData;
import pl.calvivio.taxi.models.LoyaltyProgramData;
import pl.calvivio.taxi.models.PaymentStatusData;
import pl.calvivio.taxi.models.PromotionsData;
import pl.calvivio.taxi.models.api.AdditionalInfoUpdateRequest;
import pl.calvivio.taxi.models.api.AddressAddRequest;
import pl.calvivio.taxi.models.api.AddressAddResponse;
import pl.calvivio.taxi.models.api.AddressDeleteRequest;
import pl.calvivio.taxi.models.api.AddressEditRequest;
import pl.calvivio.taxi.models.api.AddressSuggestionRequest;
import pl.calvivio.taxi.models.api.AddressSuggestionResponse;
import pl.calvivio.taxi.models.api.AgreementsInfoRequest;
import pl.calvivio.taxi.models.api.AgreementsInfoResponse;
import pl.calvivio.taxi.models.api.CabProposalRequest;
import pl.calvivio.taxi.models.api.CabProposalResponse;
import pl.calvivio.taxi.models.api.CabRequest;
import pl.calvivio.taxi.models.api.CabResponse;
import pl.calvivio.taxi.models.api.CallDriverRequest;
import pl.calvivio.taxi.models.api.CallDriverResponse;
import pl.calvivio.taxi.models.api.CancelReasonsRequest;
import pl.calvivio.taxi.models.api.CancelReasonsResponse;
import pl.calvivio.taxi.models.api.EmissionsDataRequest;
import pl.calvivio.taxi.models.api.FcmTokenUpdateRequest;
import pl.calvivio.taxi.models.api.GuestInfoUpdateRequest;
import pl.calvivio.taxi.models.api.LoginRequest;
import pl.calvivio.taxi.models.api.LoginResponse;
import pl.calvivio.taxi.models.api.LoyaltyProgramAcceptanceRequest;
import pl.calvivio.taxi.models.api.LoyaltyProgramDataRequest;
import pl.calvivio.taxi.models.api.MapCabListRequest;
import pl.calvivio.taxi.models.api.MapCabListResponse;
import pl.calvivio.taxi.models.api.MapCabPickupTimeRequest;
import pl.calvivio.taxi.models.api.MapCabPickupTimeResponse;
import pl.calvivio.taxi.models.api.MerchantTokenRequest;
import pl.calvivio.taxi.models.api.MerchantTokenResponse;
import pl.calvivio.taxi.models.api.OrderCancellationRequest;
import pl.calvivio.taxi.models.api.OrderFinalizationRequest;
import pl.calvivio.taxi.models.api.OrderFinalizationResponse;
import pl.calvivio.taxi.models.api.OrderListStatusRequest;
import pl.calvivio.taxi.models.api.OrderListStatusResponse;
import pl.calvivio.taxi.models.api.OrderPaymentConfirmationRequest;
import pl.calvivio.taxi.models.api.OrderPaymentConfirmationResponse;
import pl.calvivio.taxi.models.api.OrderPaymentRequest;
import pl.calvivio.taxi.models.api.OrderPreviewRequest;
import pl.calvivio.taxi.models.api.OrderPreviewResponse;
import pl.calvivio.taxi.models.api.OrderRatingRequest;
import pl.calvivio.taxi.models.api.OrderRatingResponse;
import pl.calvivio.taxi.models.api.OrderRequest;
import pl.calvivio.taxi.models.api.OrderResponse;
import pl.calvivio.taxi.models.api.OrderedCabRequest;
import pl.calvivio.taxi.models.api.OrderedCabResponse;
import pl.calvivio.taxi.models.api.PasswordResetRequest;
import pl.calvivio.taxi.models.api.PaymentStatusCheckRequest;
import pl.calvivio.taxi.models.api.PaymentStatusCheckResponse;
import pl.calvivio.taxi.models.api.PhoneVerificationRequest;
import pl.calvivio.taxi.models.api.PhoneVerificationResponse;
import pl.calvivio.taxi.models.api.PinVerificationRequest;
import pl.calvivio.taxi.models.api.PinVerificationResponse;
import pl.calvivio.taxi.models.api.PromoCodeRequest;
import pl.calvivio.taxi.models.api.PromotionsDataRequest;
import pl.calvivio.taxi.models.api.RatingCommentsRequest;
import pl.calvivio.taxi.models.api.RatingCommentsResponse;
import pl.calvivio.taxi.models.api.RegistrationRequest;
import pl.calvivio.taxi.models.api.RegistrationResponse;
import pl.calvivio.taxi.models.api.ReverseGeolocationRequest;
import pl.calvivio.taxi.models.api.ReverseGeolocationResponse;
import pl.calvivio.taxi.models.api.ServerCheckRequest;
import pl.calvivio.taxi.models.api.ServerCheckResponse;
import pl.calvivio.taxi.models.api.SetAgreementsRequest;
import pl.calvivio.taxi.models.api.StopAddressUpdateRequest;
import pl.calvivio.taxi.models.api.TopUpConfirmationRequest;
import pl.calvivio.taxi.models.api.TopUpConfirmationResponse;
import pl.calvivio.taxi.models.api.TransportFeeRequest;
import pl.calvivio.taxi.models.api.TransportFeeResponse;
import pl.calvivio.taxi.models.api.UserAddressRequest;
import pl.calvivio.taxi.models.api.UserAddressResponse;
import pl.calvivio.taxi.models.api.UserAvatarUploadRequest;
import pl.calvivio.taxi.models.api.UserAvatarUploadResponse;
import pl.calvivio.taxi.models.api.UserDataEditRequest;
import pl.calvivio.taxi.models.api.UserDataRequest;
import pl.calvivio.taxi.models.api.UserPaymentDataRequest;
import pl.calvivio.taxi.models.api.UserRouteDetailsRequest;
import pl.calvivio.taxi.models.api.UserRouteDetailsResponse;
import pl.calvivio.taxi.models.api.UserRoutesRequest;
import pl.calvivio.taxi.models.api.UserRoutesResponse;
import pl.calvivio.taxi.models.api.UserStatusRequest;
import pl.calvivio.taxi.models.api.UserStatusResponse;
import pl.calvivio.taxi.models.data.UserData;
import pl.calvivio.taxi.models.data.UserPaymentData;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.http.Path;

/**
 * Package-private, so only code in this package can call it.
 */
interface ApiService {

    /**
     * The only endpoint that takes no hash argument, and it replies through a plain Callback.
     */
    @POST("/server_info/")
    void serverStatusCheck(@Body ServerCheckRequest apiRequest, Callback<ServerCheckResponse> callback);

    @POST("/register/YOUR_API_KEY/{hash}/")
    void register(@Path("hash") String hash, @Body RegistrationRequest apiRequest, Callback<RegistrationResponse> callback);

    @POST("/login/YOUR_API_KEY/{hash}/")
    void login(@Path("hash") String hash, @Body LoginRequest apiRequest, Callback<LoginResponse> callback);

    /**
     * Typed as Callback<Response>, so Retrofit 1 hands over the raw HTTP response without
     * converting the body.
     */
    @POST("/password_reset/YOUR_API_KEY/{hash}/")
    void passwordReset(@Path("hash") String hash, @Body PasswordResetRequest passwordResetRequest, Callback<Response> callback);

    @POST("/verify_phone/YOUR_API_KEY/{hash}/")
    void verifyPhone(@Path("hash") String hash, @Body PhoneVerificationRequest phoneVerificationRequest, Callback<PhoneVerificationResponse> callback);

    /**
     * Posts the PinVerificationRequest to add_phone_number; the path string, not the method name,
     * decides which server operation runs.
     */
    @POST("/add_phone_number/YOUR_API_KEY/{hash}/")
    void verifyPin(@Path("hash") String hash, @Body PinVerificationRequest pinVerificationRequest, Callback<PinVerificationResponse> callback);

    @POST("/user_address/YOUR_API_KEY/{hash}/")
    void getUserAddresses(@Path("hash") String hash, @Body UserAddressRequest userAddressRequest, Callback<UserAddressResponse> callback);

    @POST("/address_suggestion/YOUR_API_KEY/{hash}/")
    void getAddressSuggestion(@Path("hash") String hash, @Body AddressSuggestionRequest addressRevGeocodingRequest, Callback<AddressSuggestionResponse> callback);

    /**
     * From here on, most methods require ApiCallback or its subclass, so their results are posted
     * to EventBus instead of being handled in place.
     */
    @POST("/available_cabs/YOUR_API_KEY/{hash}/")
    void getMapCabList(@Path("hash") String hash, @Body MapCabListRequest cabListRequest, ApiCallback<MapCabListResponse> callback);

    @POST("/pickup_time/YOUR_API_KEY/{hash}/")
    void getMapCabPickupTime(@Path("hash") String hash, @Body MapCabPickupTimeRequest cabPickupTimeRequest, ApiCallback<MapCabPickupTimeResponse> callback);

    @POST("/request_cab/YOUR_API_KEY/{hash}/")
    void getCab(@Path("hash") String hash, @Body CabRequest cabRequest, ApiCallback<CabResponse> callback);

    /**
     * Same request shape family as getCab but a separate path and response type, so the two cannot
     * be swapped.
     */
    @POST("/request_cab_proposal/YOUR_API_KEY/{hash}/")
    void getCabProposal(@Path("hash") String hash, @Body CabProposalRequest cabRequest, ApiCallback<CabProposalResponse> callback);

    @POST("/ordered_cab_info/YOUR_API_KEY/{hash}/")
    void getOrderedCab(@Path("hash") String hash, @Body OrderedCabRequest orderedCabRequest, ApiCallback<OrderedCabResponse> callback);

    /**
     * The reply converts straight into the PromotionsData model; ApiCallback attaches the request
     * only if that type is an ApiResponse.
     */
    @POST("/promo_codes/YOUR_API_KEY/{hash}/")
    void getPromotionsData(@Path("hash") String hash, @Body PromotionsDataRequest promotionsDataRequest, ApiCallback<PromotionsData> callback);

    /**
     * Serialized as a LoyaltyProgramDataRequest; the parameter name has no effect on the request.
     */
    @POST("/loyalty_program/YOUR_API_KEY/{hash}/")
    void getLoyaltyProgramData(@Path("hash") String hash, @Body LoyaltyProgramDataRequest promotionsDataRequest, ApiCallback<LoyaltyProgramData> callback);

    @POST("/transport_fee/YOUR_API_KEY/{hash}/")
    void getTransportFee(@Path("hash") String hash, @Body TransportFeeRequest orderPreviewRequest, ApiCallback<TransportFeeResponse> callback);

    @POST("/agreements_info/YOUR_API_KEY/{hash}/")
    void getAgreementsInfo(@Path("hash") String hash, @Body AgreementsInfoRequest agreementsInfoRequest, ApiCallback<AgreementsInfoResponse> callback);

    @POST("/cancel_reasons/YOUR_API_KEY/{hash}/")
    void getCancelReasons(@Path("hash") String hash, @Body CancelReasonsRequest cancelReasonsRequest, ApiCallback<CancelReasonsResponse> callback);

    /**
     * Synchronous: Retrofit 1 runs this on the calling thread and returns the converted body,
     * throwing RetrofitError on failure instead of posting a ServerError; Android rejects network
     * I/O on the main thread, so call it from a background thread.
     */
    @POST("/merchant_token/YOUR_API_KEY/{hash}/")
    MerchantTokenResponse getMerchantToken(@Path("hash") String hash, @Body MerchantTokenRequest merchantTokenRequest);

    @POST("/payment_status_check/YOUR_API_KEY/{hash}/")
    void checkPaymentStatus(@Path("hash") String hash, @Body PaymentStatusCheckRequest paymentStatusCheckRequest, ApiCallback<PaymentStatusCheckResponse> callback);

    @POST("/multi_order_status/YOUR_API_KEY/{hash}/")
    void getOrderListStatus(@Path("hash") String hash, @Body OrderListStatusRequest orderListStatusRequest, ApiCallback<OrderListStatusResponse> callback);

    /**
     * The reply converts directly into the PaymentStatusData model rather than a dedicated
     * response class.
     */
    @POST("/order_payment/YOUR_API_KEY/{hash}/")
    void getOrderPayment(@Path("hash") String hash, @Body OrderPaymentRequest orderPaymentRequest, ApiCallback<PaymentStatusData> callback);

    /**
     * The order result arrives as an OrderResponse event; a failure arrives as a ServerError that
     * carries this OrderRequest.
     */
    @POST("/order/YOUR_API_KEY/{hash}/")
    void orderCab(@Path("hash") String hash, @Body OrderRequest orderRequest, ApiCallback<OrderResponse> callback);

    @POST("/order_preview/YOUR_API_KEY/{hash}/")
    void getOrderPreview(@Path("hash") String hash, @Body OrderPreviewRequest orderPreviewRequest, ApiCallback<OrderPreviewResponse> callback);

    @POST("/order_finalization/YOUR_API_KEY/{hash}/")
    void finalizeOrder(@Path("hash") String hash, @Body OrderFinalizationRequest orderFinalizationRequest, ApiCallback<OrderFinalizationResponse> callback);

    /**
     * Top-up and payment confirmation use separate paths and response types, so subscribers
     * receive distinct event classes for each.
     */
    @POST("/topup/YOUR_API_KEY/{hash}/")
    void confirmTopUp(@Path("hash") String hash, @Body TopUpConfirmationRequest topUpConfirmationRequest, ApiCallback<TopUpConfirmationResponse> callback);

    @POST("/order_payment_confirmation/YOUR_API_KEY/{hash}/")
    void confirmPayment(@Path("hash") String hash, @Body OrderPaymentConfirmationRequest orderPaymentConfirmationRequest, ApiCallback<OrderPaymentConfirmationResponse> callback);

    /**
     * Takes a plain Callback with the UserData model, so unlike getUserPaymentData its result is
     * not forced through EventBus.
     */
    @POST("/user_data/YOUR_API_KEY/{hash}/")
    void getUserData(@Path("hash") String hash, @Body UserDataRequest userDataRequest, Callback<UserData> callback);

    @POST("/payment_data/YOUR_API_KEY/{hash}/")
    void getUserPaymentData(@Path("hash") String hash, @Body UserPaymentDataRequest userPaymentDataRequest, ApiCallback<UserPaymentData> callback);

    /**
     * With ApiBlankCallback the reply body is never read; success posts the callback's preset
     * object, so no data from the server reaches subscribers.
     */
    @POST("/edit_user_data/YOUR_API_KEY/{hash}/")
    void editUserData(@Path("hash") String hash, @Body UserDataEditRequest userDataEditRequest, ApiBlankCallback callback);

    @POST("/additional_info/YOUR_API_KEY/{hash}/")
    void updateAdditionalInfo(@Path("hash") String hash, @Body AdditionalInfoUpdateRequest userDataEditRequest, ApiBlankCallback callback);

    /**
     * The FCM token update reports only success or a ServerError.
     */
    @POST("/push_notification/YOUR_API_KEY/{hash}/")
    void updateFcmToken(@Path("hash") String hash, @Body FcmTokenUpdateRequest fcmTokenUpdateRequest, ApiBlankCallback callback);

    @POST("/stop_update/YOUR_API_KEY/{hash}/")
    void updateStopAddress(@Path("hash") String hash, @Body StopAddressUpdateRequest stopAddressUpdateRequest, ApiBlankCallback callback);

    @POST("/guest_info/YOUR_API_KEY/{hash}/")
    void updateGuestInfo(@Path("hash") String hash, @Body GuestInfoUpdateRequest guestInfoUpdateRequest, ApiBlankCallback callback);

    /**
     * Unlike editing and deleting, adding an address returns a typed AddressAddResponse that is
     * converted and posted.
     */
    @POST("/add_user_address/YOUR_API_KEY/{hash}/")
    void addAddress(@Path("hash") String hash, @Body AddressAddRequest addressAddRequest, ApiCallback<AddressAddResponse> callback);

    @POST("/upload_avatar/YOUR_API_KEY/{hash}/")
    void uploadUserAvatar(@Path("hash") String hash, @Body UserAvatarUploadRequest userAvatarUploadRequest, ApiCallback<UserAvatarUploadResponse> callback);

    @POST("/edit_user_address/YOUR_API_KEY/{hash}/")
    void editAddress(@Path("hash") String hash, @Body AddressEditRequest addressEditRequest, ApiBlankCallback callback);

    /**
     * Success posts the ApiBlankCallback's preset object; any data the server might return is
     * lost.
     */
    @POST("/delete_user_address/YOUR_API_KEY/{hash}/")
    void deleteAddress(@Path("hash") String hash, @Body AddressDeleteRequest addressDeleteRequest, ApiBlankCallback callback);

    /**
     * History list and single-route details are fetched by separate calls with separate response
     * events.
     */
    @POST("/user_history/YOUR_API_KEY/{hash}/")
    void getUserRoutes(@Path("hash") String hash, @Body UserRoutesRequest userRoutesRequest, ApiCallback<UserRoutesResponse> callback);

    @POST("/user_history_details/YOUR_API_KEY/{hash}/")
    void getUserRouteDetails(@Path("hash") String hash, @Body UserRouteDetailsRequest userRouteDetailsRequest, ApiCallback<UserRouteDetailsResponse> callback);

    /**
     * The rating reply converts to OrderRatingResponse; getRatingComments uses its own request and
     * response types.
     */
    @POST("/order_rating/YOUR_API_KEY/{hash}/")
    void rateOrder(@Path("hash") String hash, @Body OrderRatingRequest orderRatingRequest, ApiCallback<OrderRatingResponse> callback);

    @POST("/rating_comments/YOUR_API_KEY/{hash}/")
    void getRatingComments(@Path("hash") String hash, @Body RatingCommentsRequest ratingCommentsRequest, ApiCallback<RatingCommentsResponse> callback);

    /**
     * Takes a plain Callback, so reverse geocoding results reach EventBus only if the supplied
     * callback posts them.
     */
    @POST("/revgeocode/YOUR_API_KEY/{hash}/")
    void getReverseGeocoding(@Path("hash") String hash, @Body ReverseGeolocationRequest reverseGeolocationRequest, Callback<ReverseGeolocationResponse> callback);

    @POST("/user_status/YOUR_API_KEY/{hash}/")
    void getUserStatusData(@Path("hash") String hash, @Body UserStatusRequest userStatusRequest, ApiCallback<UserStatusResponse> callback);

    @POST("/call_driver/YOUR_API_KEY/{hash}/")
    void callDriver(@Path("hash") String hash, @Body CallDriverRequest callDriverRequest, ApiCallback<CallDriverResponse> callback);

    /**
     * The promo code, cancellation, loyalty acceptance and agreement setters below all use
     * ApiBlankCallback and read no response data.
     */
    @POST("/add_promo_code/YOUR_API_KEY/{hash}/")
    void sendPromoCode(@Path("hash") String hash, @Body PromoCodeRequest promoCodeRequest, ApiBlankCallback callback);

    @POST("/cancel_order/YOUR_API_KEY/{hash}/")
    void cancelOrder(@Path("hash") String hash, @Body OrderCancellationRequest orderCancellationRequest, ApiBlankCallback callback);

    @POST("/loyalty_program_acceptance/YOUR_API_KEY/{hash}/")
    void acceptLoyaltyProgram(@Path("hash") String hash, @Body LoyaltyProgramAcceptanceRequest loyaltyProgramAcceptanceRequest, ApiBlankCallback callback);

    /**
     * The reply converts straight into the EmissionsData model.
     */
    @POST("/co2_emission/YOUR_API_KEY/{hash}/")
    void getEmissionsData(@Path("hash") String hash, @Body EmissionsDataRequest emissionsDataRequest, ApiCallback<EmissionsData> callback);

    /**
     * Agreement changes report only success or a ServerError carrying this request.
     */
    @POST("/set_agreements/YOUR_API_KEY/{hash}/")
    void setAgreements(@Path("hash") String hash, @Body SetAgreementsRequest setAgreementsRequest, ApiBlankCallback callback);

}
