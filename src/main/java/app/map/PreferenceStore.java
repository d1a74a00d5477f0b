/*
 * Reads and writes app settings as static helpers over the default SharedPreferences, fetching the
 * store again on each call. Lists such as address history, cancel reasons and rating comments are
 * kept as JSON strings and parsed with the API client's Gson. A string that fails to parse is
 * logged and its key removed, and every list getter returns an empty array rather than null.
 * Writes go through apply, so memory updates at once and the data persists in the background. For
 * cancel reasons and rating comments, the list id and the list JSON are stored under separate
 * keys.
 */
package app.map;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.support.AppUtils;
import app.support.DebugLog;
import pl.calvivio.taxi.managers.network.ApiClient;
import pl.calvivio.taxi.models.CancelReason;
import pl.calvivio.taxi.models.RatingComment;
import pl.calvivio.taxi.models.data.Address;
import pl.calvivio.taxi.models.data.User;

public class PreferenceStore {

    /**
     * Wipes every key in the default store, including the saved user and cached lists.
     */
    public static void clearPreferences(Context context) {
        final SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor ed = p.edit();
        ed.clear();
        ed.apply();
    }

    public static Address[] getAddressHistory(final Context context) {
        final String s = getStringPref(context, "addressHistory");
        Address[] out = null;
        if (AppUtils.isNotEmpty(s)) {
            try {
                // Gson returns null for a literal null string; the fallback below turns that into
                // an empty array.
                out = ApiClient.createGson().fromJson(s, Address[].class);
            } catch (Exception e) {
                DebugLog.logException(e);
                // Removing the bad value means the next call returns an empty array without
                // another parse failure.
                removePref(context, "addressHistory");
            }
        }
        return out != null ? out : new Address[0];
    }

    private static boolean getBooleanPref(Context context, String prefName) {
        final SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(context);
        // Absent keys read as false.
        return p.getBoolean(prefName, false);
    }

    public static Long getCancelReasonsListId(Context context) {
        return getLongPref(context, "cancelReasonsListId");
    }

    public static CancelReason[] getCancelReasons(Context context) {
        final String s = getStringPref(context, "cancelReasons");
        CancelReason[] out = null;
        if (AppUtils.isNotEmpty(s)) {
            try {
                out = ApiClient.createGson().fromJson(s, CancelReason[].class);
            } catch (Exception e) {
                DebugLog.logException(e);
                removePref(context, "cancelReasons");
            }
        }
        return out != null ? out : new CancelReason[0];
    }

    /**
     * Returns null when the key is absent, so callers can tell a missing list id from a stored 0.
     */
    private static Long getLongPref(Context context, String prefName) {
        final SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(context);
        if (p.contains(prefName)) {
            return p.getLong(prefName, 0);
        } else {
            return null;
        }
    }

    public static RatingComment[] getRatingComments(Context context) {
        final String s = getStringPref(context, "ratingComments");
        RatingComment[] out = null;
        if (AppUtils.isNotEmpty(s)) {
            try {
                out = ApiClient.createGson().fromJson(s, RatingComment[].class);
            } catch (Exception e) {
                DebugLog.logException(e);
                removePref(context, "ratingComments");
            }
        }
        return out != null ? out : new RatingComment[0];
    }

    public static Long getRatingCommentsListId(Context context) {
        return getLongPref(context, "ratingCommentsListId");
    }

    public static String getSelectedPhoneId(Context context) {
        return getStringPref(context, "selectedPhoneId");
    }

    private static String getStringPref(Context context, String prefName) {
        final SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(context);
        return p.getString(prefName, null);
    }

    public static String getUnverifiedPhone(Context context) {
        return getStringPref(context, "unverifiedPhone");
    }

    /**
     * Missing values become a null token and user id -1; a User is always returned.
     */
    public static User getUser(Context context) {
        final SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(context);
        final String token = p.getString("userToken", null);
        final int userId = p.getInt("userId", -1);
        return new User(token, userId);
    }

    public static boolean isLocationDialogDisabled(Context context) {
        return getBooleanPref(context, "locationDialogDisabled");
    }

    private static void removePref(Context context, final String key) {
        final SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor ed = p.edit();
        ed.remove(key);
        ed.apply();
    }

    public static void clearSelectedPhone(Context context) {
        removePref(context, "selectedPhoneId");
    }

    public static void clearUnverifiedPhone(Context context) {
        removePref(context, "unverifiedPhone");
    }

    /**
     * Null or empty arrays remove the key instead of storing an empty JSON list.
     */
    public static void saveAddressHistory(Context context, Address[] addresses) {
        if (addresses != null && addresses.length > 0) {
            putPref(context, "addressHistory", ApiClient.createGson().toJson(addresses));
        } else {
            removePref(context, "addressHistory");
        }
    }

    public static void saveUser(Context context, User user) {
        final SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor ed = p.edit();
        ed.putString("userToken", user.getToken());
        ed.putInt("userId", user.getUserId());
        ed.apply();
    }

    /**
     * The list id is always written, while a null list string leaves any previously stored list in
     * place under the new id.
     */
    public static void saveCancelReasons(Context context, long listId, String cancelReasons) {
        final SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor ed = p.edit();
        ed.putLong("cancelReasonsListId", listId);
        if (cancelReasons != null) {
            ed.putString("cancelReasons", cancelReasons);
        }
        ed.apply();
    }

    public static void setLocationDialogDisabled(Context context, boolean disabled) {
        putPref(context, "locationDialogDisabled", disabled);
    }

    /**
     * Only String, Boolean and Long values are written. For null or any other type nothing is put,
     * apply commits an empty edit, and the earlier value stays.
     */
    private static void putPref(Context context, final String prefName, final Object value) {
        final SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor ed = p.edit();
        if (value instanceof String) {
            ed.putString(prefName, (String) value);
        } else if (value instanceof Boolean) {
            ed.putBoolean(prefName, (boolean) value);
        } else if (value instanceof Long) {
            ed.putLong(prefName, (long) value);
        }
        ed.apply();
    }

    /**
     * Same pattern as saveCancelReasons: the id is always stored, the list only when non-null.
     */
    public static void saveRatingComments(Context context, long listId, String ratingComments) {
        final SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor ed = p.edit();
        ed.putLong("ratingCommentsListId", listId);
        if (ratingComments != null) {
            ed.putString("ratingComments", ratingComments);
        }
        ed.apply();
    }

    /**
     * Passing null changes nothing; clearSelectedPhone is what removes the id.
     */
    public static void saveSelectedPhone(Context context, String id) {
        putPref(context, "selectedPhoneId", id);
    }

    public static void saveUnverifiedPhone(Context context, String unverifiedPhone) {
        putPref(context, "unverifiedPhone", unverifiedPhone);
    }
}
