/*
 * Wires up session storage from an Android context and clears it on logout. create builds the
 * event notifier, the local cards store, the keystore helpers and the encryption. It then
 * constructs a ViewContext, discards the instance, and reads the user store through ViewContext's
 * static accessor. logout clears the local cards and then removes the PAYU_USER entry.
 */
package com.payu.android.sdk.internal;

import android.content.Context;
import android.content.SharedPreferences;

import com.payu.android.sdk.internal.TokenStore.UserType;

public final class SessionManager {

    private UserStore sdkSession;
    private LocalCardsStore localCards;

    private SessionManager(LocalCardsStore localCards,
                           UserStore sdkStorage) {
        this.localCards = localCards;
        this.sdkSession = sdkStorage;
    }

    public static SessionManager create(Context context) {
        // Private-mode preferences file, handed only to the ViewContext constructor.
        SharedPreferences preferences = context.getSharedPreferences("payu_sdk_preferences", Context.MODE_PRIVATE);
        EventBusProvider eventBusHolder = new EventBusProvider();
        EventBus eventBus = eventBusHolder.getEventBus();
        DataEncoder encoder = new DataEncoder();

        EventNotifier notifier = new EventNotifier(eventBus);

        // Local cards are kept in the shared in-memory preferences, not in the preferences file
        // opened above.
        LocalCardsStore localCards = new LocalCardsStore(SerializerHolder.InstanceHolder.getInstance(), notifier);

        KeyguardChecker checker = new KeyguardChecker(context, LocalKeystoreClient.create());
        KeystoreKeyProvider keyProvider = new KeystoreKeyProvider(LocalKeystoreClient.create());

        AuthorizationTokenStore tokenStore = new AuthorizationTokenStore();
        EncryptionAlgorithm encryptionAlgorithm = new EncryptionAlgorithm(tokenStore, encoder);

        new ViewContext(preferences, checker, keyProvider, encryptionAlgorithm, encoder);

        // The user store is read right after the ViewContext constructor call above.
        UserStore sdkStorage = ViewContext.getUserStore();

        return new SessionManager(localCards, sdkStorage);
    }

    public final void logout() {
        // Cards are cleared first, which posts a selection-changed event, and then the PAYU_USER
        // entry is removed.
        localCards.clearLocalCards();
        sdkSession.remove(UserType.PAYU_USER);
    }

}
