/*
 * Stand-in for the PayU payment server (a billing service): its order, CVV, payment methods, card
 * registration and OAuth APIs, answered in memory. It answers UNPAID: every order is refused, and
 * nothing here changes that (only test code reaches the paidAuthorization field, so that an order
 * is paid after that authorization). The merchant's user starts with one saved card; the user's
 * PayU account (ACCOUNT_EMAIL, ACCOUNT_PASSWORD) holds one more, listed once the user logged in.
 * The merchant offers BANKS pay-by-link banks to every user; when paid, an order paid by bank
 * link waits for the web page authorization.
 * Registered cards are kept masked; numbers and CVVs are not kept.
 */
package payu.server;

import com.google.gson.Gson;
import com.payu.android.sdk.internal.ApiClient;
import com.payu.android.sdk.internal.ApiException2;
import com.payu.android.sdk.internal.ApiResponse2;
import com.payu.android.sdk.internal.CancelPaymentPayload;
import com.payu.android.sdk.internal.CardAssignmentResult;
import com.payu.android.sdk.internal.CardPaymentMethod;
import com.payu.android.sdk.internal.CardRequest;
import com.payu.android.sdk.internal.CvvGateway;
import com.payu.android.sdk.internal.CvvPayload;
import com.payu.android.sdk.internal.CvvResponse;
import com.payu.android.sdk.internal.CvvService;
import com.payu.android.sdk.internal.DeleteTokenRequest;
import com.payu.android.sdk.internal.EventBus2;
import com.payu.android.sdk.internal.OAuthTokenClient;
import com.payu.android.sdk.internal.OrderDto;
import com.payu.android.sdk.internal.OrderGateway;
import com.payu.android.sdk.internal.OrderRequest2;
import com.payu.android.sdk.internal.OrderResponse;
import com.payu.android.sdk.internal.OrderResponse2;
import com.payu.android.sdk.internal.PaymentGateway;
import com.payu.android.sdk.internal.PaymentMethod2;
import com.payu.android.sdk.internal.ResponseStatus;
import com.payu.android.sdk.internal.StatusCode;
import com.payu.android.sdk.internal.TokenResponse;
import com.payu.android.sdk.internal.rest.model.CardAssignment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class PaymentServer implements PaymentGateway, EventBus2, CvvGateway, ApiClient, OAuthTokenClient,
        OrderGateway {

    public static final String ACCOUNT_EMAIL = "user@store.example";
    public static final String ACCOUNT_PASSWORD = "payu-account";
    public static final int BANKS = 3;

    private static final PaymentServer INSTANCE = new PaymentServer();

    private final Gson gson = new Gson();
    private final List<PaymentMethod2> merchantUserMethods = new CopyOnWriteArrayList<PaymentMethod2>();
    private final List<PaymentMethod2> accountMethods = new CopyOnWriteArrayList<PaymentMethod2>();
    private final List<PaymentMethod2> banks = new CopyOnWriteArrayList<PaymentMethod2>();
    private final Map<String, String> registeredCards = new ConcurrentHashMap<String, String>();
    private final Map<String, OrderRequest2> openPayments = new ConcurrentHashMap<String, OrderRequest2>();
    private final Map<String, OrderDto> orders = new ConcurrentHashMap<String, OrderDto>();
    private final List<String> canceledPayments = new CopyOnWriteArrayList<String>();
    private final AtomicInteger orderNumber = new AtomicInteger();
    private volatile OrderResponse.AuthorizationType paidAuthorization;
    private volatile boolean accountLoggedIn;
    private volatile String accountRefreshToken;

    private PaymentServer() {
        reset();
    }

    public static PaymentServer getInstance() {
        return INSTANCE;
    }

    /**
     * Back to the unpaid account, logged out, with the one saved card and the merchant's banks.
     */
    public void reset() {
        paidAuthorization = null;
        accountLoggedIn = false;
        accountRefreshToken = null;
        merchantUserMethods.clear();
        merchantUserMethods.add(new CardAssignmentResult("TOKC_STANDIN_1111", "411111******1111", null));
        accountMethods.clear();
        accountMethods.add(new CardAssignmentResult("TOKC_ACCOUNT_4444", "555555******4444", null));
        banks.clear();
        for (int bank = 1; bank <= BANKS; bank++) {
            banks.add(new CardPaymentMethod("PBL" + bank, "http://localhost:8089/payu/banks/PBL" + bank + ".png", "Bank " + bank));
        }
        registeredCards.clear();
        openPayments.clear();
        orders.clear();
        canceledPayments.clear();
    }

    public List<String> getCanceledPayments() {
        return new ArrayList<String>(canceledPayments);
    }

    @Override
    public List<PaymentMethod2> provide() {
        List<PaymentMethod2> methods = new ArrayList<PaymentMethod2>(merchantUserMethods);
        if (accountLoggedIn) {
            methods.addAll(accountMethods);
        }
        methods.addAll(banks);
        return methods;
    }

    @Override
    public PaymentMethods getPaymentMethods() {
        final List<PaymentMethod2> methods = provide();
        return new PaymentMethods() {
            @Override
            public List<PaymentMethod2> getItems() {
                return methods;
            }
        };
    }

    @Override
    public OrderResponse createOrder(OrderRequest2 request) {
        OrderResponse.AuthorizationType authorization = paidAuthorization;
        if (authorization == null) {
            throw new ApiException2("UNPAID");
        }
        PaymentMethod2 method = request.payMethods == null ? null : findMethod(request.payMethods.payMethod.value);
        if (method == null) {
            throw new ApiException2("UNKNOWN_PAY_METHOD");
        }
        if (method instanceof CardPaymentMethod) {
            authorization = OrderResponse.AuthorizationType.PAY_BY_LINK;
        }
        OrderResponse response = new OrderResponse();
        response.orderId = "ORDER" + orderNumber.incrementAndGet();
        response.extOrderId = request.extOrderId;
        response.paymentId = "PAY" + response.orderId;
        response.authorization = authorization;
        OrderDto order = new OrderDto();
        order.orderId = response.orderId;
        order.extOrderId = request.extOrderId;
        order.description = request.description;
        order.currencyCode = request.currencyCode;
        order.totalAmount = request.totalAmount;
        order.status = authorization == OrderResponse.AuthorizationType.NOT_REQUIRED ? "COMPLETED" : "PENDING";
        orders.put(order.orderId, order);
        if (authorization != OrderResponse.AuthorizationType.NOT_REQUIRED) {
            // Both links point at a local test host on port 8089 and not at PayU, so the
            // authorization page must be served by that test host.
            response.redirectUri = "http://localhost:8089/payu/authorize?paymentId=" + response.paymentId;
            response.continueUrl = "http://localhost:8089/payu/continue?refReqId=" + response.paymentId;
            openPayments.put(response.paymentId, request);
        }
        return response;
    }

    @Override
    public OrderResponse2 getOrder(String orderId) {
        OrderResponse2 response = new OrderResponse2();
        response.status = new OrderResponse2.Status();
        OrderDto order = orders.get(String.valueOf(orderId));
        response.status.statusCode = order != null ? ResponseStatus.SUCCESS : ResponseStatus.ERROR;
        response.orders = order != null ? Collections.singletonList(order) : Collections.<OrderDto>emptyList();
        return response;
    }

    @Override
    public void cancelPayment(CancelPaymentPayload payload) {
        canceledPayments.add(String.valueOf(payload.paymentId));
        setStatus(payload.paymentId, "CANCELED");
    }

    @Override
    public CvvService getService(String host) {
        return new CvvService() {
            @Override
            public CvvResponse sendCvv(String paymentId, String payload) {
                // Any CVV of three or four digits is accepted as long as its payment is still
                // open, and the open entry is removed, so each payment takes one CVV. PayU instead
                // has the CVV checked for the card; nothing here compares it with any card.
                CvvPayload.Body body = gson.fromJson(payload, CvvPayload.class).body;
                boolean accepted = body.refId != null && body.refId.matches("\\d{3,4}")
                        && openPayments.remove(String.valueOf(body.reqId)) != null;
                if (accepted) {
                    setStatus(body.reqId.substring("PAY".length()), "COMPLETED");
                }
                CvvResponse response = new CvvResponse();
                response.status = new CvvResponse.Status();
                response.status.statusCode = accepted ? ResponseStatus.SUCCESS : ResponseStatus.ERROR;
                return response;
            }
        };
    }

    /**
     * Registers a card that passes the Luhn test and answers its one-time token.
     */
    @Override
    public ApiResponse2 send(String signedRequest) {
        CardRequest.CardInfo card = gson.fromJson(signedRequest, CardRequest.class).payload.card;
        String number = String.valueOf(card.number);
        ApiResponse2 response = new ApiResponse2();
        response.result = new ApiResponse2.Result();
        if (!number.matches("\\d{12,19}") || !passesLuhn(number)) {
            response.result.status = StatusCode.ERROR;
            return response;
        }
        String masked = number.substring(0, 6) + "******" + number.substring(number.length() - 4);
        response.data = new ApiResponse2.ResponseData();
        response.data.cardToken = "TOKC_" + UUID.randomUUID();
        response.card = new ApiResponse2.Card();
        response.card.maskedNumber = masked;
        // The brand comes from the first digit alone: 4 gives VISA, 5 gives MASTERCARD, and any
        // other digit gives MAESTRO. A 15-digit number starting with 3 that passes the Luhn test
        // is therefore registered as MAESTRO, where PayU would report its real brand.
        response.cardBrand = number.startsWith("4") ? "VISA" : number.startsWith("5") ? "MASTERCARD" : "MAESTRO";
        response.result.status = StatusCode.SUCCESS;
        registeredCards.put(response.data.cardToken, masked);
        return response;
    }

    @Override
    public CardAssignmentResult assignCard(CardAssignment cardAssignment) {
        String masked = registeredCards.remove(String.valueOf(cardAssignment.oneTimeCardToken));
        if (masked == null) {
            throw new ApiException2("UNKNOWN_CARD");
        }
        CardAssignmentResult card = new CardAssignmentResult(cardAssignment.oneTimeCardToken, masked, null);
        if (cardAssignment.selected) {
            (accountLoggedIn ? accountMethods : merchantUserMethods).add(card);
        }
        return card;
    }

    @Override
    public void deleteToken(DeleteTokenRequest request) {
        PaymentMethod2 method = findMethod(request.token);
        if (method == null) {
            throw new ApiException2("NOT_FOUND");
        }
        merchantUserMethods.remove(method);
        accountMethods.remove(method);
    }

    @Override
    public TokenResponse requestToken(String grantType, String merchantAccessToken, String email, String password) {
        if (merchantAccessToken == null || merchantAccessToken.isEmpty()) {
            throw new ApiException2("invalid_client");
        }
        // Only the one fixed account logs in here, with the email compared case-insensitively and
        // the password exactly, while PayU checks the credentials of any of its accounts. Any
        // non-empty merchant access token is accepted, because its value is never checked.
        if (!ACCOUNT_EMAIL.equalsIgnoreCase(email) || !ACCOUNT_PASSWORD.equals(password)) {
            throw new ApiException2("invalid_grant");
        }
        accountLoggedIn = true;
        accountRefreshToken = UUID.randomUUID().toString();
        return accountToken(email);
    }

    @Override
    public TokenResponse refreshToken(String grantType, String merchantAccessToken, String refreshToken) {
        if (merchantAccessToken == null || merchantAccessToken.isEmpty()) {
            throw new ApiException2("invalid_client");
        }
        if (!accountLoggedIn || refreshToken == null || !refreshToken.equals(accountRefreshToken)) {
            throw new ApiException2("invalid_grant");
        }
        return accountToken(ACCOUNT_EMAIL);
    }

    private TokenResponse accountToken(String email) {
        TokenResponse response = new TokenResponse();
        response.accessToken = UUID.randomUUID().toString();
        response.refreshToken = accountRefreshToken;
        response.tokenType = "bearer";
        // Each token is a random UUID with a fixed lifetime of 3600 seconds, but no call here ever
        // checks an access token or its expiry, so the value never runs out in this stub.
        response.expiresIn = 3600;
        response.email = email;
        return response;
    }

    private void setStatus(String orderId, String status) {
        OrderDto order = orders.get(String.valueOf(orderId));
        if (order != null) {
            order.status = status;
        }
    }

    private PaymentMethod2 findMethod(String value) {
        for (PaymentMethod2 method : provide()) {
            if (method.getValue().equals(value)) {
                return method;
            }
        }
        return null;
    }

    private static boolean passesLuhn(String digits) {
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            int digit = digits.charAt(digits.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }
}
