/*
 * Shows the user's cashless payment mode with its limit and balance, and offers a top-up button
 * when the data allows it. Payment data comes from the shared DataCache on init and from
 * UserPaymentData events that answer UserPaymentDataRequest. onStart sends that request every
 * time, and a finished top-up or a restored network can send it again. Each answer is stored by
 * updateCashlessData and drawn by updateCashlessViews, which also hides the progress bar. onResume
 * posts a delayed UiDelayEvent whose handler hides the keyboard.
 */
package pl.calvivio.taxi.ui.fragments;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.calvivio.taxi.R;
import pl.calvivio.taxi.models.DataCache;
import pl.calvivio.taxi.models.api.ServerError;
import pl.calvivio.taxi.models.api.UserPaymentDataRequest;
import pl.calvivio.taxi.models.data.UserPaymentData;
import pl.calvivio.taxi.models.events.NetworkRestoredEvent;
import pl.calvivio.taxi.models.events.TopUpCompleteEvent;
import pl.calvivio.taxi.models.events.UiDelayEvent;

import app.support.DelayedEventPoster;

public class MenuPaymentOptionsFragment extends BaseFragment {
    @BindView(R.id.label_cashless_limit)
    TextView cashlessLimitLabel;
    @BindView(R.id.label_cashless_limit_value)
    TextView cashlessLimitValueLabel;
    @BindView(R.id.label_cashless_balance)
    TextView cashlessBalanceLabel;
    @BindView(R.id.label_cashless_balance_value)
    TextView cashlessBalanceValueLabel;
    @BindView(R.id.progress_payment)
    ProgressBar paymentProgressBar;
    @BindView(R.id.button_top_up)
    ImageButton topUpButton;
    /**
     * -1 means no data yet; it falls into the default branch of updateCashlessViews, which shows
     * the no-cashless text.
     */
    private int cashlessMode = -1;
    private UserPaymentData paymentData;

    public static MenuPaymentOptionsFragment newInstance() {
        return new MenuPaymentOptionsFragment();
    }

    private void showPaymentRefreshIndicator() {
        paymentProgressBar.setVisibility(View.VISIBLE);
    }

    private void updateCashlessData(UserPaymentData data) {
        paymentData = data;
        cashlessMode = data.getAllowedCashlessMethod();
    }

    /**
     * All four labels are rewritten on every call, so a change from debit to prepaid blanks the
     * balance row instead of leaving old text.
     */
    private void updateCashlessViews() {
        paymentProgressBar.setVisibility(View.GONE);
        switch (cashlessMode) {
            case 3: // debit
                boolean isSubaccount = DataCache.getInstance().getUserData().isSubaccount();
                cashlessLimitLabel.setText((isSubaccount)
                    ? R.string.label_payment_debit_subaccount_limit
                    : R.string.label_payment_debit_limit);
                // "%1.2f" gives two decimals with the default locale's separator, so a limit of
                // 150.5 shows as 150.50 followed by the currency unit.
                cashlessLimitValueLabel.setText(String.format(
                    "%1.2f %s", paymentData.getDebitLimit(), getString(R.string.unit_currency)));
                cashlessBalanceLabel.setText((isSubaccount)
                    ? R.string.label_payment_debit_subaccount_balance
                    : R.string.label_payment_debit_balance);
                cashlessBalanceValueLabel.setText(String.format(
                    "%1.2f %s", paymentData.getBalance(cashlessMode), getString(R.string.unit_currency)));
                break;
            case 2: // prepaid
                cashlessLimitLabel.setText(R.string.label_payment_prepaid_balance);
                cashlessLimitValueLabel.setText(String.format(
                    "%1.2f %s", paymentData.getBalance(cashlessMode), getString(R.string.unit_currency)));
                cashlessBalanceLabel.setText(null);
                cashlessBalanceValueLabel.setText(null);
                break;
            default:
                cashlessLimitLabel.setText(R.string.payment_cashless_none);
                cashlessLimitValueLabel.setText(null);
                cashlessBalanceLabel.setText(null);
                cashlessBalanceValueLabel.setText(null);
                break;
        }
        // The button is visible only with data in hand and at least one kind of top-up allowed; a
        // null paymentData hides it.
        topUpButton.setVisibility(paymentData != null
            && (paymentData.isPrePaidTopUpAllowed() || paymentData.isDebitTopUpAllowed())
            ? View.VISIBLE
            : View.GONE);
    }

    private void updatePaymentData() {
        showPaymentRefreshIndicator();
        new UserPaymentDataRequest().send();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_menu_payment_options;
    }

    @Override
    protected void initFragment() {
        logAnalyticsEvent(R.string.firebase_fragment_menu_payment_options);
        // Cached data is drawn straight away; otherwise a loading text and the progress bar stay
        // until onStart's request is answered.
        final UserPaymentData cachedPaymentData = DataCache.getInstance().getUserPaymentData();
        if (cachedPaymentData != null) {
            updateCashlessData(cachedPaymentData);
            updateCashlessViews();
        } else {
            cashlessLimitLabel.setText(R.string.progress_payment_options);
            cashlessLimitValueLabel.setText(null);
            cashlessBalanceLabel.setText(null);
            cashlessBalanceValueLabel.setText(null);
            showPaymentRefreshIndicator();
        }
    }

    @OnClick(R.id.button_top_up)
    void onTopUpClicked() {
        addFragment(MenuTopUpFragment.newInstance(paymentData.getTopUpDescription()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ServerError error) {
        // A failed request redraws from whatever data is held, which also hides the spinner; with
        // nothing held, the default branch shows the no-cashless text and the button is hidden.
        if (error.isRequestClass(UserPaymentDataRequest.class)) {
            updateCashlessViews();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserPaymentData data) {
        if (data != null) {
            updateCashlessData(data);
            // The event may arrive while no view exists; the data is still kept and is drawn on
            // the next updateCashlessViews call.
            if (getView() != null) {
                updateCashlessViews();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NetworkRestoredEvent event) {
        // Fetches only when the shared cache has no payment data.
        boolean hasCachedPaymentData = (DataCache.getInstance().getUserPaymentData() != null);
        if (!hasCachedPaymentData) {
            updatePaymentData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TopUpCompleteEvent event) {
        // A finished top-up triggers a fresh request, so the balance is redrawn from the new
        // answer.
        updatePaymentData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UiDelayEvent event) {
        hideKeyboard(getView());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The keyboard is hidden half a second after resume, through the UiDelayEvent handler
        // above.
        DelayedEventPoster.postEventDelayed(new UiDelayEvent(), 500L);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sends a request on every start, even when cached data is already shown.
        updatePaymentData();
    }
}
