package com.payu.android.sdk.internal;

import java.util.Map;

/**
 * Only info-level calls are kept: the first argument becomes the key and the second the value. A
 * repeated key overwrites the earlier value.
 */
public final class ParamMapSink implements Logger.LogSink {
    public Map<String, String> params;

    public ParamMapSink() {
        params = MapUtils.newMap();
    }

    @Override
    public final void verbose(String str, String str2) {
    }

    @Override
    public final void debug(String str, String str2) {
    }

    @Override
    public final void info(String str, String str2) {
        params.put(str, str2);
    }

    @Override
    public final void warn(String str, String str2) {
    }

    @Override
    public final void error(String str, String str2) {
    }
}
