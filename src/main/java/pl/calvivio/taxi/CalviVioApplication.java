/*
 * Application subclass that runs start-up through AppInitializer and, outside debug builds, starts
 * AppsFlyer; it also builds a single Google Analytics tracker the first time one is requested.
 */
package pl.calvivio.taxi;

import android.app.Application;

import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import startup.AppInitializer;

import app.support.DebugLog;

public class CalviVioApplication extends Application {

    private Tracker tracker;

    /**
     * Synchronized so concurrent first calls build one tracker; in debug builds the shared
     * GoogleAnalytics instance is switched to dry run on that first build.
     */
    public synchronized Tracker getTracker() {
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(this).newTracker(R.xml.global_tracker);
            tracker.enableExceptionReporting(true);

            if (DebugLog.isDebugBuild())
                GoogleAnalytics.getInstance(this).setDryRun(true);
        }
        return this.tracker;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppInitializer.initialize(this);
        if (!DebugLog.isDebugBuild()) {
            AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", null, getApplicationContext());
            AppsFlyerLib.getInstance().start(this);
            // Only reached in non-debug builds, so verbose AppsFlyer logging applies to test
            // builds alone.
            if (DebugLog.isTestBuild())
                AppsFlyerLib.getInstance().setDebugLog(true);
        }
    }
}
