package payu.server;

import com.payu.android.sdk.internal.ApiException2;
import com.payu.android.sdk.internal.CancelPaymentPayload;
import com.payu.android.sdk.internal.CardAssignmentResult;
import com.payu.android.sdk.internal.CardPaymentMethod;
import com.payu.android.sdk.internal.CvvGateway;
import com.payu.android.sdk.internal.CvvPayload;
import com.payu.android.sdk.internal.CvvResponse;
import com.payu.android.sdk.internal.CvvService;
import com.payu.android.sdk.internal.EventBus2;
import com.payu.android.sdk.internal.OrderRequest2;
import com.payu.android.sdk.internal.OrderResponse;
import com.payu.android.sdk.internal.PaymentGateway;
import com.payu.android.sdk.internal.PaymentMethod2;
import com.payu.android.sdk.internal.ResponseStatus;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the PayU payment server (a billing service): its order, payment methods and CVV
 * APIs, answered in memory. It answers UNPAID: every order is refused, unless test code switched
 * the account to paid. Paid orders ask for the authorization set with setPaid.
 */
public final class PaymentServer implements PaymentGateway, EventBus2, CvvGateway {

    private static final PaymentServer INSTANCE = new PaymentServer();

    private final List<PaymentMethod2> savedMethods = new CopyOnWriteArrayList<PaymentMethod2>();
    private final Map<String, OrderRequest2> openPayments = new ConcurrentHashMap<String, OrderRequest2>();
    private final List<String> canceledPayments = new CopyOnWriteArrayList<String>();
    private final Gson gson = new Gson();
    private final AtomicInteger orderNumber = new AtomicInteger();
    private volatile OrderResponse.AuthorizationType paidAuthorization;

    private PaymentServer() {
        reset();
    }

    public static PaymentServer getInstance() {
        return INSTANCE;
    }

    /**
     * Only for tests: orders are then paid after the given authorization.
     */
    public void setPaid(OrderResponse.AuthorizationType authorization) {
        paidAuthorization = authorization;
    }

    /**
     * Back to the unpaid account with one saved card.
     */
    public void reset() {
        paidAuthorization = null;
        savedMethods.clear();
        savedMethods.add(new CardAssignmentResult("TOKC_STANDIN_1111", "411111******1111", null));
        openPayments.clear();
        canceledPayments.clear();
    }

    public List<String> getCanceledPayments() {
        return new ArrayList<String>(canceledPayments);
    }

    @Override
    public List<PaymentMethod2> provide() {
        return new ArrayList<PaymentMethod2>(savedMethods);
    }

    @Override
    public OrderResponse createOrder(OrderRequest2 request) {
        OrderResponse.AuthorizationType authorization = paidAuthorization;
        if (authorization == null) {
            throw new ApiException2("UNPAID");
        }
        if (request.payMethods == null || findMethod(request.payMethods.payMethod.value) == null) {
            throw new ApiException2("UNKNOWN_PAY_METHOD");
        }
        OrderResponse response = new OrderResponse();
        response.orderId = "ORDER" + orderNumber.incrementAndGet();
        response.extOrderId = request.extOrderId;
        response.paymentId = "PAY" + response.orderId;
        response.authorization = authorization;
        if (authorization != OrderResponse.AuthorizationType.NOT_REQUIRED) {
            response.redirectUri = "http://localhost:8089/payu/authorize?paymentId=" + response.paymentId;
            response.continueUrl = "http://localhost:8089/payu/continue?refReqId=" + response.paymentId;
            openPayments.put(response.paymentId, request);
        }
        return response;
    }

    @Override
    public void cancelPayment(CancelPaymentPayload payload) {
        canceledPayments.add(payload.paymentId);
    }

    @Override
    public CvvService getService(String host) {
        return new CvvService() {
            @Override
            public CvvResponse sendCvv(String paymentId, String payload) {
                CvvPayload.Body body = gson.fromJson(payload, CvvPayload.class).body;
                boolean accepted = body.refId != null && body.refId.matches("\\d{3,4}")
                        && openPayments.remove(String.valueOf(body.reqId)) != null;
                CvvResponse response = new CvvResponse();
                response.status = new CvvResponse.Status();
                response.status.statusCode = accepted ? ResponseStatus.SUCCESS : ResponseStatus.ERROR;
                return response;
            }
        };
    }

    private PaymentMethod2 findMethod(String value) {
        for (PaymentMethod2 method : savedMethods) {
            if (method.getValue().equals(value)) {
                return method;
            }
        }
        return null;
    }
}
