/*
 * Collects static helpers for null-safe comparisons, localized number parsing, date and time
 * parsing and formatting with fixed patterns, TimePicker access across API levels, hashing and
 * Base64 encoding, and activity, network and resource checks. Parsing helpers log failures through
 * DebugLog and fall back to a default value or to the current time instead of throwing. The date
 * helpers share parseDate and formatWithPattern, which build a new US-locale SimpleDateFormat on
 * each call. Number parsing shares one lazily built DecimalFormat held in a static field.
 */
package app.support;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.format.DateFormat;
import android.util.Base64;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TimePicker;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import pl.calvivio.taxi.R;

/**
 * Swiss army knife of functions that did not fit in anywhere else.
 */
public class AppUtils {

	/**
	 * Cached format built on first use by getDecimalFormat; it stays null until then.
	 */
	private static DecimalFormat decimalFormat;

	/**
	 * Delegates to removeOnGlobalLayoutListener, which exists from API 16.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@SuppressLint("ObsoleteSdkInt")
	public static void removeGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
		view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
	}

	/**
	 * Two nulls count as equal, and one null as unequal.
	 */
	public static boolean equalsIgnoreCaseNullSafe(String a, String b) {
		if (a != null) {
			return a.equalsIgnoreCase(b);
		} else {
			return b == null;
		}
	}

	/**
	 * Unlike equalsIgnoreCaseNullSafe, two nulls give false here, as they do in longsEqual, so
	 * only two equal non-null values match.
	 */
	public static boolean integersEqual(Integer a, Integer b) {
		return a != null && b != null && a.equals(b);
	}

	public static boolean longsEqual(Long a, Long b) {
		return a != null && b != null && a.equals(b);
	}

	/**
	 * Parses with the comma-decimal format from getDecimalFormat, so "12,5" gives 12.5. Null,
	 * empty or unparseable text returns defaultValue, and unparseable text also logs the
	 * exception.
	 */
	public static double parseLocalizedDouble(String textValue, double defaultValue) {
		double result = defaultValue;
		try {
			if (isNotEmpty(textValue)) {
				DecimalFormat format = getDecimalFormat();
				Number num = format.parse(textValue);
				result = (num != null) ? num.doubleValue() : defaultValue;
			}
		} catch (Exception e) {
			DebugLog.logException(e);
		}
		return result;
	}

	@SuppressLint("ObsoleteSdkInt")
	public static void setViewBackground(View view, Drawable background) {
		view.setBackground(background);
	}

