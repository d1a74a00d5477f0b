package com.payu.android.sdk.internal;

import java.util.EnumMap;

public final class MapUtils {

    private MapUtils() {
    }

    public static <K extends Enum<K>, V> EnumMap<K, V> newEnumMap(Class<K> type) {
        return new EnumMap<K, V>(type);
    }
}
