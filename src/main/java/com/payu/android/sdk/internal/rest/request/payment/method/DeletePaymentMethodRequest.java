/*
 * Deletes a saved payment method by its id and notifies listeners. The id is the only state and
 * the only value parcelled; the injector supplies the token-deleting bus, the selection store and
 * two event buses. execute deletes the token first. Only then does it check whether the deleted id
 * matches the last used token, signalling a selection change if it does, before it posts success.
 * An API failure replaces both events with a failed delete event carried by the thrown exception.
 */
package com.payu.android.sdk.internal.rest.request.payment.method;

import android.os.Parcel;

import com.payu.android.sdk.internal.ApiException2;
import com.payu.android.sdk.internal.DeletePaymentMethodFailedEvent;
import com.payu.android.sdk.internal.DeletePaymentMethodSucceededEvent;
import com.payu.android.sdk.internal.DeleteTokenRequest;
import com.payu.android.sdk.internal.EventBus;
import com.payu.android.sdk.internal.EventBus2;
import com.payu.android.sdk.internal.EventNotifier;
import com.payu.android.sdk.internal.RequestException;
import com.payu.android.sdk.internal.RequestFailedException;
import com.payu.android.sdk.internal.RequestInjector;
import com.payu.android.sdk.internal.TokenSelector;
import com.payu.android.sdk.internal.rest.request.Request;
import com.payu.android.sdk.payment.event.SelectedPaymentMethodChangedEvent;

public class DeletePaymentMethodRequest implements Request {

    /**
     * Not checked for null by the constructor; it is passed unchanged to the delete call and to
     * the token comparison.
     */
    private String methodId;

    private EventBus2 eventBus;

    private EventBus dispatcher;

    private TokenSelector selectedMethodStore;

    private EventNotifier failureBus;

    public DeletePaymentMethodRequest(String methodId) {
        this.methodId = methodId;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // Only the id is parcelled; CREATOR passes it back through the public constructor, so
        // collaborators must be injected again.
        dest.writeString(methodId);
    }

    public static final Creator<DeletePaymentMethodRequest> CREATOR = new Creator() {
        public DeletePaymentMethodRequest createFromParcel(Parcel source) {
            return new DeletePaymentMethodRequest(source.readString());
        }

        public DeletePaymentMethodRequest[] newArray(int size) {
            return new DeletePaymentMethodRequest[size];
        }
    };

    /**
     * configure casts to DeletePaymentMethodRequest, so handing it another request type throws
     * ClassCastException.
     */
    public static final class DeletePaymentMethodRequestInjector implements RequestInjector<DeletePaymentMethodRequest> {

        private EventBus2 eventBus;

        private TokenSelector selectedMethodStore;

        private EventBus dispatcher;

        private EventNotifier failureBus;

        public DeletePaymentMethodRequestInjector(
                EventBus2 eventBus,
                TokenSelector selectedMethodStore,
                EventBus dispatcher,
                EventNotifier failureBus
        ) {
            this.eventBus = eventBus;
            this.selectedMethodStore = selectedMethodStore;
            this.dispatcher = dispatcher;
            this.failureBus = failureBus;
        }

        public final void configure(Request request) {
            DeletePaymentMethodRequest r = (DeletePaymentMethodRequest) request;
            r.eventBus = eventBus;
            r.dispatcher = dispatcher;
            r.selectedMethodStore = selectedMethodStore;
            r.failureBus = failureBus;
        }
    }

    /**
     * Must run after configure has set every collaborator; any ApiException2 is rethrown as
     * RequestFailedException with a DeletePaymentMethodFailedEvent.
     */
    public final void execute() throws RequestException {
        try {
            DeleteTokenRequest request = new DeleteTokenRequest(methodId);
            // If this delete throws, neither the selection check nor the success event runs.
            eventBus.deleteToken(request);
            // orNull turns an absent last-used token into null, which matchesToken then compares
            // against the deleted id.
            if(selectedMethodStore.matchesToken(selectedMethodStore.cardStore.getLastUsedToken().orNull(), methodId)) {
                // Posted before the success event, so listeners learn the selection changed first;
                // it goes on failureBus, not dispatcher.
                failureBus.post(new SelectedPaymentMethodChangedEvent());
            }
            // Posted whether or not the deleted method was the selected one.
            dispatcher.post(new DeletePaymentMethodSucceededEvent());
        } catch (ApiException2 e) {
            throw new RequestFailedException(e, new DeletePaymentMethodFailedEvent());
        }
    }

}
