/*
 * Drives the payment SDK's method chooser from the ride payment screen and checks what each action
 * leaves behind. Each test opens the chooser through chooser(), acts on its list by finding views
 * by their text, then leaves back to the payment screen and checks the widget title, the confirm
 * button and the methods the payment server holds. rows, row and group read the chooser's
 * ListView, and swipeSavedCard feeds it hand-built touch events. Moving between screens goes
 * through PaymentTest's follow and back. Every screen a test starts must be followed, and every
 * screen that closes must be backed out of, in that order.
 */
package pl.calvivio.taxi.ui.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.payu.android.sdk.internal.OrderResponse;
import com.payu.android.sdk.internal.PaymentButton;
import com.payu.android.sdk.internal.event.AuthorizationDetails;
import com.payu.android.sdk.internal.widget.undo.UndoBarView;
import com.payu.android.sdk.payment.ui.AuthorizationActivity;
import com.payu.android.sdk.payment.ui.LocalCardCheckActivity;
import com.payu.android.sdk.payment.ui.LoginActivity;
import com.payu.android.sdk.payment.ui.NewCardActivity;
import com.payu.android.sdk.payment.ui.PaymentActivity;
import com.payu.android.sdk.payment.ui.PaymentMethodListActivity;
import com.payu.android.sdk.payment.ui.StrongAuthorizationActivity;
import com.payu.android.sdk.payment.widget.PaymentMethodWidget;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import payu.server.PaymentServer;
import pl.calvivio.taxi.R;
import pl.calvivio.taxi.ui.activities.CabPaymentActivity;

/** The payment method chooser opened from the ride's payment screen, its saved methods and bank transfer pages. */
public class PaymentMethodsTest extends PaymentTest {

    /**
     * Payment screen the chooser was opened from. chooser() sets it, and later back() calls,
     * widgetTitle and the confirm button checks read it, so each test must call chooser() before
     * using it.
     */
    private CabPaymentActivity screen;

    /**
     * The widget click first starts the SDK's local card check screen, which in turn starts the
     * method list, so two follows are chained. Waiting for at least one row means the saved
     * methods have loaded before the test acts on them.
     */
    private PaymentMethodListActivity chooser() {
        screen = paymentScreen();
        find(screen, PaymentMethodWidget.class, null).performClick();
        PaymentMethodListActivity list = follow(follow(screen, LocalCardCheckActivity.class), PaymentMethodListActivity.class);
        waitUntil(() -> rows(list) > 0);
        return list;
    }

    /** The payment method rows the page lists (its footer holds the add buttons). */
    private static int rows(PaymentMethodListActivity list) {
        // Footer rows are subtracted because they hold the add buttons, not methods: one saved
        // card plus one footer gives a count of 2 and returns 1. With no ListView yet the result
        // is 0, so waitUntil can poll before the page is laid out.
        ListView rows = find(list, ListView.class, null);
        return rows == null ? 0 : rows.getCount() - rows.getFooterViewsCount();
    }

