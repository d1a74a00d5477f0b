/*
 * Adds a card for the signed-in user and records the outcome locally and through events. The
 * caller builds the request around a CreateCardRequestModel, and the nested injector's configure
 * supplies every collaborator before execute runs. execute takes the user identity from the
 * session, signs a CardRequest with the merchant POS id as sender, and sends it. A successful
 * response is turned into a card assignment. Cards the user did not ask to remember are also
 * written to preferences. The new token is saved as last used, and success or failure is reported
 * on separate buses. Only the request model is parcelled or used in equality.
 */
package com.payu.android.sdk.internal.rest.request.payment.method;

import android.os.Parcel;

import com.payu.android.sdk.internal.ApiClient;
import com.payu.android.sdk.internal.AuthorizationTokenStore;
import com.payu.android.sdk.internal.ApiException2;
import com.payu.android.sdk.internal.ApiResponse2;
import com.payu.android.sdk.internal.BaseRequest;
import com.payu.android.sdk.internal.CardAssignmentResult;
import com.payu.android.sdk.internal.CardMapper;
import com.payu.android.sdk.internal.CardRequest;
import com.payu.android.sdk.internal.CardStore;
import com.payu.android.sdk.internal.CreateCardFailedEvent;
import com.payu.android.sdk.internal.CreateCardSucceededEvent;
import com.payu.android.sdk.internal.EventBus;
import com.payu.android.sdk.internal.EventBus2;
import com.payu.android.sdk.internal.EventNotifier;
import com.payu.android.sdk.internal.HashUtil;
import com.payu.android.sdk.internal.StoredCard;
import com.payu.android.sdk.internal.LocalCardsStore;
import com.payu.android.sdk.internal.Preconditions;
import com.payu.android.sdk.internal.RequestException;
import com.payu.android.sdk.internal.RequestFailedException;
import com.payu.android.sdk.internal.RequestInjector;
import com.payu.android.sdk.internal.SessionManager2;
import com.payu.android.sdk.internal.SuccessChecker;
import com.payu.android.sdk.internal.rest.model.CardAssignment;
import com.payu.android.sdk.internal.rest.model.user.UserIdentity;
import com.payu.android.sdk.internal.rest.request.Request;

public class CreateCardRequest implements Request {

    private static final String TAG = CreateCardRequest.class.getSimpleName();

    /**
     * The only state written to the parcel and compared in equals; execute overwrites its userId,
     * so it changes after the request runs.
     */
    private CreateCardRequestModel requestModel;

    /**
     * This and the fields below stay null until an injector's configure assigns them, and they are
     * not parcelled, so an unparcelled request must be configured again before execute.
     */
    private ApiClient client;

    private EventBus2 eventBus;

    private SessionManager2 sessionManager;

    private SuccessChecker responseValidator;

    private AuthorizationTokenStore requestSigner;

    private EventBus dispatcher;

    private EventNotifier failureBus;

    private LocalCardsStore storage;

    private CardStore cardStore;

    private CardMapper cardMapper;

    CreateCardRequest(Parcel parcel) {
        // Uses the model class's loader so readParcelable can find its CREATOR; unlike the public
        // constructor, no null check is made here.
        requestModel = (CreateCardRequestModel) parcel.readParcelable(CreateCardRequestModel.class.getClassLoader());
    }

    public CreateCardRequest(CreateCardRequestModel requestModel) {
        // Fails fast, because execute dereferences the model without checking it.
        Preconditions.checkNotNull(requestModel);
        this.requestModel = requestModel;
    }

    /**
     * Holds the shared collaborators once and copies them into each CreateCardRequest it is given;
     * the cast in configure throws ClassCastException for any other Request type.
     */
    public static final class CreateCardRequestInjector implements RequestInjector<CreateCardRequest> {

        private ApiClient client;

        private EventBus2 eventBus;

        private SessionManager2 sessionManager;

        private SuccessChecker defaultResponseValidator = new SuccessChecker();

        private SuccessChecker responseValidator;

        private AuthorizationTokenStore requestSigner;

        private EventBus dispatcher;

        private EventNotifier failureBus;

        private LocalCardsStore storage;

        private CardStore cardStore;

        private CardMapper cardMapper;

