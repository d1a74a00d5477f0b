/*
 * Handles the two broadcast actions that FcmService attaches to order preview notifications. For
 * ORDER_PREVIEW it clears every notification, then passes the order id to a live EventBus
 * subscriber if one is registered, or otherwise starts LaunchActivity in a fresh task with the id
 * as an extra. For CLOSE_NOTIFICATION it removes only the untagged notification with id 4244,
 * which is the id FcmService uses for order previews.
 */
package pl.calvivio.taxi.receivers;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.greenrobot.eventbus.EventBus;

import pl.calvivio.taxi.models.requests.OrderPreviewActionRequest;
import pl.calvivio.taxi.ui.activities.LaunchActivity;

import app.support.AppUtils;

public class NotificationActionReceiver extends BroadcastReceiver {
    /**
     * Closes all notifications on the notification bar and the notification popups.
     */
    @SuppressWarnings("deprecation")
    public static void dismissAllNotifications(Context context) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
        // Also asks the system to close open system windows such as the expanded notification
        // shade, so the user sees the app or preview right away.
        context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (AppUtils.equalsIgnoreCaseNullSafe("ORDER_PREVIEW", intent.getAction())) {
            dismissAllNotifications(context);
            // -1 is returned when the extra is absent, and that case skips both the EventBus post
            // and the relaunch.
            long orderId = intent.getLongExtra("orderId", -1);
            if (orderId != -1) {
                EventBus events = EventBus.getDefault();
                // An in-process subscriber gets the id directly; the app is relaunched only when
                // no subscriber is registered.
                if (events.hasSubscriberForEvent(OrderPreviewActionRequest.class)) {
                    events.post(new OrderPreviewActionRequest(orderId));
                } else {
                    Intent launchIntent = new Intent(context, LaunchActivity.class);
                    // NEW_TASK is required to start an activity from a receiver's context, and
                    // CLEAR_TASK discards any existing task before LaunchActivity starts.
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    launchIntent.putExtra("orderId", orderId);
                    context.startActivity(launchIntent);
                }
            }
        } else if (AppUtils.equalsIgnoreCaseNullSafe("CLOSE_NOTIFICATION", intent.getAction())) {
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.cancel(4244);
            }
        }
    }


}
