/*
 * Stores one Token for each UserType in memory, in a map created by MapUtils.newEnumMap. CacheMap
 * owns that map, and SingletonHolder.instance gives one shared CacheMap, so every SessionCache
 * built on it sees the same tokens. Nothing is written to storage, and save replaces any token
 * already held for that user type.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.internal.TokenStore.UserType;

import java.util.Map;

final class SessionCache implements UserStore {
    private final CacheMap store;

    static final class CacheMap {
        Map<UserType, Token> entries;

        CacheMap() {
            entries = MapUtils.newEnumMap(UserType.class);
        }

        static final class SingletonHolder {
            /**
             * The holder class is loaded only on first access, so the shared CacheMap is created
             * lazily, once per class loader.
             */
            static final CacheMap instance = new CacheMap();
        }
    }

    public SessionCache(CacheMap cacheMap) {
        this.store = cacheMap;
    }

    @Override
    public final Maybe<Token> get(UserType userType) {
        return Maybe.fromNullable(this.store.entries.get(userType));
    }

    @Override
    public final void save(UserType userType, Token token) {
        this.store.entries.put(userType, token);
    }

    @Override
    public final boolean contains(UserType userType) {
        // Built on get, so a user type counts as contained exactly when get returns a present
        // token.
        return get(userType).isPresent();
    }

    @Override
    public final void remove(UserType userType) {
        this.store.entries.remove(userType);
    }
}
