package com.payu.android.sdk.internal;

import java.util.EnumMap;
import java.util.HashMap;

public final class MapUtils {

    private MapUtils() {
    }

    public static <K extends Enum<K>, V> EnumMap<K, V> newEnumMap(Class<K> type) {
        return new EnumMap<K, V>(type);
    }

    public static <K, V> HashMap<K, V> newMap() {
        return new HashMap<K, V>();
    }
}
