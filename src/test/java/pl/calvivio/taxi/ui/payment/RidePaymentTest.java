/*
 * Pays for a ride from the payment screen's confirm button through the SDK's payment screen, and
 * checks how the app reacts to each outcome. An unpaid or canceled payment shows the app's order
 * payment error. A paid one opens the thanks screen. Where a test calls setPaid, it does so before
 * the payment screen opens, and that choice picks the branch. CVV authorization adds one more SDK
 * screen between payment and result.
 */
package pl.calvivio.taxi.ui.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.payu.android.sdk.internal.OrderResponse;
import com.payu.android.sdk.payment.ui.AuthorizationActivity;
import com.payu.android.sdk.payment.ui.PaymentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import pl.calvivio.taxi.R;
import pl.calvivio.taxi.models.PaymentStatusData;
import pl.calvivio.taxi.models.api.OrderPaymentRequest;
import pl.calvivio.taxi.ui.activities.CabPaymentActivity;
import pl.calvivio.taxi.ui.activities.CabThanksActivity;

/** Paying for a ride through the payment SDK, and the card's CVV step. */
public class RidePaymentTest extends PaymentTest {

    @Test
    public void unpaidAccountFailsThePaymentWithTheAppsError() {
        // Nothing sets the server to paid, so the SDK screen ends with a failed result, and back()
        // hands that result to the payment screen.
        CabPaymentActivity screen = paymentScreen();
        tap(screen, R.id.button_payment_confirmation);
        back(follow(screen, PaymentActivity.class), screen);
        assertEquals(R.string.dialog_error_order_payment, appDialogText(screen));
    }

    @Test
    public void paidPaymentIsConfirmedAndTheThanksScreenOpens() {
        setPaid(OrderResponse.AuthorizationType.NOT_REQUIRED);
        CabPaymentActivity screen = paymentScreen();
        tap(screen, R.id.button_payment_confirmation);
        back(follow(screen, PaymentActivity.class), screen);
        assertEquals("pl.calvivio.taxi.ui.activities.CabThanksActivity", nextScreen(screen));
    }

    @Test
    public void finishingOneRideOpensThePaymentOfAnotherThatWaits() {
        setPaid(OrderResponse.AuthorizationType.NOT_REQUIRED);
        // One ride is paid first, then a second order is placed and passed to askAbout with 3, the
        // same as paymentScreen does with its ride.
        paidRide();
        CabThanksActivity thanks = run(Robolectric.buildActivity(CabThanksActivity.class));
        waitUntil(() -> view(thanks, R.id.container_rating).isShown());
        long other = order();
        askAbout(other, 3);
        // The payment status of the second order gives the amount the payment screen is expected
        // to show.
        new OrderPaymentRequest(other).send();
        PaymentStatusData data = awaitEvent(PaymentStatusData.class);
        tap(thanks, R.id.button_thanks_confirmation);
        CabPaymentActivity screen = follow(thanks, CabPaymentActivity.class);
        waitUntil(() -> confirmButton(screen).isEnabled());
        // Waiting for calls in flight lets the amount label fill in before it is compared.
        awaitCallsInFlight();
        assertEquals(data.getFormattedOrderAmount(screen), ((TextView) view(screen, R.id.label_payment_value)).getText().toString());
        tap(screen, R.id.button_payment_confirmation);
        back(follow(screen, PaymentActivity.class), screen);
        assertEquals("pl.calvivio.taxi.ui.activities.CabThanksActivity", nextScreen(screen));
    }

    @Test
    public void cardCvvIsAskedAndCancelingFailsThePayment() {
        setPaid(OrderResponse.AuthorizationType.CVV);
        CabPaymentActivity screen = paymentScreen();
        tap(screen, R.id.button_payment_confirmation);
        AuthorizationActivity cvv = follow(follow(screen, PaymentActivity.class), AuthorizationActivity.class);
        // Two digits leave OK disabled, so Cancel is the only way on. It records one canceled
        // payment at the server and brings back the app's payment error.
        find(cvv, EditText.class, null).setText("12");
        assertTrue(!find(cvv, Button.class, "OK").isEnabled());
        find(cvv, Button.class, "Cancel").performClick();
        back(cvv, screen);
        assertEquals(1, payu.getCanceledPayments().size());
        assertEquals(R.string.dialog_error_order_payment, appDialogText(screen));
    }
}