	/**
	 * Does nothing for a null picker. API 23 and up use setHour and setMinute, and older releases
	 * use the setCurrent pair.
	 */
	public static void setPickerTime(TimePicker picker, int hour, int minute) {
		if (picker != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				picker.setHour(hour);
				picker.setMinute(minute);
			} else {
				picker.setCurrentHour(hour);
				picker.setCurrentMinute(minute);
			}
		}
	}

	public static void setPickerTimeFromCalendar(TimePicker picker, Calendar calendar) {
		setPickerTime(picker, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
	}

	/**
	 * Hours 6 through 21 count as day, so 21:59 shows the day image and 22:00 shows the night one.
	 */
	public static void setBackgroundForTimeOfDay(ImageView imageView) {
		int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		boolean isDaytime = currentHour >= 6 && currentHour < 22;
		if (isDaytime) {
			imageView.setImageResource(R.drawable.background_day);
		} else {
			imageView.setImageResource(R.drawable.background_night);
		}
		// images are changed at 6 am and 10 pm
	}

	/**
	 * Linear scan that stops at the first match; an empty array gives false.
	 */
	public static boolean containsInt(int[] array, int valueToContain) {
		boolean result = false;
		for (int aValue : array) {
			if (aValue == valueToContain) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * BigInteger with signum 1 reads the bytes as unsigned. The width of two digits per byte
	 * restores leading zero bytes that the number would drop, so a 64-byte hash always yields 128
	 * hex characters.
	 */
	private static String toHexString(byte[] bytes) {
		BigInteger bi = new BigInteger(1, bytes);
		return String.format("%0" + (bytes.length << 1) + "x", bi);
	}

	public static long parseDateTimeMillis(String date, String time) {
		return parseDateTime(date, time).getTimeInMillis();
	}

	/**
	 * JPEG at quality 100 drops any alpha channel, and Base64.DEFAULT wraps output lines and ends
	 * with a newline.
	 */
	public static String bitmapToBase64(Bitmap bitmap) {
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
		byte[] byteArray = byteArrayOutputStream.toByteArray();
		return Base64.encodeToString(byteArray, Base64.DEFAULT);
	}

	/**
	 * Returns null only if UTF-8 is unsupported; the output is line-wrapped like other DEFAULT
	 * output.
	 */
	public static String encodeBase64(String input) {
		try {
			return Base64.encodeToString(input.getBytes("UTF-8"), Base64.DEFAULT);
		} catch (UnsupportedEncodingException e) {
			DebugLog.logException(e);
			return null;
		}
	}

	/**
	 * Lenient reader for flags sent as booleans, numbers or strings. Any nonzero number reads as
	 * true, and a string is true only when it equals "1", so the string "true" reads false.
	 * Writing always emits a JSON boolean or null.
	 */
	public static TypeAdapter<Boolean> createBooleanAdapter() {
		return new TypeAdapter<Boolean>() {
			@Override
			public Boolean read(JsonReader reader) throws IOException {
				JsonToken jsonToken = reader.peek();
				switch (jsonToken) {
					case BOOLEAN:
						return reader.nextBoolean();
					case NULL:
						reader.nextNull();
						return null;
					case STRING:
						String stringValue = reader.nextString();
						return stringValue != null && stringValue.equalsIgnoreCase("1");
					case NUMBER:
						int intValue = reader.nextInt();
						return intValue != 0;
					default:
						throw new IllegalStateException("Expected BOOLEAN or NUMBER but was " + jsonToken);
				}
			}

			@Override
			public void write(JsonWriter writer, Boolean value) throws IOException {
				if (value == null) {
					writer.nullValue();
				} else {
					writer.value(value);
				}
			}
		};
	}


	/**
	 * Joins date and time with a space to match "yyyy-MM-dd HH:mm". Because parseDate never
	 * returns null, bad or empty parts give a calendar at the current time instead of an
	 * exception.
	 */
	public static Calendar parseDateTime(String date, String time) {
		Date parsed = parseDate(date + " " + time, "yyyy-MM-dd HH:mm");
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(parsed);
		return calendar;
	}

	/**
	 * Uses two fixed fraction digits, a comma decimal separator and a space grouping separator,
	 * whatever the device locale.
	 */
	public static DecimalFormat getDecimalFormat() {
		if (decimalFormat == null) {
			// The local shadows the static field, so the field is assigned explicitly through the
			// class name.
			DecimalFormat decimalFormat = new DecimalFormat();
			decimalFormat.setMinimumFractionDigits(2);
			decimalFormat.setMaximumFractionDigits(2);
			DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
			decimalFormatSymbols.setDecimalSeparator(',');
			decimalFormatSymbols.setGroupingSeparator(' ');
			decimalFormat.setDecimalFormatSymbols(decimalFormatSymbols);
			AppUtils.decimalFormat = decimalFormat;
		}
		return decimalFormat;
	}

	public static String formatDate(Calendar date) {
		return formatWithPattern(date.getTime(), "yyyy-MM-dd");
	}

	/**
	 * Returns the current time when the string is null, empty or does not match the pattern, so
	 * callers can call getTime without a null check.
	 */
	private static Date parseDate(String dateString, String pattern) {
		Date dueDate = null;
		try {
			if (isNotEmpty(dateString)) {
				SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.US);
				dueDate = dateFormat.parse(dateString);
			}
		} catch (Exception e) {
			DebugLog.logException(e);
		}
		if (dueDate == null) {
			dueDate = new Date();
		}
		return dueDate;
	}

	private static String formatWithPattern(Date date, String pattern) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.US);
		return dateFormat.format(date);
	}

	public static String formatDateTime(long timestamp) {
		return formatWithPattern(new Date(timestamp), "yyyy-MM-dd HH:mm");
	}

	/**
	 * The fee is in hundredths, so 1250 becomes "12.50". Zero or negative fees format as 0.00, and
	 * null uses the filler string. String.format follows the default locale, so its separator may
	 * differ from getDecimalFormat.
	 */
	public static String formatTransportFee(Context context, Long transportFee) {
		float value = 0;
		String formatted;
		if (transportFee != null) {
			if (transportFee > 0) {
				value = (transportFee / 100f);
			}
			formatted = String.format("%1.2f", value);
		} else {
			formatted = context.getString(R.string.label_transport_fee_filler);
		}
		return context.getString(R.string.label_transport_fee_format, formatted);
	}

	/**
	 * getIdentifier returns 0 for an unknown name, and that is mapped to -1.
	 */
	public static int getStringResourceId(Context context, String someString) {
		final String packageName = context.getPackageName();
		int result = context.getResources().getIdentifier(someString, "string", packageName);
		if (result <= 0) {
			result = -1;
		}
		return result;
	}

	public static String formatTime(Calendar calendar) {
		return formatWithPattern(calendar.getTime(), "HH:mm");
	}

	/**
	 * Mutates and returns the given calendar, setting only hour and minute; seconds and date stay
	 * as they were, and a null picker leaves it untouched.
	 */
	public static Calendar readTimeFromPicker(TimePicker picker, Calendar calendar) {
		if (picker != null) {
			int hour, minute;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				hour = picker.getHour();
				minute = picker.getMinute();
			} else {
				hour = picker.getCurrentHour();
				minute = picker.getCurrentMinute();
			}
			calendar.set(Calendar.HOUR_OF_DAY, hour);
			calendar.set(Calendar.MINUTE, minute);
		}
		return calendar;
	}

	public static String formatMediumDate(Context context, long timestamp) {
		return DateFormat.getMediumDateFormat(context).format(timestamp);
	}

	public static String formatDateString(Context context, String dateString) {
		// Unparseable date strings show today's date because parseDate falls back to now.
		return formatMediumDate(context, parseDate(dateString, "yyyy-MM-dd").getTime());
	}

	public static String formatTimeOfDay(Context context, long timestamp) {
		return DateFormat.getTimeFormat(context).format(timestamp);
	}

	/**
	 * The parsed Date carries only hour and minute and is shown in the device's 12- or 24-hour
	 * format; bad input shows the current time.
	 */
	public static String formatTimeString(Context context, String timeString) {
		return formatTimeOfDay(context, parseDate(timeString, "HH:mm").getTime());
	}

	/**
	 * Key and data are UTF-8 encoded. The result is lowercase hex of the 64-byte digest, or null
	 * after logging any failure.
	 */
	public static String hmacSha512(String data, String key) {
		try {
			Mac mac = Mac.getInstance("HmacSHA512");
			mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA512"));
			byte[] hash = mac.doFinal(data.getBytes("UTF-8"));
			return toHexString(hash);
		} catch (Exception e) {
			DebugLog.logException(e);
		}
		return null;
	}

	/**
	 * isStateSaved is true once the activity has saved its state, when committing fragment
	 * transactions throws, so such an activity counts as not alive.
	 */
	public static boolean isActivityAlive(FragmentActivity activity) {
		return activity != null
				&& !activity.isFinishing()
				&& !activity.getSupportFragmentManager().isStateSaved()
				&& !activity.isDestroyed();
	}

	public static boolean isNullOrEmpty(String value) {
		return !isNotEmpty(value);
	}

	/**
	 * A network that is still connecting counts as available, and a missing ConnectivityManager
	 * gives false.
	 */
	public static boolean isNetworkAvailable(Context ctx) {
		ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = null;
		if (connectivityManager != null) {
			networkInfo = connectivityManager.getActiveNetworkInfo();
		}
		return networkInfo != null && networkInfo.isConnectedOrConnecting();
	}

	public static boolean isNotEmpty(String string) {
		return string != null && !string.isEmpty();
	}

	/**
	 * getBytes uses the platform default charset. Each byte is masked with 0xFF to avoid sign
	 * extension and left-padded to two digits, giving 32 hex characters. Null is returned only if
	 * MD5 is unavailable.
	 */
	public static String md5(String input) {
		String md5 = null;

		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(input.getBytes());

			byte[] messageDigest = digest.digest();
			StringBuilder hexString = new StringBuilder();
			for (byte aMessageDigest : messageDigest) {
				StringBuilder h = new StringBuilder(Integer.toHexString(0xFF & aMessageDigest));
				while (h.length() < 2)
					h.insert(0, "0");
				hexString.append(h);
			}
			md5 = hexString.toString();

		} catch (NoSuchAlgorithmException e) {
			DebugLog.logException(e);
		}
		return md5;
	}

}
