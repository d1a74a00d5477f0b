/*
 * Shows the pblMethods of fetch results as a list and saves the chosen method's token on tap. A
 * SelectionState holds the items and is given to the list's SavedMethodsAdapter as its data
 * source. onStart registers on the event bus, empties the state and sends a
 * RetrievePaymentMethodsRequest; the success and failure events that come back on the main thread
 * either fill the state or swap the list for the error view. setupViews has to run before onStart,
 * which uses the state and the list it creates.
 */
package com.payu.android.sdk.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.payu.android.sdk.internal.rest.request.payment.method.RetrievePaymentMethodsRequest;
import com.payu.android.sdk.internal.translation.Translation;
import com.payu.android.sdk.internal.translation.TranslationFactory;
import com.payu.android.sdk.internal.translation.TranslationKey;
import com.payu.android.sdk.payment.service.PaymentEntrypointService;
import com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.List;

public final class PaymentMethodListView extends BasePaymentView implements AdapterView.OnItemClickListener {

    private final EventBus eventBus;
    private final Picasso imageLoader;
    private final PaymentMethodMapper storage;
    private final CardStore callbacks;
    private final EnvironmentHolder resourceLoader;
    private final NewTokenStore tokenStorage;
    private final Translation translation = TranslationFactory.getInstance();
    private ListView listView;
    private ListScrollHelper scrollHelper;
    private final CardMapper tokenStore;
    private SavedMethodsAdapter adapter;
    private SelectionState selectionState;

    public PaymentMethodListView(Context context, EventBus eventBus, Picasso imageLoader, CardMapper tokenStore, PaymentMethodMapper storage,
                                 EnvironmentHolder resourceLoader, CardStore callbacks, NewTokenStore tokenStorage, ViewContext viewContext) {
        super(context, eventBus, viewContext);
        this.eventBus = eventBus;
        this.imageLoader = imageLoader;
        this.resourceLoader = resourceLoader;
        this.tokenStore = tokenStore;
        this.callbacks = callbacks;
        this.storage = storage;
        this.tokenStorage = tokenStorage;
    }

    @Override
    protected final void setupViews() {
        super.setupViews();
        selectionState = new SelectionState();
        adapter = new SavedMethodsAdapter(getContext(), imageLoader, resourceLoader, storage, new ViewHolderFactory());
        ListView list = new ListView(getContext());
        list.setDividerHeight(0);
        list.setFooterDividersEnabled(false);
        listView = list;
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);
        scrollHelper = new ListScrollHelper(listView);
        Animation animation = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in);
        animation.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
        // Rows fade in on layout; a delay of 0.5 starts each child's animation half the fade's
        // duration after the previous one.
        listView.setLayoutAnimation(new LayoutAnimationController(animation, 0.5F));
        adapter.setDataSource(selectionState);
        contentLayout.addView(listView);
    }

    @Override
    protected final void onStop() {
        eventBus.unregister(this);
    }

    @Override
    protected final void onStart() {
        eventBus.register(this, false, 0);
        // Clearing first keeps stale items off screen until the fetch answers.
        selectionState.setPaymentMethods(Collections.emptyList());
        requestPaymentMethods();
    }

    @Override
    public final void onRefresh() {
        requestPaymentMethods();
    }

    @Override
    protected final boolean canScrollUp() {
        return scrollHelper.canScrollUp();
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        final PaymentMethodItem item = adapter.getPaymentMethod(position);
        if (item.active) {
            SharedPreferences preferences = getContext().getSharedPreferences("payu_sdk_preferences", Context.MODE_PRIVATE);
            // Each tap builds a fresh NewTokenStore over the private payu_sdk_preferences file for
            // the filter, while the injected CardMapper is passed as is.
            TokenFilter tokenManager = new TokenFilter(new NewTokenStore(preferences, new AuthorizationTokenStore()), tokenStore);
            // The item's value is the card token; the whole item list goes along so the base task
            // can store tokens of every listed method, and the NoopCallback is the payload posted
            // on the bus when the task finishes.
            new CardTokenSaveTask(item.paymentMethod.getValue(), selectionState.getItems(), callbacks, eventBus, tokenManager, tokenStore,
                    new NoopCallback()).execute(new Void[0]);
            return;
        }
        Toast.makeText(getContext(), translation.translate(TranslationKey.PAYMENT_METHOD_INACTIVE), Toast.LENGTH_LONG).show();
    }

    public final void onPaymentProcessEventMainThread(FetchFailedEvent event) {
        // A failed fetch hides the list, shows the error view and stops the refresh indicator.
        listView.setVisibility(View.GONE);
        getErrorView().setVisibility(View.VISIBLE);
        setRefreshing(false);
    }

    public final void onPaymentProcessEventMainThread(FetchSucceededEvent event) {
        // Only the event's pblMethods are shown, copied into a new list.
        selectionState.setPaymentMethods(ListUtils.newArrayList(event.pblMethods));
        setRefreshing(false);
    }

    private void requestPaymentMethods() {
        // The list rather than the error view is made visible before the request, so a retry after
        // a failure shows the list again while loading.
        listView.setVisibility(View.VISIBLE);
        getErrorView().setVisibility(View.GONE);
        setRefreshing(true);
        PaymentEntrypointService.send(getContext(), new RetrievePaymentMethodsRequest());
    }

    /**
     * Adds one step before the base save: the chosen card's mapped token is put into the injected
     * tokenStorage, the outer view's NewTokenStore, not the one inside the task's filter.
     */
    final class CardTokenSaveTask extends TokenSaveTask {

        public CardTokenSaveTask(String cardToken, List<PaymentMethodItem> methods, CardStore callbacks, EventBus eventBus, TokenFilter tokenManager,
                                 CardMapper tokenStore, Object eventPayload) {
            super(cardToken, methods, callbacks, eventBus, tokenManager, tokenStore, eventPayload);
        }

        @Override
        protected final Void saveTokens(Void[] params) {
            NewTokenStore storedTokens = tokenStorage;
            String token = CardMapper.map(cardToken);
            List<String> tokens = storedTokens.getTokens();
            // Remember the chosen token once.
            if (!tokens.contains(token)) {
                // Example: stored [a, b] and mapped token c become [a, b, c]; a mapped token b
                // leaves the store unwritten.
                tokens.add(token);
                storedTokens.setTokens(tokens);
            }
            return super.saveTokens(params);
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            // Runs on the worker thread and goes through this class's saveTokens, so the extra
            // step comes before the base one.
            return saveTokens((Void[]) params);
        }
    }
}
