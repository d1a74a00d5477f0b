/*
 * Saves payment method tokens off the main thread and then posts a payload on the event bus.
 * saveTokens maps the methods to tokens, drops any already in the filter's NewTokenStore, appends
 * the rest to the stored list, writes it as JSON to preferences, and records the mapped card token
 * as last used; onPostExecute posts eventPayload once that finishes.
 */
package com.payu.android.sdk.internal;

import android.os.AsyncTask;

import java.util.List;

public class TokenSaveTask extends AsyncTask {

    /**
     * Package-private so subclasses can read the chosen token.
     */
    String cardToken;
    private CardStore callbacks;
    private EventBus eventBus;
    private TokenFilter tokenManager;
    private CardMapper tokenStore;
    private Object eventPayload;
    private List<PaymentMethodItem> methods;

    public TokenSaveTask(String cardToken, List<PaymentMethodItem> methods, CardStore callbacks, EventBus eventBus,
                         TokenFilter tokenManager, CardMapper tokenStore, Object eventPayload) {
        this.cardToken = cardToken;
        this.methods = methods;
        this.callbacks = callbacks;
        this.eventBus = eventBus;
        this.tokenManager = tokenManager;
        this.tokenStore = tokenStore;
        this.eventPayload = eventPayload;
    }

    protected Void saveTokens(Void[] params) {
        TokenFilter filter = tokenManager;
        CollectionStream tokens = filter.excludeStored(
                filter.collectTokens(CollectionStream.from(methods).map(new MethodMapper(this)).toList()),
                filter.tokenStore.getTokens());
        NewTokenStore store = filter.tokenStore;
        FilteredList newTokens = tokens.map(new TokenMapper(filter)).toList();
        List storedTokens = store.getTokens();
        storedTokens.addAll(newTokens);
        // commit writes synchronously; this code runs from doInBackground, off the main thread.
        store.preferences.edit().putString("NEW_TOKEN_LIST_KEY", store.gson.toJson(storedTokens)).commit();
        callbacks.saveLastUsedToken(CardMapper.map(cardToken));
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        eventBus.post(eventPayload);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return saveTokens((Void[]) params);
    }
}
