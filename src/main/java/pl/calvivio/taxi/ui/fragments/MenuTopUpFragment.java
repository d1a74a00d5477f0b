/*
 * Lets the user type a top-up amount, pays it through the PayU SDK, then asks the server to
 * confirm the payment until it reports completion. A click on confirm builds an Order with a fresh
 * external order id and hands it to PaymentService. PayU's bus reports back to the
 * onPaymentProcessEventMainThread handlers, and a success sends a TopUpConfirmationRequest. An
 * unconfirmed response sets paymentPending and queues a PendingPaymentEvent ten seconds later,
 * which sends the request again, so polling repeats until confirmation or an error. The amount,
 * order id and pending flag are kept in saved state, and onResume restarts polling when needed.
 */
package pl.calvivio.taxi.ui.fragments;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.payu.android.sdk.payment.PaymentEventBus;
import com.payu.android.sdk.payment.PaymentService;
import com.payu.android.sdk.payment.event.AbsentSelectedPaymentMethodEvent;
import com.payu.android.sdk.payment.event.PaymentFailedEvent;
import com.payu.android.sdk.payment.event.PaymentSuccessEvent;
import com.payu.android.sdk.payment.event.PresentSelectedPaymentMethodEvent;
import com.payu.android.sdk.payment.model.Currency;
import com.payu.android.sdk.payment.model.Order;

import java.text.NumberFormat;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.calvivio.taxi.R;
import pl.calvivio.taxi.models.DialogDefinition;
import pl.calvivio.taxi.models.api.ServerError;
import pl.calvivio.taxi.models.api.TopUpConfirmationRequest;
import pl.calvivio.taxi.models.api.TopUpConfirmationResponse;
import pl.calvivio.taxi.models.events.ErrorDialogActionEvent;
import pl.calvivio.taxi.models.events.PendingPaymentEvent;
import pl.calvivio.taxi.models.events.TopUpCompleteEvent;
import pl.calvivio.taxi.ui.activities.BaseActivity;
import pl.calvivio.taxi.ui.dialogs.BaseDialog;
import pl.calvivio.taxi.ui.dialogs.ErrorDialog;

import app.support.AppUtils;
import app.support.DelayedEventPoster;

public class MenuTopUpFragment extends BaseFragment {

	/**
	 * Argument key under which newInstance stores the optional payment description that
	 * getTopUpDescription reads back.
	 */
	private static final String KEY_DESCRIPTION = "description";

	/**
	 * Smallest accepted amount in złoty; getPaymentValue rejects anything below it, and the field
	 * error message shows it.
	 */
	public static final int MIN_PAYU_VALUE = 1;

	/**
	 * Amount in grosze, or null when the typed amount is empty or below the minimum; it goes into
	 * the Order and into every confirmation request.
	 */
	protected Long paymentValue;

	@BindView(R.id.field_payment_value)
	EditText paymentValueField;

	@BindView(R.id.button_payment_confirmation)
	Button paymentConfirmationButton;

	/**
	 * True while the server has not yet confirmed the payment; onResume uses it to restart
	 * confirmation polling.
	 */
	protected boolean paymentPending;

	/**
	 * Random UUID created for each pay attempt; the PendingPaymentEvent handler compares against
	 * it, so it acts only on polls for the current order.
	 */
	protected String extOrderId;

	/**
	 * Gap between an unconfirmed server response and the next confirmation request.
	 */
	private static final long PENDING_POLL_DELAY_MS = 10000L;

	/**
	 * Elapsed-realtime moment when the queued PendingPaymentEvent is due, or 0 when none was
	 * queued by this instance.
	 */
	private long pendingPollDueAt;

	/**
	 * PayU's event bus, registered in onResume and unregistered in onPause.
	 */
	private final PaymentEventBus paymentEventBus = new PaymentEventBus();

