package pl.calvivio.taxi.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Set;

import app.map.PreferenceStore;
import app.support.AppUtils;
import pl.calvivio.taxi.R;
import pl.calvivio.taxi.models.api.FcmTokenUpdateResponse;
import pl.calvivio.taxi.models.api.OrderRequest;
import pl.calvivio.taxi.models.api.OrderResponse;
import pl.calvivio.taxi.models.api.ServerCheckRequest;
import pl.calvivio.taxi.models.api.ServerCheckResponse;
import pl.calvivio.taxi.models.data.BaseAddress;
import pl.calvivio.taxi.models.data.CabOptionsWrapper;
import pl.calvivio.taxi.ui.activities.LaunchActivity;
import pl.calvivio.taxi.ui.ScreenTest;
import pl.calvivio.taxi.ui.activities.PhoneVerificationActivity;

/** Pushes handed to FcmService as the host does, the notifications, their actions, the token. */
public class PushTest extends ScreenTest {

    private FcmService service;

    @Before
    public void startService() {
        service = Robolectric.setupService(FcmService.class);
    }

    /** A user with a verified phone, logged in on this phone; returns the e-mail. */
    private String loggedIn() {
        String email = newEmail();
        loggedIn(email, newPhone());
        return email;
    }

    /** The host's part: a data message handed to the service. No recorder listens from here on. */
    private void push(String... data) {
        // Unregistering the test's catch-all subscriber keeps it from receiving whatever the
        // service posts on the bus for this push.
        EventBus.getDefault().unregister(this);
        Bundle bundle = new Bundle();
        // Arguments alternate key and value: push("message", "Witamy") gives a bundle
        // {message=Witamy}. An odd count throws on data[i + 1].
        for (int i = 0; i < data.length; i += 2) {
            bundle.putString(data[i], data[i + 1]);
        }
        // The message is built straight from the bundle, so the service reads exactly these string
        // pairs as its data.
        service.onMessageReceived(new RemoteMessage(bundle));
    }

    private ShadowNotificationManager tray() {
        return shadowOf((NotificationManager) app.getSystemService(NotificationManager.class));
    }

    private static String text(Notification notification) {
        // Throws if the notification has no EXTRA_TEXT.
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void orderStatusInBackgroundShowsOrderNotificationWithCloseAction() throws Exception {
        loggedIn();
        push("contentJson", "{\"status\":1,\"orderId\":1234,\"orderStatus\":1}");

        // An order status push that carries an orderId lands untagged under id 4244. The text is
        // formatted with 1234L, a long, as the resource expects.
        Notification notification = tray().getNotification(null, 4244);
        assertEquals("calvivio_order", notification.getChannelId());
        assertEquals(app.getString(R.string.push_order_status_close_by, 1234L), text(notification));
        assertEquals(app.getString(R.string.label_notification_button), notification.actions[0].title.toString());

        // Idling the main looper after sending lets the action's handler run before the tray is
        // checked.
        notification.actions[0].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, tray().size());
    }

    /** Any open screen takes the push through BaseActivity's subscriber, so the tray stays empty. */
    @Test
    public void statusPushGoesToTheOpenScreenInsteadOfTheTray() {
        loggedIn();
        // setup() takes the activity to resumed, so it is the open screen while the first push
        // arrives.
        ActivityController<PhoneVerificationActivity> screen = Robolectric.buildActivity(PhoneVerificationActivity.class).setup();
        push("contentJson", "{\"status\":1,\"orderStatus\":2}");
        assertEquals(0, tray().size());

        // Once the screen is paused and stopped, the same push goes to the tray instead, here
        // untagged under id 4242.
        screen.pause().stop();
        push("contentJson", "{\"status\":1,\"orderStatus\":2}");
        Notification notification = tray().getNotification(null, 4242);
        assertEquals(app.getString(R.string.label_order_status_in_progress), text(notification));
    }

    @Test
    public void messagePushIsTaggedByItsMd5AndOpensTheLinkOrTheApp() throws Exception {
        loggedIn();
        push("contentJson", "{\"status\":1,\"orderStatus\":2}");
        // The text shown is the message_en value, and the url becomes the tap target.
        push("message", "Nowa promocja", "message_en", "A new promotion", "title", "Promocja",
                "url", "https://example.com/promo");
        push("message", "Witamy");
        // The untagged order notification on the same id stays.
        assertEquals(app.getString(R.string.label_order_status_in_progress), text(tray().getNotification(null, 4242)));

        // The tray keys notifications by tag and id, so the two message pushes, tagged by the MD5
        // of their message, sit beside the untagged order notification on 4242.
        Notification link = tray().getNotification(AppUtils.md5("Nowa promocja"), 4242);
        assertEquals("calvivio_message", link.getChannelId());
        assertEquals("A new promotion", text(link));
        // getSavedIntent reads the PendingIntent's intent without sending it.
        Intent opened = shadowOf(link.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.com/promo", opened.getDataString());

        // Without a url, tapping opens LaunchActivity marked fromNotification.
        tray().getNotification(AppUtils.md5("Witamy"), 4242).contentIntent.send();
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals(".ui.activities.LaunchActivity", screenName(launch));
        assertEquals(true, launch.getBooleanExtra("fromNotification", false));
    }

    @Test
    public void tappingOrderNotificationOpensTheOrderScreen() throws Exception {
        loggedIn();
        OrderRequest order = new OrderRequest(new CabOptionsWrapper(), null);
        order.setAddresses(new BaseAddress(21.01, 52.23), null);
        // A real order on the backend, so the id in the push is one the drive screen can open.
        order.send();
        long orderId = awaitEvent(OrderResponse.class).getOrderId();
        push("contentJson", "{\"status\":1,\"orderId\":" + orderId + ",\"orderStatus\":0}");

        tray().getNotification(null, 4244).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, tray().size());
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals(orderId, launch.getLongExtra("orderId", -1));

        // LaunchActivity, started with the notification's intent, passes the same orderId on to
        // CabDriveActivity.
        start(LaunchActivity.class, launch);
        Intent drive = nextScreen();
        assertEquals(".ui.activities.CabDriveActivity", screenName(drive));
        assertEquals(orderId, drive.getLongExtra("orderId", -1));
    }

    @Test
    public void newTokenIsSentForLoggedInUser() {
        String email = loggedIn();
        service.onNewToken("token-" + email);
        // Waiting for the reply means the backend has stored the token before the account is read.
        awaitEvent(FcmTokenUpdateResponse.class);
        assertEquals("token-" + email, backend.account(email).fcmToken());
    }

    @Test
    public void loggedOutUserSendsNoTokenAndGetsNoNotification() throws Exception {
        String email = loggedIn();
        // The session ends on this phone; the request template still names the user, so a token
        // sent now would reach the account.
        PreferenceStore.clearPreferences(app);
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        service.onNewToken("token-" + email);
        // Threads created without a name get "Thread-N" names, so this joins only such threads
        // that appeared during onNewToken, letting any work the service started there finish.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread) && thread.getName().startsWith("Thread-")) {
                thread.join();
            }
        }
        // One more request and reply through the API client runs before the account is checked.
        new ServerCheckRequest().send();
        awaitEvent(ServerCheckResponse.class);
        assertNull(backend.account(email).fcmToken());

        // After logout, neither a message nor an order status produces a notification.
        push("message", "Witamy", "contentJson", "{\"status\":1,\"orderId\":1,\"orderStatus\":0}");
        assertEquals(0, tray().size());
    }
}
