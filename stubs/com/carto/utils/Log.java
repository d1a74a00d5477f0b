/*
 * Stand-in for the Carto Mobile SDK (not served here, and native): the SDK's log switches. The stand-in
 * writes no log of its own, so there is nothing to switch.
 */
package com.carto.utils;

public class Log {
    public static void setShowInfo(boolean show) {
    }

    public static void setShowDebug(boolean show) {
    }

    public static void setShowWarn(boolean show) {
    }

    public static void setShowError(boolean show) {
    }
}
