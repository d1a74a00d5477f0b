// Stand-in for the AppsFlyer attribution SDK (com.appsflyer.AppsFlyerLib): the real one fails to
// load its optional classes here. It keeps the key and the started state; nothing is sent.
package com.appsflyer;

import android.content.Context;

public class AppsFlyerLib {

    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private String devKey;
    private boolean started;
    private boolean debugLog;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public AppsFlyerLib init(String devKey, Object conversionListener, Context context) {
        this.devKey = devKey;
        return this;
    }

    public void start(Context context) {
        started = devKey != null;
    }

    public void setDebugLog(boolean debugLog) {
        this.debugLog = debugLog;
    }
}
