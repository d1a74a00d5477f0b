/*
 * Builds the identity block attached to API requests: language, device id, app version and, for a
 * logged-in user, their id and token. updateAuthData must run first to build a template from a
 * Context. getInstance then copies that template and gives the copy a fresh random UUID, so each
 * caller gets its own uuid. The template itself keeps uuid null.
 */
package pl.calvivio.taxi.models.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;

import java.util.Locale;
import java.util.UUID;

import pl.calvivio.taxi.models.data.User;

import app.support.DebugLog;

public class ApiAuth
{

    private static final String SYSTEM_TYPE = "android";


    /**
     * Replaced whole by updateAuthData. getInstance dereferences it, so it must be set before any
     * request is built.
     */
    private static ApiAuth TEMPLATE_INSTANCE;




    private final String systemType = SYSTEM_TYPE;

    private final String languageCode;

    private final String deviceId;

    private final int appVersion;

    private final Integer userId;

    private final String token;

    private final String uuid;




    @SuppressLint("HardwareIds")
    private ApiAuth(Context context) {
        languageCode = Locale.getDefault().getLanguage();
        deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        appVersion = getAppVersion(context);
        User user = User.getInstance(context);
        // When no user is logged in, both userId and token stay null.
        if (user.isLoggedIn()) {
            this.userId = user.getUserId();
            token = user.getToken();
        }
        else {
            userId = null;
            token = null;
        }
        uuid = null;
    }


    private ApiAuth(ApiAuth prototype) {
        this.languageCode = prototype.languageCode;
        this.deviceId = prototype.deviceId;
        this.appVersion = prototype.appVersion;
        this.userId = prototype.userId;
        this.token = prototype.token;
        // A new random value per copy is what makes every request's uuid distinct.
        this.uuid = UUID.randomUUID().toString();
    }


    /**
     * Returns -1 if the package info lookup throws, after logging the exception.
     */
    private int getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        }
        catch (Exception ex) {
            DebugLog.logException(ex);
        }
        return -1;
    }




    public static ApiAuth getInstance() {
        return new ApiAuth(TEMPLATE_INSTANCE);
    }


    public static void updateAuthData(Context context) {
        TEMPLATE_INSTANCE = new ApiAuth(context);
    }




    public String getUuid() {
        return uuid;
    }


}
