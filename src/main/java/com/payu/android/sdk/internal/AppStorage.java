/*
 * Reads a string from the application's manifest meta-data, asking the package manager again on
 * each call.
 */
package com.payu.android.sdk.internal;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the SDK settings the application declares as meta-data in its manifest.
 */
public final class AppStorage {

    private final Context context;

    public AppStorage(Context context) {
        this.context = context;
    }

    public String getString(String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // No meta-data bundle gives null, as does a key that is absent or holds no string.
            return metaData != null ? metaData.getString(key) : null;
        } catch (PackageManager.NameNotFoundException e) {
            // Failing to find the application's own package also gives null.
            return null;
        }
    }
}
