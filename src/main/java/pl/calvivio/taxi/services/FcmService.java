/*
 * Receives Firebase Cloud Messaging tokens and messages and turns them into token uploads and
 * local notifications. On the token side, registerToken and onNewToken obtain a token and upload
 * it through FcmTokenUpdateRequest on a background thread, but only while the User is logged in;
 * unregisterToken deletes the token. On the message side, onMessageReceived handles messages only
 * for logged-in users: it recreates the two channels, lets handleContentJson parse an order
 * payload and post it to EventBus or show an order notification, and lets showMessageFromData show
 * a plain message notification. Notifications use fixed ids: 4242 for messages and plain order
 * alerts, and 4244 for order previews that carry a close button.
 */
package pl.calvivio.taxi.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.greenrobot.eventbus.EventBus;

import java.util.Locale;
import java.util.Map;

import pl.calvivio.taxi.R;
import pl.calvivio.taxi.managers.network.ApiClient;
import pl.calvivio.taxi.models.api.FcmResponse;
import pl.calvivio.taxi.models.api.FcmTokenUpdateRequest;
import pl.calvivio.taxi.models.data.User;
import pl.calvivio.taxi.receivers.NotificationActionReceiver;
import pl.calvivio.taxi.ui.activities.LaunchActivity;

import androidx.core.content.ContextCompat;
import app.support.AppUtils;
import app.support.DebugLog;

public class FcmService extends FirebaseMessagingService {
    private static void onUnregisterSuccess(Void result) {
        DebugLog.logInfo("FCM - Unregistered");
    }

    private static void onUnregisterFailure(Exception error) {
        DebugLog.logWarning("FCM - Failed to unregister");
        DebugLog.logException(error);
    }

    /**
     * The returned Task completes asynchronously, and its outcome is only logged, so no caller
     * learns whether the deletion succeeded.
     */
    private static void deleteFirebaseToken() {
        FirebaseMessaging.getInstance()
                .deleteToken()
                .addOnSuccessListener(result -> onUnregisterSuccess(result))
                .addOnFailureListener(error -> onUnregisterFailure(error));
    }

    /**
     * Creates the channels before requesting the token. The token arrives asynchronously in the
     * success listener, and the upload then runs on a new thread through onTokenReceived; a
     * failure is only logged.
     */
    public static void registerToken(Context context) {
        DebugLog.logInfo("FCM - Register token");
        createNotificationChannels(context.getApplicationContext());
        FirebaseMessaging.getInstance()
                .getToken()
                .addOnSuccessListener(token -> onTokenReceived(context, token))
                .addOnFailureListener(error -> onTokenFailure(error));
    }

    /**
     * The token is not kept by this class, so a token skipped while logged out is sent only on a
     * later registerToken or onNewToken call.
     */
    private static void uploadToken(Context context, String token) {
        if (User.getInstance(context).isLoggedIn()) {
            DebugLog.logInfo("FCM - User is logged in - token uploaded: " + token);
            new FcmTokenUpdateRequest(token).send();
        } else {
            DebugLog.logInfo("FCM - User is logged out - token not uploaded: " + token);
        }
    }

    /**
     * Starts the deletion on a new thread; the Firebase Task itself is asynchronous, so the thread
     * only starts it.
     */
    public static void unregisterToken() {
        DebugLog.logInfo("FCM - Unregister token");
        new Thread(() -> deleteFirebaseToken()).start();
    }

    /**
     * The button broadcasts CLOSE_NOTIFICATION, which NotificationActionReceiver answers by
     * cancelling id 4244. Request code 4243 is shared with the preview intent, but the different
     * action keeps the two PendingIntents distinct. FLAG_IMMUTABLE is added only from API 23 (M).
     */
    private void addCloseAction(NotificationCompat.Builder builder) {
        Intent intent = new Intent(this, NotificationActionReceiver.class);
        intent.setAction("CLOSE_NOTIFICATION");
        PendingIntent actionIntent = PendingIntent.getBroadcast(this, 4243, intent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
                        PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE :
                        PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_CANCEL_CURRENT);
        String text = getString(R.string.label_notification_button);
        builder.addAction(new NotificationCompat.Action(R.drawable.notification_icon, text, actionIntent));
    }

