package com.payu.android.sdk.internal;

/**
 * The SDK's log, written to sinks.
 */
public final class Logger {

    private Logger() {
    }

    public interface LogSink {
        void verbose(String tag, String message);

        void debug(String tag, String message);

        void info(String tag, String message);

        void warn(String tag, String message);

        void error(String tag, String message);
    }
}
