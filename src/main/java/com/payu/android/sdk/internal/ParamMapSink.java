/*
 * A log sink that keeps only info-level messages, storing each one in params under its tag, and
 * drops every other level. A repeated tag overwrites the earlier message, so params holds only the
 * latest message for each tag.
 */
package com.payu.android.sdk.internal;

import java.util.Map;

public final class ParamMapSink implements Logger.LogSink {
    public Map<String, String> params;

    public ParamMapSink() {
        params = MapUtils.newMap();
    }

    @Override
    public final void verbose(String tag, String message) {
    }

    @Override
    public final void debug(String tag, String message) {
    }

    @Override
    public final void info(String tag, String message) {
        params.put(tag, message);
    }

    @Override
    public final void warn(String tag, String message) {
    }

    @Override
    public final void error(String tag, String message) {
    }
}
