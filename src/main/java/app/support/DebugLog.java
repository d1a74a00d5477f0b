/*
 * Gates Logcat output under one tag, and exception stack traces, on isLoggable, which combines the
 * debug and test build checks. Both checks return false in this code, so the log methods print
 * nothing and isEmulator returns false. configureEventBus must run before the first
 * EventBus.getDefault call, since installing a default bus after one exists throws.
 */
package app.support;

import android.os.Build;
import android.util.Log;

import org.greenrobot.eventbus.EventBus;

public class DebugLog {

	private static boolean isLoggable() {
		return isDebugBuild() || isTestBuild();
	}

	public static void logError(String message) {
		if (isLoggable()) Log.e("RideApp", message);
	}

	public static void configureEventBus() {
		if (isDebugBuild()) {
			EventBus.builder()
				.throwSubscriberException(true)
					.installDefaultEventBus();
		}
	}

	public static void logInfo(String s) {
		if (isLoggable()) Log.i("RideApp", s);
	}

	public static boolean isDebugBuild() {
		return false;
	}

	public static boolean isTestBuild() {
		return false;
	}

	/**
	 * Heuristics on Build fields for common emulator images, evaluated only when logging is
	 * enabled.
	 */
	public static boolean isEmulator() {
		if (isLoggable()) {
			boolean emulator = Build.FINGERPRINT.startsWith("generic")
					|| Build.FINGERPRINT.startsWith("unknown")
					|| Build.MODEL.contains("google_sdk")
					|| Build.MODEL.contains("Emulator")
					|| Build.MODEL.contains("Android SDK built for x86")
					|| Build.MANUFACTURER.contains("Genymotion");
			if (emulator) {
				return true;
			}
			if (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")) {
				return true;
			}
			return "google_sdk".equals(Build.PRODUCT);
		}
		return false;
	}

	public static void logException(Exception e) {
		if (isLoggable()) e.printStackTrace();
	}

	public static void logWarning(String message) {
		if (isLoggable()) Log.w("RideApp", message);
	}

}
