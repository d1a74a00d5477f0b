/*
 * Shows the cashless part of the main screen's menu payment options for a newly registered user,
 * and runs a prepaid top-up. user() registers the user, accepts three agreements and loads the
 * user data, so the account exists at the backend. A test then changes that account's fields
 * before paymentOptions() opens the menu, so the options show the changed values. A top-up goes
 * through the SDK's payment screen, which fails with the app's top-up error while unpaid and
 * raises the limit label once paid.
 */
package pl.calvivio.taxi.ui.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.payu.android.sdk.internal.OrderResponse;
import com.payu.android.sdk.payment.ui.PaymentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.UUID;

import backend.TaxiBackend;
import pl.calvivio.taxi.R;
import pl.calvivio.taxi.models.api.ApiAuth;
import pl.calvivio.taxi.models.api.LoginRequest;
import pl.calvivio.taxi.models.api.RegistrationRequest;
import pl.calvivio.taxi.models.api.RegistrationResponse;
import pl.calvivio.taxi.models.api.SetAgreementsRequest;
import pl.calvivio.taxi.models.api.SetAgreementsResponse;
import pl.calvivio.taxi.models.api.UserDataRequest;
import pl.calvivio.taxi.models.data.User;
import pl.calvivio.taxi.models.data.UserData;
import pl.calvivio.taxi.ui.activities.MainActivity;
import pl.calvivio.taxi.ui.fragments.MenuFragment;
import pl.calvivio.taxi.ui.fragments.MenuPaymentOptionsFragment;
import pl.calvivio.taxi.ui.fragments.MenuTopUpFragment;

/** The menu's payment options, and a prepaid top-up through the payment SDK. */
public class TopUpTest extends PaymentTest {

    /**
     * Main screen built by paymentOptions(). fragment() and the taps read it, so it is only set
     * after paymentOptions() has run.
     */
    private MainActivity main;

    /** A signed-in user at the stand-in backend. */
    private TaxiBackend.Account user() {
        // A random address gives each test its own account at the backend.
        String email = UUID.randomUUID() + "@example.com";
        recordEvents();
        new RegistrationRequest(LoginRequest.TYPE_EMAIL, email, "secret", "Anna", "Nowak", null).send();
        // The registered user is saved and the auth data refreshed, so the requests after this go
        // out signed in.
        new User(awaitEvent(RegistrationResponse.class)).saveInstance(app);
        ApiAuth.updateAuthData(app);
        ArrayList<SetAgreementsRequest.Agreement> consents = new ArrayList<>();
        // Agreement ids 1 to 3 each get the value 1.
        for (long id = 1; id <= 3; id++) {
            consents.add(new SetAgreementsRequest.Agreement(id, 1));
        }
        new SetAgreementsRequest(consents).send();
        awaitEvent(SetAgreementsResponse.class);
        new UserDataRequest().send();
        awaitEvent(UserData.class);
        // Returns the backend's own account record, so tests can change its fields directly.
        return backend.account(email);
    }

    /** The payment options, opened from the main map's menu. */
    private View paymentOptions() {
        main = run(Robolectric.buildActivity(MainActivity.class));
        tap(main, R.id.button_menu);
        waitUntil(() -> fragment(MenuFragment.class) != null);
        fragment(MenuFragment.class).requireView().findViewById(R.id.button_payments).performClick();
        waitUntil(() -> fragment(MenuPaymentOptionsFragment.class) != null);
        return fragment(MenuPaymentOptionsFragment.class).requireView();
    }

    private Fragment fragment(Class<?> type) {
        // Idling first lets pending fragment transactions commit. Fragments are looked up by their
        // class's toString, used as the tag.
        idle();
        return main.getSupportFragmentManager().findFragmentByTag(type.toString());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void debitAccountShowsItsLimitAndBalanceWithoutTopUp() {
        TaxiBackend.Account account = user();
        // A debit account with limit 300 and balance 120.5 shows 300.00 PLN as its limit and
        // 120.50 PLN under the debit balance label, with the top-up button hidden.
        account.prepaid = false;
        account.debit = true;
        account.debitLimit = 300;
        account.balance = 120.5f;
        View options = paymentOptions();
        waitUntil(() -> "300.00 PLN".equals(text(options, R.id.label_cashless_limit_value)));
        assertEquals(main.getString(R.string.label_payment_debit_balance), text(options, R.id.label_cashless_balance));
        assertEquals("120.50 PLN", text(options, R.id.label_cashless_balance_value));
        assertFalse(options.findViewById(R.id.button_top_up).isShown());
    }

    @Test
    public void prepaidTopUpIsCheckedPaidAndRefreshesTheBalance() {
        user();
        View options = paymentOptions();
        waitUntil(() -> options.findViewById(R.id.button_top_up).isShown());
        // The account is left unchanged here, and it shows a top-up button with a 0.00 PLN limit.
        assertEquals("0.00 PLN", text(options, R.id.label_cashless_limit_value));
        tap(main, R.id.button_top_up);
        View topUp = fragment(MenuTopUpFragment.class).requireView();
        waitUntil(() -> confirmButton(main).isEnabled());
        // Confirming with no amount entered sets an error on the amount field.
        tap(main, R.id.button_payment_confirmation);
        EditText amount = topUp.findViewById(R.id.field_payment_value);
        assertNotNull(amount.getError());

        // The 2500 entered here ends up as a 25.00 PLN limit once the payment passes.
        amount.setText("2500");
        tap(main, R.id.button_payment_confirmation);
        back(follow(main, PaymentActivity.class), main);
        // The server is still unpaid, so the app shows its top-up payment error.
        assertEquals(R.string.dialog_error_top_up_payment, appDialogText(main));

        setPaid(OrderResponse.AuthorizationType.NOT_REQUIRED);
        tap(main, R.id.button_payment_confirmation);
        back(follow(main, PaymentActivity.class), main);
        // After a paid top-up, the options refresh and show the new limit.
        waitUntil(() -> "25.00 PLN".equals(text(options, R.id.label_cashless_limit_value)));
    }
}
