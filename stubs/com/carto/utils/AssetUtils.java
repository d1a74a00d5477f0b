/*
 * Stand-in for the Carto Mobile SDK (not served here, and native): loads a file from the app's assets for
 * the SDK. The stand-in draws no base map and has no asset access, so it finds no file and gives null, as
 * the SDK does for a missing asset.
 */
package com.carto.utils;

public class AssetUtils {
    public static byte[] loadAsset(String path) {
        return null;
    }
}
