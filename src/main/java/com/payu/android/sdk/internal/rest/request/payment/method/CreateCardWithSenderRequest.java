/*
 * Adds a card under a sender id the caller supplies, instead of one taken from a user session. The
 * caller builds it from a card model and sender id, and an injector fills in the API client,
 * signer and event buses before execute. execute signs and sends a CardRequest and reports the
 * result. On success it posts an add-card result built from the response, and on a rejected
 * response it posts a failure event. Unlike CreateCardRequest it keeps no local card data and
 * saves no last-used token. The model and sender id are both parcelled and compared.
 */
package com.payu.android.sdk.internal.rest.request.payment.method;

import android.os.Parcel;

import com.payu.android.sdk.internal.ApiClient;
import com.payu.android.sdk.internal.ApiException2;
import com.payu.android.sdk.internal.ApiResponse2;
import com.payu.android.sdk.internal.AuthorizationTokenStore;
import com.payu.android.sdk.internal.BaseRequest;
import com.payu.android.sdk.internal.CardRequest;
import com.payu.android.sdk.internal.CreateCardWithSenderFailedEvent;
import com.payu.android.sdk.internal.CreateCardWithSenderSucceededEvent;
import com.payu.android.sdk.internal.EventBus;
import com.payu.android.sdk.internal.EventNotifier;
import com.payu.android.sdk.internal.HashUtil;
import com.payu.android.sdk.internal.Preconditions;
import com.payu.android.sdk.internal.RequestException;
import com.payu.android.sdk.internal.RequestFailedException;
import com.payu.android.sdk.internal.RequestInjector;
import com.payu.android.sdk.internal.SuccessChecker;
import com.payu.android.sdk.internal.rest.request.Request;
import com.payu.android.sdk.payment.PUAddCardResult;

public class CreateCardWithSenderRequest implements Request {

    private static final String TAG = CreateCardWithSenderRequest.class.getSimpleName();

    /**
     * Sent as given; unlike CreateCardRequest, this request never overwrites the model's userId.
     */
    private CreateCardRequestModel requestModel;

    /**
     * Required and non-null; written to the parcel after the model and read back in the same
     * order.
     */
    private String senderId;

    private ApiClient client;

    private SuccessChecker responseValidator;

    private AuthorizationTokenStore requestSigner;

    private EventBus dispatcher;

    private EventNotifier failureBus;

    CreateCardWithSenderRequest(Parcel parcel) {
        // The model's class loader lets readParcelable find its CREATOR; this order matches
        // writeToParcel.
        requestModel = (CreateCardRequestModel) parcel.readParcelable(CreateCardRequestModel.class.getClassLoader());
        senderId = parcel.readString();
    }

    public CreateCardWithSenderRequest(CreateCardRequestModel cardModel, String senderId) {
        // Both checks guard execute, which uses the model and sender id without further checks.
        Preconditions.checkNotNull(cardModel);
        Preconditions.checkNotNull(senderId);
        this.requestModel = cardModel;
        this.senderId = senderId;
    }

    /**
     * Needs only the client, signer and buses, because this flow touches no session, card store or
     * preferences.
     */
    public static final class CreateCardWithSenderRequestInjector implements RequestInjector<CreateCardWithSenderRequest> {

        private ApiClient client;

        private SuccessChecker defaultResponseValidator = new SuccessChecker();

        private SuccessChecker responseValidator;

        private AuthorizationTokenStore requestSigner;

        private EventBus dispatcher;

        private EventNotifier failureBus;

        public CreateCardWithSenderRequestInjector(ApiClient client,
                                                   EventBus dispatcher,
                                                   AuthorizationTokenStore requestSigner,
                                                   SuccessChecker responseValidator,
                                                   EventNotifier failureBus) {
            this.client = client;
            this.dispatcher = dispatcher;
            this.requestSigner = requestSigner;
            this.responseValidator = responseValidator;
            this.failureBus = failureBus;
        }

        @Override
        public final void configure(Request request) {
            CreateCardWithSenderRequest r = (CreateCardWithSenderRequest) request;
            r.client = client;
            r.responseValidator = defaultResponseValidator;
            r.requestSigner = requestSigner;
            r.dispatcher = dispatcher;
            r.failureBus = failureBus;
            // Replaces the default assigned above, so the injected validator is what a configured
            // request holds.
            r.responseValidator = responseValidator;
        }

    }

    @Override
    public final void execute() throws RequestException {
        try {
            BaseRequest rr = new CardRequest(requestModel.toRequestBody());
            // Set before signing, because the signed string returned by requestSigner is the only
            // thing sent.
            rr.senderId = senderId;
            String signedRequest = requestSigner.sign(rr);
            ApiResponse2 response = client.send(signedRequest);
            if (SuccessChecker.isSuccessful(response)) {
                // Builds the result from the response: the card token, the masked number when the
                // response has card details, else null, and the card brand. The remember flag is
                // taken from the model, not the response.
                PUAddCardResult addCardResult = new PUAddCardResult(response.getCardToken(),
                        response.card != null ? response.card.maskedNumber : null,
                        response.cardBrand != null ? response.cardBrand : null,
                        requestModel.rememberCard);
                dispatcher.post(new CreateCardWithSenderSucceededEvent(addCardResult));
            } else {
                // A rejected response is reported only as an event; execute still returns
                // normally.
                failureBus.post(new CreateCardWithSenderFailedEvent());
            }
        } catch (ApiException2 e) {
            throw new RequestFailedException(e, new CreateCardWithSenderFailedEvent());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Model first, then sender id; the parcel constructor reads them back in this order.
        dest.writeParcelable(requestModel, flags);
        dest.writeString(senderId);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CreateCardWithSenderRequest createCardWithSenderRequest = (CreateCardWithSenderRequest) o;

        // senderId takes part in equality and hash, so requests that differ only in sender
        // compare unequal.
        return HashUtil.equal(requestModel, createCardWithSenderRequest.requestModel)
                && HashUtil.equal(senderId, createCardWithSenderRequest.senderId);

    }

    @Override
    public int hashCode() {
        return HashUtil.hash(requestModel, senderId);
    }

    /**
     * Goes through the parcel constructor, which skips the null checks of the public one.
     */
    public static final Creator<CreateCardWithSenderRequest> CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            return new CreateCardWithSenderRequest(source);
        }

        @Override
        public Object[] newArray(int size) {
            return new CreateCardWithSenderRequest[size];
        }
    };
}
