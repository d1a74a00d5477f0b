// Stand-in for Google Analytics v3 (com.google.android.gms.analytics.Tracker): records the hits
// it is given (unless dry run is on) instead of sending them.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Tracker {

    private final GoogleAnalytics analytics;
    private final List<Map<String, String>> sentHits = new ArrayList<>();
    private boolean exceptionReporting;

    Tracker(GoogleAnalytics analytics) {
        this.analytics = analytics;
    }

    public void enableExceptionReporting(boolean enable) {
        exceptionReporting = enable;
    }

    public synchronized void send(Map<String, String> hit) {
        if (!analytics.isDryRunEnabled()) {
            sentHits.add(hit);
        }
    }
}
