package com.payu.android.sdk.internal;

import android.content.pm.PackageManager;

public final class PackageResolver {

    public final PackageManager packageManager;

    public PackageResolver(PackageManager packageManager) {
        this.packageManager = packageManager;
    }
}
