/*
 * Stand-in for the Carto Mobile SDK (not served here, and native): loads a file from the app's assets for
 * the SDK. The stand-in draws no base map and has no asset access, so there is nothing to load.
 */
package com.carto.utils;

public class AssetUtils {
    public static void loadAsset(String path) {
    }
}