	/**
	 * Reformats the field on every edit so that digits fill in from the right as grosze. Spaces,
	 * plus signs, commas, dots and the letters z and ł are stripped, and the remaining number is
	 * divided by 100 and formatted. For example, typing 5 after 0.12 gives 0.125, which is
	 * stripped to 0125, read as 125 and formatted as 1.25.
	 */
	private void addPaymentValueFieldWatcher() {
		paymentValueField.addTextChangedListener(new TextWatcher() {
			private final NumberFormat NUMBER_FORMAT = AppUtils.getDecimalFormat();

			private String previousValue = "";

			@Override
			public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

			}

			@Override
			public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

			}

			@Override
			public void afterTextChanged(final Editable s) {
				if (!s.toString()
					.equals(previousValue)) {
					// The listener is detached while setText runs; otherwise setText would call
					// afterTextChanged again and recurse.
					paymentValueField.removeTextChangedListener(this);
					final String parsedString = s.toString()
						.replaceAll("[\\s+,.zł]", "");
					final double value = AppUtils.parseLocalizedDouble(parsedString, 0);
					final String formatted = NUMBER_FORMAT.format(value / 100);
					// Remembering the formatted text lets a later callback skip text that this
					// watcher produced itself.
					previousValue = formatted;
					paymentValueField.setText(formatted);
					// Keeps the cursor at the end so the next digit is appended.
					paymentValueField.setSelection(formatted.length());
					paymentValueField.addTextChangedListener(this);
				}
			}
		});
	}

	private void displayPayUErrorDialog(final Exception e) {
		final String message = getString(R.string.dialog_payu_error, e.getLocalizedMessage());
		BaseDialog.newInstance(new DialogDefinition(message))
			.show(this);
	}

	/**
	 * Converts the field text to grosze and returns null for empty text or an amount below
	 * MIN_PAYU_VALUE; callers treat null as invalid input.
	 */
	private Long getPaymentValue() {
		final Long paymentValue;
		final String value = paymentValueField.getText()
			.toString();
		if (AppUtils.isNotEmpty(value)) {
			final double paymentDoubleValue = AppUtils.parseLocalizedDouble(value, 0);
			if (paymentDoubleValue >= MIN_PAYU_VALUE) {
				// rounded so that amounts like 1.15 are not truncated to 114 grosze
				paymentValue = Math.round(paymentDoubleValue * 100);
			} else {
				paymentValue = null;
			}
		} else {
			paymentValue = null;
		}
		return paymentValue;
	}

	/**
	 * Uses the description argument from newInstance when it is non-empty, otherwise the default
	 * top-up description string.
	 */
	private String getTopUpDescription() {
		final Bundle arguments = getArguments();
		final String description;
		if (arguments != null) {
			description = arguments.getString(KEY_DESCRIPTION);
		} else {
			description = null;
		}
		return AppUtils.isNotEmpty(description) ? description : getString(R.string.payment_description_top_up);
	}

	public static MenuTopUpFragment newInstance(final String description) {
		final MenuTopUpFragment fragment = new MenuTopUpFragment();
		final Bundle bundle = new Bundle();
		bundle.putString(KEY_DESCRIPTION, description);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Shows progress and asks the server to confirm the current order; the answer arrives as a
	 * TopUpConfirmationResponse or a ServerError event.
	 */
	private void sendTopUpConfirmationRequest() {
		showProgressDialog(R.string.progress_payment);
		new TopUpConfirmationRequest(extOrderId, paymentValue).send();
	}

	private void setFocusOnPaymentValueField() {
		paymentValueField.requestFocus();
		showKeyboard(paymentValueField);
	}

	/**
	 * Marks the field with the minimum-amount message and moves focus and the keyboard back to it.
	 */
	private void setPaymentValueFieldError() {
		paymentValueField.setError(getString(R.string.dialog_error_top_up_value, MIN_PAYU_VALUE));
		setFocusOnPaymentValueField();
	}

	/**
	 * Reports only when the host is a BaseActivity; any other host skips tracking.
	 */
	private void trackPayUError(final Exception e) {
		final FragmentActivity activity = getActivity();
		if (activity instanceof BaseActivity) {
			((BaseActivity) activity).trackPayUError(e, true);
		}
	}

	/**
	 * Starts a PayU payment for the typed amount, or flags the field when the amount is invalid.
	 * Each attempt gets a new extOrderId, so queued polls from an earlier attempt no longer match.
	 * An exception from building the order or starting the payment is shown in a dialog and
	 * tracked, and no confirmation is sent.
	 */
	@OnClick(R.id.button_payment_confirmation)
	void confirmPayment() {
		paymentValue = getPaymentValue();
		if (paymentValue != null) {
			try {
				extOrderId = UUID.randomUUID()
					.toString();
				// The amount is in grosze, so 12.50 typed becomes 1250, and the currency is fixed
				// to PLN.
				final Order order = new Order.Builder().withNotifyUrl("https://rest.service.example/mobile/payu_charge/")
					.withAmount(paymentValue)
					.withCurrency(Currency.PLN)
					.withDescription(getTopUpDescription())
					.withExtOrderId(extOrderId)
					.build();
				PaymentService.createInstance(getContext())
					.pay(order);
			} catch (Exception e) {
				displayPayUErrorDialog(e);
				trackPayUError(e);
			}
		} else {
			setPaymentValueFieldError();
		}
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.fragment_menu_top_up;
	}

	@Override
	protected void initFragment() {
		super.initFragment();
		logAnalyticsEvent(R.string.firebase_fragment_menu_top_up);
		addPaymentValueFieldWatcher();

		// The watcher is already attached, so this 0 is reformatted into the app's zero amount,
		// and previousValue is set before the user types.
		paymentValueField.setText("0");
		setFocusOnPaymentValueField();
	}

	/**
	 * Only TopUpConfirmationRequest errors are handled here. The pending flag is cleared so that
	 * onResume will not restart polling. Codes 406 and 407 show the error on the activity and
	 * close this screen, while other codes show a dialog on this fragment with the flag value 16.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(final ServerError serverError) {
		if (serverError.isRequestClass(TopUpConfirmationRequest.class)) {
			dismissProgressDialog();

			paymentPending = false;
			int errorCode = serverError.getErrorCode();
			if (errorCode != 406 && errorCode != 407) {
				int flags = 16;
				ErrorDialog.forServerErrorWithFlags(getContext(), serverError, flags)
					.show(this);
			} else {
				ErrorDialog.forServerError(getContext(), serverError)
					.show(getActivity());
				popFragment();
			}
		}
	}

	/**
	 * A confirmed payment announces TopUpCompleteEvent and closes the screen. Otherwise the next
	 * poll is queued, and the progress dialog stays up. For example, a response at elapsed time
	 * 50000 ms sets pendingPollDueAt to 60000, so onResume waits until then rather than sending
	 * its own request, and the queued event continues the chain.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(final TopUpConfirmationResponse response) {
		if (response.isPaymentConfirmed()) {
			EventBus.getDefault()
				.post(new TopUpCompleteEvent());
			dismissProgressDialog();
			popFragment();
		} else {
			paymentPending = true;
			pendingPollDueAt = SystemClock.elapsedRealtime() + PENDING_POLL_DELAY_MS;
			DelayedEventPoster.postEventDelayed(new PendingPaymentEvent(extOrderId), PENDING_POLL_DELAY_MS);
		}
	}

	/**
	 * Handles the user's choice in an error dialog about confirmation: positive sets the pending
	 * flag and retries confirmation at once, negative treats the top-up as finished and leaves the
	 * screen.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(final ErrorDialogActionEvent event) {
		if (event.isRequestClass(TopUpConfirmationRequest.class)) {
			if (event.isPositive()) {
				paymentPending = true;
				sendTopUpConfirmationRequest();
			} else {
				EventBus.getDefault()
					.post(new TopUpCompleteEvent());
				popFragment();
			}
		}
	}

	/**
	 * Delayed poll queued by the response handler; an event carrying another order id, such as one
	 * from a previous attempt, is ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(final PendingPaymentEvent event) {
		if (event.matchesExtOrderId(extOrderId)) {
			sendTopUpConfirmationRequest();
		}
	}

	/**
	 * Unregistering before the superclass pause pairs with the registration in onResume.
	 */
	@Override
	public void onPause() {
		paymentEventBus.unregister(this);
		super.onPause();
	}

	/**
	 * PayU has no selected payment method, so the confirm button stays disabled until one is
	 * selected.
	 */
	public void onPaymentProcessEventMainThread(final AbsentSelectedPaymentMethodEvent event) {
		paymentConfirmationButton.setEnabled(false);
	}

	/**
	 * PayU reported a failed payment; an error dialog is shown and no confirmation request is
	 * sent.
	 */
	public void onPaymentProcessEventMainThread(final PaymentFailedEvent event) {
		BaseDialog.newInstance(new DialogDefinition(R.string.dialog_error_top_up_payment))
			.show(this);
	}

	/**
	 * PayU reported success; the server is asked to confirm, using the order id carried by the
	 * event together with the amount kept in paymentValue.
	 */
	public void onPaymentProcessEventMainThread(final PaymentSuccessEvent event) {
		showProgressDialog(R.string.progress_payment);
		new TopUpConfirmationRequest(event.getExtOrderId(), paymentValue).send();
	}

	/**
	 * A payment method is selected, so the confirm button is enabled again.
	 */
	public void onPaymentProcessEventMainThread(final PresentSelectedPaymentMethodEvent event) {
		paymentConfirmationButton.setEnabled(true);
	}

	@Override
	public void onResume() {
		super.onResume();
		paymentEventBus.register(this);
		// pendingPollDueAt is not part of the saved state, so after recreation it is 0 and this
		// check passes at once.
		if (paymentPending && SystemClock.elapsedRealtime() >= pendingPollDueAt) {
			// Resumes confirming after the screen returns, including after recreation from saved
			// state, unless a delayed poll is still queued and will continue the chain.
			sendTopUpConfirmationRequest();
		}
	}

	/**
	 * Hides the keyboard before leaving so it does not stay open over the previous screen.
	 */
	@Override
	protected void popFragment() {
		hideKeyboard(paymentValueField);
		super.popFragment();
	}
}