    /**
     * Does nothing below API 26 (O) or for a null context. Creating a channel whose id already
     * exists only updates its name and description, so this can run on every message.
     */
    public static void createNotificationChannels(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && context != null) {
            NotificationManager notificationManager = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                NotificationChannel messageChannel = new NotificationChannel("calvivio_message",
                        context.getString(R.string.fcm_message_channel_name), NotificationManager.IMPORTANCE_HIGH);
                messageChannel.setDescription(context.getString(R.string.fcm_message_description));
                notificationManager.createNotificationChannel(messageChannel);

                NotificationChannel orderChannel = new NotificationChannel("calvivio_order",
                        context.getString(R.string.fcm_order_channel_name), NotificationManager.IMPORTANCE_HIGH);
                orderChannel.setDescription(context.getString(R.string.fcm_order_channel_description));
                notificationManager.createNotificationChannel(orderChannel);
            }
        }
    }

    /**
     * The tag is the MD5 of the raw message text, so a repeated message replaces its earlier copy,
     * while different messages stack side by side under id 4242.
     */
    private void showMessageNotification(String tag, String title, String message, String link) {
        int notificationId = 4242;
        NotificationCompat.Builder builder = buildNotification(message, title, link, "calvivio_message");
        postNotification(notificationId, builder, tag);
    }

    /**
     * A notification is keyed by the pair of tag and id, and a null tag forms its own key, so the
     * cancel and notify below touch only that one entry.
     */
    private void postNotification(int id, NotificationCompat.Builder builder, String tag) {
        Notification notification = builder.build();
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // cancel(tag, id) removes only the notification with this tag and id, so posting a
            // tagged message leaves an untagged order notification on 4242 in place.
            notificationManager.cancel(tag, id);
            notificationManager.notify(tag, id, notification);
        }
    }

    /**
     * Uses the untagged key 4244 that NotificationActionReceiver cancels, so each new preview
     * replaces the previous one.
     */
    private void showOrderPreviewNotification(String message, Long orderId) {
        String title = getString(R.string.app_name);
        int notificationId = 4244;
        NotificationCompat.Builder builder = buildOrderPreviewNotification(message, title, orderId, "calvivio_order");
        postNotification(notificationId, builder, null);
    }

    /**
     * Untagged id 4242 means a new plain order alert replaces the previous one but never a tagged
     * message notification.
     */
    private void showOrderNotification(String message, String link) {
        String title = getString(R.string.app_name);
        int notificationId = 4242;
        NotificationCompat.Builder builder = buildNotification(message, title, link, "calvivio_order");
        postNotification(notificationId, builder, null);
    }

    /**
     * With a non-empty link, a tap sends an ACTION_VIEW intent for that URI to whatever app
     * handles it; otherwise the tap opens LaunchActivity.
     */
    private NotificationCompat.Builder buildNotification(String message, String title, String link,
                                                         String channelId) {
        Intent intent;
        if (AppUtils.isNotEmpty(link)) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        } else {
            intent = new Intent(this, LaunchActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        intent.putExtra("fromNotification", true);
        // FLAG_ONE_SHOT lets the intent fire only once. FLAG_IMMUTABLE is added from API 23 (M).
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 4242, intent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE :
                        PendingIntent.FLAG_ONE_SHOT);
        return createNotificationBuilder(message, title, pendingIntent, channelId);
    }

    /**
     * Gives every notification the same look: BigTextStyle so long text expands past one line,
     * default sound, vibration and lights, and dismissal on tap. From Lollipop it uses a white
     * small icon on a tinted background; below that it uses the launcher icon.
     */
    private NotificationCompat.Builder createNotificationBuilder(String message, String title,
                                                                 PendingIntent pendingIntent,
                                                                 String channelId) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId)
                .setContentTitle(title)
                .setContentText(message)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setSmallIcon(R.drawable.notification_icon_white)
                    .setColor(ContextCompat.getColor(this, R.color.notification_icon_background));
        } else {
            builder.setSmallIcon(R.drawable.ic_launcher);
        }
        return builder;
    }

    /**
     * Returns title_<locale> when both it and title are non-empty, and title when only title is.
     * It returns null when title is missing or empty, even if a localized title exists. For
     * example, with locale "pl", title "A" and title_pl "B" give "B", while a missing title gives
     * null.
     */
    private String getLocalizedTitle(Map<String, String> data, String locale) {
        String title = data.get("title");
        if (AppUtils.isNotEmpty(title)) {
            String localizedTitle = data.get("title_" + locale);
            if (AppUtils.isNotEmpty(localizedTitle)) {
                return localizedTitle;
            }
            return title;
        }
        return null;
    }

    /**
     * A tap broadcasts ORDER_PREVIEW to NotificationActionReceiver instead of opening an activity.
     * Without CANCEL_CURRENT, an equal intent with the same request code would return the earlier
     * PendingIntent still holding the old orderId extra. longValue() throws on a null id, and the
     * catch in handleContentJson absorbs that.
     */
    private NotificationCompat.Builder buildOrderPreviewNotification(String message, String title, Long orderId,
                                                                     String channelId) {
        Intent intent = new Intent(this, NotificationActionReceiver.class);
        intent.setAction("ORDER_PREVIEW");
        intent.putExtra("orderId", orderId.longValue());
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 4243,
                intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
                        PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE :
                        PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_CANCEL_CURRENT);
        NotificationCompat.Builder builder = createNotificationBuilder(message, title, pendingIntent, channelId);
        addCloseAction(builder);
        return builder;
    }

    /**
     * Builds a notification only when message is non-empty. The locale is the first two characters
     * of the default locale, so "pl_PL" becomes "pl", which then selects message_pl and title_pl.
     * The tag hashes the raw message rather than the localized one, so all translations of one
     * message share a key. The title may be null.
     */
    private void showMessageFromData(Map<String, String> data) {
        String message = data.get("message");
        if (AppUtils.isNotEmpty(message)) {
            DebugLog.logInfo(">> FCM - Displaying notification");
            String locale = Locale.getDefault().toString().substring(0, 2);
            String title = getLocalizedTitle(data, locale);
            String localizedMessage = data.get("message_" + locale);
            if (AppUtils.isNullOrEmpty(localizedMessage)) {
                localizedMessage = message;
            }
            showMessageNotification(AppUtils.md5(message), title, localizedMessage, data.get("url"));
        }
    }

    /**
     * Any exception, including malformed JSON, is logged and swallowed, so a bad payload never
     * stops showMessageFromData from running afterwards.
     */
    private void handleContentJson(Map<String, String> data) {
        String json = data.get("contentJson");
        if (AppUtils.isNotEmpty(json)) {
            try {
                FcmResponse response = ApiClient.createGson().fromJson(json, FcmResponse.class);
                if (response != null && response.getStatus() != null) {
                    boolean needsNotification = true;
                    // When something subscribes to FcmResponse, the response goes there and no
                    // notification is needed for non-order responses.
                    if (EventBus.getDefault().hasSubscriberForEvent(FcmResponse.class)) {
                        DebugLog.logInfo("FCM - App is running");
                        EventBus.getDefault().post(response);
                        needsNotification = false;
                    }

                    // Order responses always get a preview notification, even after being posted
                    // to a subscriber. A non-order response with no subscriber shows a plain alert
                    // on the order channel, using the url from data.
                    boolean isOrder = response.hasOrderId();
                    if (needsNotification || isOrder) {
                        DebugLog.logInfo("FCM - Displaying notification");
                        String message = response.getNotificationMessage(this);
                        if (AppUtils.isNotEmpty(message)) {
                            if (isOrder) {
                                showOrderPreviewNotification(message, response.getOrderId());
                            } else {
                                showOrderNotification(message, data.get("url"));
                            }
                        }
                    }
                } else {
                    if (response != null)
                        DebugLog.logInfo("FCM - Content has invalid status");
                    else DebugLog.logInfo("FCM - Content cannot be parsed");
                }
            } catch (Exception ex) {
                DebugLog.logWarning("FCM - Response parsing failed");
                DebugLog.logException(ex);
            }
        }
    }

    /**
     * Catches everything because this runs on a bare thread, where an uncaught exception would
     * crash the process.
     */
    private static void onTokenRegistered(Context context, String token) {
        try {
            DebugLog.logInfo("FCM - Token registered: " + token);
            uploadToken(context, token);
        } catch (Exception ex) {
            DebugLog.logWarning("FCM - Failed to complete token refresh");
            DebugLog.logException(ex);
        }
    }

    private static void handleNewToken(Context context, String token) {
        onTokenRegistered(context, token);
    }

    private static void handleReceivedToken(Context context, String token) {
        onTokenRegistered(context, token);
    }

    /**
     * The upload runs on a new thread instead of inside the Task success listener.
     */
    private static void onTokenReceived(Context context, String token) {
        DebugLog.logInfo("FCM - Token received: " + token);
        new Thread(() -> handleReceivedToken(context, token)).start();
    }

    private static void onTokenFailure(Exception error) {
        DebugLog.logInfo("FCM - Failed to retrieve token: " + error);
    }

    /**
     * While the user is logged out, every message is dropped, so neither an EventBus post nor a
     * notification happens. A single message carrying both contentJson and message can show two
     * notifications, because a plain order alert (untagged 4242) and a message (tagged 4242) have
     * different keys.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (User.getInstance(this).isLoggedIn()) {
            Map<String, String> data = remoteMessage.getData();
            DebugLog.logInfo("FCM - Received data: " + data);
            createNotificationChannels(getApplicationContext());
            handleContentJson(data);
            showMessageFromData(data);
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        DebugLog.logInfo("FCM - Token refreshed");
        // The application context is captured instead of the service, and the upload follows the
        // same logged-in check as registerToken.
        Context context = getApplicationContext();
        new Thread(() -> handleNewToken(context, token)).start();
    }
}
