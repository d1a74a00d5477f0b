package pl.calvivio.taxi.ui.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.payu.android.sdk.payment.ui.LocalCardCheckActivity;
import com.payu.android.sdk.payment.ui.LoginActivity;
import com.payu.android.sdk.payment.ui.NewCardActivity;
import com.payu.android.sdk.payment.ui.PaymentMethodListActivity;
import com.payu.android.sdk.payment.widget.PaymentMethodWidget;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import payu.server.PaymentServer;
import pl.calvivio.taxi.R;
import pl.calvivio.taxi.ui.activities.CabPaymentActivity;

/** Issue 10: the payment method chooser opened from the ride's payment screen. */
public class PaymentMethodsTest extends PaymentTest {

    private CabPaymentActivity screen;

    private PaymentMethodListActivity chooser() {
        screen = paymentScreen();
        find(screen, PaymentMethodWidget.class, null).performClick();
        PaymentMethodListActivity list = follow(follow(screen, LocalCardCheckActivity.class), PaymentMethodListActivity.class);
        waitUntil(() -> rows(list).getCount() > 0);
        return list;
    }

    private static ListView rows(PaymentMethodListActivity list) {
        return list.findViewById(R.id.payu_method_list);
    }

    private String widgetTitle() {
        return ((TextView) screen.findViewById(R.id.payment_method_title_text_view)).getText().toString();
    }

    @Test
    public void deletingTheSavedCardLeavesNoMethodToPayWith() {
        PaymentMethodListActivity list = chooser();
        assertEquals("411111••••••1111 – Selected", rows(list).getAdapter().getItem(0));
        rows(list).getOnItemLongClickListener().onItemLongClick(rows(list), null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> rows(list).getCount() == 0);
        list.onBackPressed();
        back(list, screen);
        waitUntil(() -> !confirmButton(screen).isEnabled());
    }

    @Test
    public void newCardIsCheckedSavedMaskedAndSelected() {
        PaymentMethodListActivity list = chooser();
        tap(list, R.id.payu_button_new_card);
        NewCardActivity card = follow(list, NewCardActivity.class);
        EditText number = find(card, EditText.class, null);
        number.setText("4111 1111 1111 1112");
        ((EditText) card.findViewById(R.id.spc_month_expire_field)).setText("12");
        ((EditText) card.findViewById(R.id.spc_year_expire_field)).setText("2099");
        ((EditText) card.findViewById(983042)).setText("123");
        find(card, Button.class, "Save").performClick();
        assertNotNull(number.getError());

        number.setText("5500005555555559");
        find(card, Button.class, "Save").performClick();
        assertNull(number.getError());
        back(card, list);
        waitUntil(() -> rows(list).getCount() == 2);
        assertEquals("550000••••••5559 – Selected", rows(list).getAdapter().getItem(1));
        list.onBackPressed();
        back(list, screen);
        waitUntil(() -> widgetTitle().equals("550000••••••5559") && confirmButton(screen).isEnabled());
    }

    @Test
    public void payuAccountLoginListsTheAccountsCards() {
        PaymentMethodListActivity list = chooser();
        tap(list, R.id.payu_button_login);
        LoginActivity login = follow(list, LoginActivity.class);
        ((EditText) login.findViewById(R.id.payu_input_email)).setText(PaymentServer.ACCOUNT_EMAIL);
        ((EditText) login.findViewById(R.id.payu_input_password)).setText("wrong");
        find(login, Button.class, "Log in").performClick();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && "Wrong e-mail or password.".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));

        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        ((EditText) login.findViewById(R.id.payu_input_password)).setText(PaymentServer.ACCOUNT_PASSWORD);
        find(login, Button.class, "Log in").performClick();
        back(login, list);
        waitUntil(() -> rows(list).getCount() == 2);
        assertFalse(list.findViewById(R.id.payu_button_login).isShown());
        rows(list).performItemClick(null, 1, 1);
        back(list, screen);
        waitUntil(() -> widgetTitle().equals("555555••••••4444"));
    }
}