        public CreateCardRequestInjector(ApiClient client,
                                         EventBus2 eventBus,
                                         SessionManager2 sessionManager,
                                         EventBus dispatcher,
                                         LocalCardsStore storage,
                                         CardStore cardStore,
                                         CardMapper cardMapper, AuthorizationTokenStore requestSigner,
                                         SuccessChecker responseValidator,
                                         EventNotifier failureBus) {
            this.client = client;
            this.eventBus = eventBus;
            this.sessionManager = sessionManager;
            this.cardStore = cardStore;
            this.cardMapper = cardMapper;
            this.dispatcher = dispatcher;
            this.requestSigner = requestSigner;
            this.storage = storage;
            this.responseValidator = responseValidator;
            this.failureBus = failureBus;
        }

        @Override
        public final void configure(Request request) {
            CreateCardRequest r = (CreateCardRequest) request;
            r.client = client;
            r.eventBus = eventBus;
            r.sessionManager = sessionManager;
            // Overwritten a few lines later, so a configured request ends up with the
            // responseValidator passed to the constructor, not this default instance.
            r.responseValidator = defaultResponseValidator;
            r.requestSigner = requestSigner;
            r.dispatcher = dispatcher;
            r.failureBus = failureBus;
            r.storage = storage;
            r.cardStore = cardStore;
            r.cardMapper = cardMapper;
            r.responseValidator = responseValidator;
        }

    }

    @Override
    public final void execute() throws RequestException {
        try {
            UserIdentity identity = sessionManager.getUserIdentity();
            // The session's email replaces any userId the caller set, so the body built on the
            // next lines always carries the current user's email.
            requestModel.userId = identity.email;
            String posId = identity.merchantPosId;
            BaseRequest rr = new CardRequest(requestModel.toRequestBody());
            rr.senderId = posId;
            // The body must carry senderId before signing, because the signer receives the whole
            // BaseRequest and the send uses only the signed string it returns.
            String signedRequest = requestSigner.sign(rr);
            ApiResponse2 response = client.send(signedRequest);
            if (SuccessChecker.isSuccessful(response)) {
                CardAssignment.CardAssignmentDraft builder = new CardAssignment.CardAssignmentDraft();
                // The model's token becomes the card name, while the token returned by the server
                // is kept as the one-time card token.
                builder.cardName = requestModel.token;
                builder.oneTimeCardToken = response.getCardToken();
                builder.selected = requestModel.rememberCard;
                // With rememberCard true the assignment is marked selected; otherwise it is only
                // assigned, and the local copy below is written.
                CardAssignmentResult cardAssignment = eventBus.assignCard(builder.build());
                boolean rememberCard = requestModel.rememberCard;
                // cards that are not remembered are kept locally
                if (!rememberCard) {
                    StoredCard localCard = new StoredCard(cardAssignment, rememberCard);
                    // A single preference key is written with the serialized card, so an
                    // unremembered card replaces any card stored there earlier; commit writes
                    // synchronously before the success event is posted.
                    storage.preferences.edit()
                            .putString("extra_local_cards", storage.gson.toJson(localCard))
                            .commit();
                }
                // Runs for remembered and unremembered cards alike, so the newly created card
                // becomes the last used token in both cases.
                cardStore.saveLastUsedToken(CardMapper.map(cardAssignment.getValue()));
                dispatcher.post(new CreateCardSucceededEvent(
                        CreateCardSucceededEvent.CardType.fromBoolean(requestModel.rememberCard)));
            } else {
                // Rejected responses raise no exception; failure is reported only through this
                // bus, so execute returns normally.
                failureBus.post(new CreateCardFailedEvent());
            }
        } catch (ApiException2 e) {
            throw new RequestFailedException(e, new CreateCardFailedEvent());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(requestModel, flags);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CreateCardRequest createCardRequest = (CreateCardRequest) o;

        // Collaborators are ignored, so two requests for the same card data compare equal even if
        // configured differently.
        return HashUtil.equal(requestModel, createCardRequest.requestModel);

    }

    @Override
    public int hashCode() {

        return HashUtil.hash(requestModel);
    }

    /**
     * Rebuilds the request through the parcel constructor, which restores only the model;
     * collaborators must be injected again.
     */
    public static final Creator<CreateCardRequest> CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            return new CreateCardRequest(source);
        }

        @Override
        public Object[] newArray(int size) {
            return new CreateCardRequest[size];
        }
    };
}