    /** The list row showing this text, once laid out. */
    private static View row(PaymentMethodListActivity list, String text) {
        ListView rows = find(list, ListView.class, null);
        TextView[] label = new TextView[1];
        // The one-slot array lets the lambda hand back the label it found. Requiring isShown skips
        // labels that already exist but are not laid out yet.
        waitUntil(() -> (label[0] = find(list, TextView.class, text)) != null && label[0].isShown());
        View row = label[0];
        // Climbs from the label to the ListView's direct child, which is the view that
        // getPositionForView and performItemClick expect.
        while (row.getParent() != rows) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** The header of the group the row's method is listed in. */
    private static String group(PaymentMethodListActivity list, String text) {
        ListView rows = find(list, ListView.class, null);
        // Walks upward from the row's adapter position until some row shows a header. getChildAt
        // takes an index relative to the first visible row, so position 3 with first visible
        // position 1 reads child 2.
        for (int position = rows.getPositionForView(row(list, text)); ; position--) {
            View child = rows.getChildAt(position - rows.getFirstVisiblePosition());
            for (String header : new String[]{"Selected", "Available"}) {
                TextView label = find(child, TextView.class, header);
                // Header labels can sit in a row while hidden, so only a shown label counts as
                // that row's group.
                if (label != null && label.isShown()) {
                    return header;
                }
            }
        }
    }

    /**
     * Title of the payment widget on the ride screen, which the tests compare with the selected
     * card's masked number or the chosen bank's name.
     */
    private String widgetTitle() {
        return ((TextView) screen.findViewById(R.id.payment_method_title_text_view)).getText().toString();
    }

    /** Swipes the saved card's row aside, as a finger does, and waits until the page hides it. */
    private static void swipeSavedCard(PaymentMethodListActivity list) {
        // The saved card as the page shows it, with the middle digits masked.
        View row = row(list, "411111••••••1111");
        ListView rows = find(list, ListView.class, null);
        // Touches at the row's vertical middle, so every event lands on that row.
        float y = row.getTop() + row.getHeight() / 2f;
        // All events share one down time and their event times grow with x, so the ListView sees a
        // single continuous gesture.
        long time = SystemClock.uptimeMillis();
        rows.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, y, 0));
        // Moves in 30 px steps from x=10 across the list's width. A 480 px wide list, for example,
        // gets moves at 10, 40, …, 460.
        for (int x = 10; x < rows.getWidth(); x += 30) {
            rows.dispatchTouchEvent(MotionEvent.obtain(time, time + x, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // Lifts at the list's last pixel, so the swipe spans the whole width.
        rows.dispatchTouchEvent(MotionEvent.obtain(time, time + rows.getWidth(), MotionEvent.ACTION_UP, rows.getWidth() - 1, y, 0));
        // The card was the only method row, so zero rows means the page has hidden it.
        waitUntil(() -> rows(list) == 0);
    }

    @Test
    public void swipingTheSavedCardAwayDeletesItOnLeaving() {
        PaymentMethodListActivity list = chooser();
        // The saved card starts out selected on the payment screen, so it is listed under
        // Selected.
        assertEquals("Selected", group(list, "411111••••••1111"));
        swipeSavedCard(list);
        assertNotNull(find(list, UndoBarView.class, null));
        // The server still holds the card plus one entry per bank, so deleting waits while undo is
        // offered.
        assertEquals(1 + PaymentServer.BANKS, payu.provide().size());

        // Leaving the chooser carries out the delete. With no card left the confirm button turns
        // disabled, and the server then holds only the banks.
        list.onBackPressed();
        back(list, screen);
        waitUntil(() -> !confirmButton(screen).isEnabled());
        assertEquals(PaymentServer.BANKS, payu.provide().size());
    }

    @Test
    public void undoKeepsTheSwipedCard() {
        PaymentMethodListActivity list = chooser();
        swipeSavedCard(list);
        // Tapped with a finger, so the screen is in touch mode, as on a phone (Robolectric never enters it).
        View undo = find(list, UndoBarView.class, null).actionView;
        // The touch mode flag lives on the view's attach info, and both are reached by reflection
        // because neither field is public.
        ReflectionHelpers.setField(ReflectionHelpers.getField(undo, "mAttachInfo"), "mInTouchMode", true);
        undo.performClick();
        // Undo puts the card back as the single method row.
        waitUntil(() -> rows(list) == 1);
        list.onBackPressed();
        back(list, screen);
        // The restored card is still selected, so the button enables again and the server keeps
        // the card and the banks.
        waitUntil(() -> confirmButton(screen).isEnabled());
        assertEquals(1 + PaymentServer.BANKS, payu.provide().size());
    }

    @Test
    public void newCardIsCheckedSavedMaskedAndSelected() {
        PaymentMethodListActivity list = chooser();
        // The New card button sits in the list footer and starts the SDK's card form.
        find(list, PaymentButton.class, "New card").performClick();
        NewCardActivity card = follow(list, NewCardActivity.class);
        EditText number = find(card, EditText.class, null);
        // The form rejects this number on Save. The month is left empty on purpose.
        number.setText("4111 1111 1111 1112");
        EditText month = card.findViewById(R.id.spc_month_expire_field);
        View expiry = (View) month.getParent().getParent();
        ((EditText) card.findViewById(R.id.spc_year_expire_field)).setText("2099");
        ((EditText) card.findViewById(983042)).setText("123");
        // Save with a rejected number and no month sets an error on the number and marks the
        // expiry group as selected. Entering the month then clears the mark.
        find(card, Button.class, "Save").performClick();
        assertNotNull(number.getError());
        assertTrue(expiry.isSelected());
        month.setText("12");
        assertFalse(expiry.isSelected());

        // A valid number, together with the expiry and CVV already typed, lets Save pass without
        // an error and close the form.
        number.setText("5500005555555559");
        find(card, Button.class, "Save").performClick();
        assertNull(number.getError());
        back(card, list);
        // The new card is added masked and selected, and the older card moves to Available, giving
        // two method rows.
        waitUntil(() -> rows(list) == 2);
        assertEquals("Selected", group(list, "550000••••••5559"));
        assertEquals("Available", group(list, "411111••••••1111"));
        list.onBackPressed();
        back(list, screen);
        // Back on the ride screen, the widget shows the new card's masked number and the button is
        // enabled.
        waitUntil(() -> widgetTitle().equals("550000••••••5559") && confirmButton(screen).isEnabled());
    }

    @Test
    public void payuAccountLoginListsTheAccountsCards() {
        PaymentMethodListActivity list = chooser();
        find(list, PaymentButton.class, "Add cards from your PayU account").performClick();
        LoginActivity login = follow(list, LoginActivity.class);
        EditText email = login.findViewById(R.id.payu_input_email);
        // The login form fills in an e-mail by itself. Waiting for it means the test types over
        // the finished value rather than racing the prefill.
        waitUntil(() -> "user@store.example".equals(email.getText().toString()));
        email.setText(PaymentServer.ACCOUNT_EMAIL);
        ((EditText) login.findViewById(R.id.payu_input_password)).setText("wrong");
        // A wrong password makes the SDK show a dialog, and the wait matches its exact message.
        find(login, Button.class, "Log in").performClick();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && "Wrong e-mail or password.".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));

        // The dialog is dismissed before retrying. With the right password the login screen closes
        // back to the chooser.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        ((EditText) login.findViewById(R.id.payu_input_password)).setText(PaymentServer.ACCOUNT_PASSWORD);
        find(login, Button.class, "Log in").performClick();
        back(login, list);
        // The account's card joins the saved one, and the add-from-account button is hidden once
        // logged in.
        waitUntil(() -> rows(list) == 2);
        assertFalse(find(list, PaymentButton.class, "Add cards from your PayU account").isShown());
        View accountCard = row(list, "555555••••••4444");
        ListView rows = find(list, ListView.class, null);
        // Clicking the account's card row selects it and closes the chooser.
        rows.performItemClick(accountCard, rows.getPositionForView(accountCard), 0);
        back(list, screen);
        waitUntil(() -> widgetTitle().equals("555555••••••4444"));
    }

