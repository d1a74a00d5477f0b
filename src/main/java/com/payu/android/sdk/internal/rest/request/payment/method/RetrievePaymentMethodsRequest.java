/*
 * Fetches the payment methods and publishes three views of them in a single success event. The
 * request has no state of its own, so parcelling writes nothing and unparcelling makes a fresh
 * instance. The injector supplies a bus that fetches methods, a dispatcher and a repository of
 * saved tokens and filters. execute fetches the list once and reads the saved tokens. It then
 * derives the three lists, each starting from the full fetched list, and posts them together, or
 * throws with a fetch-failed event when the API call fails.
 */
package com.payu.android.sdk.internal.rest.request.payment.method;

import android.os.Parcel;

import com.payu.android.sdk.internal.ApiException2;
import com.payu.android.sdk.internal.CardPaymentMethod;
import com.payu.android.sdk.internal.CollectionStream;
import com.payu.android.sdk.internal.EventBus;
import com.payu.android.sdk.internal.EventBus2;
import com.payu.android.sdk.internal.FetchFailedEvent;
import com.payu.android.sdk.internal.FetchSucceededEvent;
import com.payu.android.sdk.internal.FilteredList;
import com.payu.android.sdk.internal.PaymentMethod2;
import com.payu.android.sdk.internal.PaymentMethodRepository;
import com.payu.android.sdk.internal.RequestException;
import com.payu.android.sdk.internal.RequestFailedException;
import com.payu.android.sdk.internal.RequestInjector;
import com.payu.android.sdk.internal.rest.request.Request;

import java.util.List;

public class RetrievePaymentMethodsRequest implements Request {

    private EventBus dispatcher;

    private EventBus2 eventBus;

    private PaymentMethodRepository paymentMethodRepository;

    public int describeContents() {
        return 0;
    }

    /**
     * Nothing to write because the request has no data; its collaborators come from the injector
     * after unparcelling.
     */
    public void writeToParcel(Parcel dest, int flags) {

    }

    public static final Request.Creator<RetrievePaymentMethodsRequest> CREATOR = new Request.Creator() {
        public RetrievePaymentMethodsRequest createFromParcel(Parcel source) {
            return new RetrievePaymentMethodsRequest();
        }

        public RetrievePaymentMethodsRequest[] newArray(int size) {
            return new RetrievePaymentMethodsRequest[size];
        }
    };

    public static final class RetrievePaymentMethodsRequestInjector implements RequestInjector<RetrievePaymentMethodsRequest> {

        private EventBus dispatcher;

        private EventBus2 eventBus;

        private PaymentMethodRepository paymentMethodRepository;

        public RetrievePaymentMethodsRequestInjector(EventBus2 eventBus, EventBus dispatcher, PaymentMethodRepository paymentMethodRepository) {
            this.dispatcher = dispatcher;
            this.eventBus = eventBus;
            this.paymentMethodRepository = paymentMethodRepository;
        }

        /**
         * Must run before execute, since all three fields start null and are used unchecked there.
         */
        public final void configure(Request request) {
            RetrievePaymentMethodsRequest r = (RetrievePaymentMethodsRequest) request;
            r.dispatcher = dispatcher;
            r.eventBus = eventBus;
            r.paymentMethodRepository = paymentMethodRepository;
        }
    }

    /**
     * An ApiException2 from fetching methods or tokens is rethrown as RequestFailedException
     * carrying a FetchFailedEvent, so no success event is posted.
     */
    public final void execute() throws RequestException {
        try {
            // One fetch feeds all three derived lists below, so they are built from the same
            // snapshot.
            List<PaymentMethod2> paymentMethods = eventBus.getPaymentMethods().getItems();
            // The saved token list is read once and passed to both repository predicates below.
            List<String> tokens = paymentMethodRepository.tokenProvider.getTokens();
            // Keeps every fetched method, of any type, that passes the repository's savedMethods
            // test for these tokens.
            FilteredList filteredMethods = CollectionStream.from(paymentMethods)
                    .filter(paymentMethodRepository.savedMethods(tokens))
                    .toList();
            // Starts again from the full list, keeps only CardPaymentMethod entries, then applies
            // the unsavedBankTransfers predicate.
            FilteredList filteredCards = CollectionStream.from(paymentMethods)
                    .ofType(CardPaymentMethod.class)
                    .filter(paymentMethodRepository.unsavedBankTransfers(tokens))
                    .toList();
            // Passed the full fetched list, not the filtered results above.
            List<PaymentMethod2> processedMethods = paymentMethodRepository.methodFilter.filterNewTokens(paymentMethods);
            // All three lists reach listeners in one event, in the order methods, cards, processed
            // methods.
            dispatcher.post(new FetchSucceededEvent(filteredMethods, filteredCards, processedMethods));
        } catch (ApiException2 e) {
            throw new RequestFailedException(e, new FetchFailedEvent());
        }
    }

}