    @Test
    public void bankChosenOnTheBankTransferPageIsSelectedAndPaidOnTheBanksPage() {
        PaymentMethodListActivity list = chooser();
        // The Bank transfer footer button replaces the list with one row per bank the payment
        // server offers.
        PaymentButton bankTransfer = find(list, PaymentButton.class, "Bank transfer");
        assertTrue(bankTransfer.isShown());
        bankTransfer.performClick();
        waitUntil(() -> rows(list) == PaymentServer.BANKS);
        View bank = row(list, "Bank 2");
        ListView rows = find(list, ListView.class, null);
        // Clicking a bank selects it and closes the chooser, so the widget then shows the bank's
        // name.
        rows.performItemClick(bank, rows.getPositionForView(bank), 0);
        back(list, screen);
        waitUntil(() -> widgetTitle().equals("Bank 2") && confirmButton(screen).isEnabled());
        // The server starts unpaid, so the SDK's payment screen returns and the app shows its
        // order payment error.
        tap(screen, R.id.button_payment_confirmation);
        back(follow(screen, PaymentActivity.class), screen);
        assertEquals(R.string.dialog_error_order_payment, appDialogText(screen));

        // Once paid, a bank payment goes through the SDK's authorization screen and then its
        // strong authorization web page.
        setPaid(OrderResponse.AuthorizationType.NOT_REQUIRED);
        tap(screen, R.id.button_payment_confirmation);
        StrongAuthorizationActivity page = follow(follow(follow(screen, PaymentActivity.class), AuthorizationActivity.class),
                StrongAuthorizationActivity.class);
        WebView web = find(page, WebView.class, null);
        // The web page loads the server's authorize address carrying the payment id.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://localhost:8089/payu/authorize?paymentId="));
        // The authorization details the page was started with carry the continue address that the
        // override is checked against.
        AuthorizationDetails details = page.getIntent().getParcelableExtra("EXTRA_AUTHORIZATION_DETAILS");
        // The bank's page, once paid, leads the browser to the continue address.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, details.continueUrl.get()));
        // Once the page closes, the payment screen moves on to the thanks screen.
        back(page, screen);
        assertEquals("pl.calvivio.taxi.ui.activities.CabThanksActivity", nextScreen(screen));
    }
}
