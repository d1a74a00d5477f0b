/*
 * Collects card details in a form, sends a create-card request to the payment service, and reports
 * the outcome to the caller when a matching success or failure event arrives on the event bus.
 * Callers launch it through start, which puts an optional sender and a Use-button flag into the
 * intent extras. onCreate reads those extras back and builds the form view. When the form is
 * submitted, onNewCardRequest shows progress and sends either a plain request or one tagged with
 * the sender. The result handlers only run while this activity is registered with the bus, which
 * is between onResume and onPause. An event opens the expiration-date dialog; onPrepareDialog
 * seeds it with the month and year carried in the dialog args, and the user's choice returns to
 * the form through onExpirationSet.
 */
package com.payu.android.sdk.payment.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.payu.android.sdk.internal.CreateCardFailedEvent;
import com.payu.android.sdk.internal.CreateCardSucceededEvent;
import com.payu.android.sdk.internal.CreateCardWithSenderFailedEvent;
import com.payu.android.sdk.internal.CreateCardWithSenderSucceededEvent;
import com.payu.android.sdk.internal.CardTextHelper;
import com.payu.android.sdk.internal.CardFormViews;
import com.payu.android.sdk.internal.DialogController;
import com.payu.android.sdk.internal.ExpirationDateDialog;
import com.payu.android.sdk.internal.DrawableFactory;
import com.payu.android.sdk.internal.NewCardView;
import com.payu.android.sdk.internal.OperationsCache;
import com.payu.android.sdk.internal.Maybe;
import com.payu.android.sdk.internal.Preconditions;
import com.payu.android.sdk.internal.Registrar;
import com.payu.android.sdk.internal.RegistrarBuilder;
import com.payu.android.sdk.internal.RegistrarConfig;
import com.payu.android.sdk.internal.EnvironmentHolder;
import com.payu.android.sdk.internal.StringUtils;
import com.payu.android.sdk.internal.SupportFooter;
import com.payu.android.sdk.internal.ThemeProvider;
import com.payu.android.sdk.internal.WindowFlags;
import com.payu.android.sdk.internal.configuration.ConfigurationDataProviderHolder;
import com.payu.android.sdk.internal.configuration.EnvironmentClassPathScanner;
import com.payu.android.sdk.internal.configuration.RestEnvironmentResolver;
import com.payu.android.sdk.internal.rest.environment.RestEnvironment;
import com.payu.android.sdk.internal.rest.request.payment.method.CreateCardRequest;
import com.payu.android.sdk.internal.rest.request.payment.method.CreateCardRequestModel;
import com.payu.android.sdk.internal.rest.request.payment.method.CreateCardWithSenderRequest;
import com.payu.android.sdk.internal.translation.Translation;
import com.payu.android.sdk.internal.translation.TranslationFactory;
import com.payu.android.sdk.internal.translation.TranslationKey;
import com.payu.android.sdk.payment.PaymentEventBus;
import com.payu.android.sdk.payment.event.ErrorEvent;
import com.payu.android.sdk.payment.service.PaymentEntrypointService;
import com.squareup.picasso.Picasso;

import java.util.Calendar;

/**
 * Activity for new card addition.
 */
public class NewCardActivity extends Activity implements NewCardView.OnNewCardRequestListener, ExpirationDateDialog.OnExpirationSetListener {
    /**
     * Result code set on success, with or without a response attached; the cancel code below is
     * set only when a sender was supplied.
     */
    public static final int RESULT_CODE_CARD_SAVED = 123;
    public static final int RESULT_CODE_ADD_CARD_PROCESS_CANCELED = 124;
    /**
     * The extras key under which the sender path returns the parcelable create-card response to
     * the caller.
     */
    public static final String KEY_ADD_CARD_RESULT = "KEY_ADD_CARD_RESULT" + NewCardActivity.class.getSimpleName();
    /**
     * Extras keys are suffixed with the simple class name; start writes them and the getters near
     * the end of the class read them back.
     */
    private static final String SENDER_KEY = "KEY_SENDER" + NewCardActivity.class.getSimpleName();
    //Decides whether the Use button is shown
    private final static String USE_BUTTON_VISIBLE_KEY = "KEY_IS_USE_BUTTON_VISIBLE" + NewCardActivity.class.getSimpleName();
    private final static String SIMPLE_CLASS_NAME = NewCardActivity.class.getSimpleName();
    private final Translation translation = TranslationFactory.getInstance();
    /**
     * Registered in onResume and unregistered in onPause, so the onPaymentProcessEventMainThread
     * handlers are reachable only while the activity is resumed.
     */
    private PaymentEventBus paymentEventBus = new PaymentEventBus();
    /**
     * Absent when no usable sender was passed. It also chooses between the plain and sender
     * request types and between the two result shapes.
     */
    private Maybe<String> sender;
    private CardTextHelper cardNumberFormatter = new CardTextHelper();
    private NewCardView newCardView;
    private DialogController dialogHelper;
    private Registrar<Activity> activityRegistrar;
    /**
     * Must be assigned before createNewCardView runs, because that method hands it to
     * CardFormViews.
     */
    private EnvironmentHolder restClient;

    /**
     * Starts the NewCardActivity
     *
     * @param hostActivity the calling activity
     * @param requestCode  request code passed to startActivityForResult
     */
    public static void start(Activity hostActivity, int requestCode) {
        // Passes a null sender and a visible Use button, so no sender extra is written and the
        // activity sends a plain CreateCardRequest.
        NewCardActivity.start(hostActivity, requestCode, null, true);
    }

    /**
     * Starts the NewCardActivity for result. After successful card addition
     * caller will receive the RESULT_CODE_CARD_SAVED as the result code.
     *
     * @param hostActivity the calling activity
     * @param requestCode  request code passed to startActivityForResult
     * @param sender       optional sender sent along with the new card
     * @param showButton   whether the Use button has to be shown
     */
    public static void start(Activity hostActivity, int requestCode, String sender, boolean showButton) {
        Intent intent = new Intent(hostActivity, NewCardActivity.class);
        Bundle extras = new Bundle();
        // A null or whitespace-only sender is dropped, so a sender of "  " produces no extra and
        // the activity later treats the sender as absent. A non-blank sender is stored untrimmed.
        if (sender != null && !sender.trim().isEmpty()) {
            extras.putString(SENDER_KEY, sender);
        }
        extras.putBoolean(USE_BUTTON_VISIBLE_KEY, showButton);
        intent.putExtras(extras);
        // Launched for result so the caller receives RESULT_CODE_CARD_SAVED or
        // RESULT_CODE_ADD_CARD_PROCESS_CANCELED.
        hostActivity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onBackPressed() {
        // The cancel code is set only on the sender path; otherwise the activity finishes with
        // whatever result was last set, which is Activity's default when nothing was set.
        if (isSenderPresent(sender)) {
            setResult(RESULT_CODE_ADD_CARD_PROCESS_CANCELED);
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new WindowFlags().applySecureFlags(getWindow());
        // The theme is set before any content view exists, so the views built below pick it up.
        setTheme(ThemeProvider.getInstance().getNewCardTheme());
        setTitle(translation.translate(TranslationKey.NEW_CARD));

        // The registrar gets its own EnvironmentHolder, separate from restClient created further
        // down.
        activityRegistrar = new RegistrarBuilder(
                new EnvironmentHolder(getCurrentRestEnvironment()),
                Picasso.get(), new RegistrarConfig(), OperationsCache.getInstance(this))
                .build();

        activityRegistrar.register(this);

        // The sender must be read before createNewCardView, which takes sender.isPresent() as an
        // argument.
        sender = getSenderFromIntent(getIntent());
        boolean useButtonVisible = getConfigurationForUseButtonFromIntent(getIntent());

        dialogHelper = new DialogController();
        // This assignment has to precede createNewCardView on the next line; swapping them would
        // hand a null restClient to CardFormViews.
        restClient = new EnvironmentHolder(getCurrentRestEnvironment());
        newCardView = createNewCardView(useButtonVisible, sender.isPresent());

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        setContentView(new SupportFooter(this, newCardView));
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        // DialogController gets first claim on every id, so 998 reaches the expiration dialog only if
        // canHandle rejects it.
        if (DialogController.canHandle(id)) {
            return dialogHelper.createDialog(this, id, args);
        } else {
            // Only reached for ids that DialogController.canHandle rejects. The dialog receives
            // this activity both as its context and as its OnExpirationSetListener.
            if (id == 998) {
                return new ExpirationDateDialog(this, this);
            } else {
                return super.onCreateDialog(id, args);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the managed expiration dialog so the activity no longer holds it once destroyed.
        removeDialog(998);
        super.onDestroy();
    }

    @Override
    public void onExpirationSet(int month, int year) {
        // The chosen month and year go to the form first; focus then moves on. Finally the managed
        // dialog is removed, so the next showDialog(998) builds a fresh one through
        // onCreateDialog.
        newCardView.onExpirationSet(month, year);
        requestCvvEditTextFocusAndShowKeyboard();
        removeDialog(998);
    }

    @Override
    public void onNewCardRequest(String cardNumber, String expirationMonth, String expirationYear, String holderName, String cvv, boolean rememberCard) {
        // Progress appears before the request is built, and each result handler removes dialog
        // 1122 when an outcome arrives.
        showProgress();
        CreateCardRequestModel.CardDetails cardDetails = new CreateCardRequestModel.CardDetails();
        // The displayed number is normalized through CardTextHelper before it is checked and sent.
        cardDetails.cardNumber = prepareCardNumber(cardNumber);
        // Plain concatenation: month "7" and year "2027" give "7/2027". The null checks for month
        // and year run only after this line.
        cardDetails.expiryDate = expirationMonth + "/" + expirationYear;
        cardDetails.holderName = holderName;
        cardDetails.cvv = cvv;
        cardDetails.rememberCard = rememberCard;
        Preconditions.checkNotNull(cardDetails.cardNumber, "Card number cannot be null.");
        Preconditions.checkNotNull(expirationYear, "Validity year cannot be null.");
        Preconditions.checkNotNull(expirationMonth, "Validity month cannot be null.");
        // Only the holder name is normalized. userId and token are never set here; userId is
        // taken from the session when the request runs.
        CreateCardRequestModel createCardRequestModel = new CreateCardRequestModel(StringUtils.normalize(cardDetails.holderName),
                cardDetails.expiryDate, cardDetails.cardNumber, cardDetails.cvv,
                cardDetails.rememberCard, cardDetails.userId, cardDetails.token);
        // A present sender selects CreateCardWithSenderRequest, whose success event returns the
        // response to the caller. Without a sender the plain request is used.
        PaymentEntrypointService.send(this, isSenderPresent(sender) ?
                new CreateCardWithSenderRequest(createCardRequestModel, sender.get()) :
                new CreateCardRequest(createCardRequestModel));
    }

    @Override
    protected void onPause() {
        paymentEventBus.unregister(this);
        super.onPause();
    }

    //This method is public so that it can be invoked by the EventBus
    @SuppressWarnings("UnusedDeclaration")
    public void onPaymentProcessEventMainThread(CreateCardSucceededEvent event) {
        // Removes dialog 1122 first and then finishes with the saved code. No data intent is
        // attached on this path.
        removeDialog(1122);
        setResult(RESULT_CODE_CARD_SAVED);
        finish();
    }

    //This method is public so that it can be invoked by the EventBus
    @SuppressWarnings("UnusedDeclaration")
    public void onPaymentProcessEventMainThread(CreateCardFailedEvent event) {
        onPaymentProcessEventFail(event);
    }

    //This method is public so that it can be invoked by the EventBus
    @SuppressWarnings("UnusedDeclaration")
    public void onPaymentProcessEventMainThread(CreateCardWithSenderSucceededEvent event) {
        removeDialog(1122);
        Intent returnIntent = new Intent();
        Bundle extras = new Bundle();
        // The response from the success event is returned to the caller under KEY_ADD_CARD_RESULT.
        extras.putParcelable(KEY_ADD_CARD_RESULT, event.response);
        returnIntent.putExtras(extras);
        setResult(RESULT_CODE_CARD_SAVED, returnIntent);
        finish();
    }

    //This method is public so that it can be invoked by the EventBus
    @SuppressWarnings("UnusedDeclaration")
    public void onPaymentProcessEventMainThread(CreateCardWithSenderFailedEvent event) {
        onPaymentProcessEventFail(event);
    }

    //This method is public so that it can be invoked by the EventBus
    @SuppressWarnings("UnusedDeclaration")
    public void onPaymentProcessEventMainThread(ShowExpirationDialogEvent event) {
        // Packs the event's month and year under the "month" and "year" keys that onPrepareDialog
        // reads.
        Bundle extras = new Bundle();
        extras.putInt("month", event.getMonth());
        extras.putInt("year", event.getYear());
        // showDialog calls onCreateDialog only while no managed instance with this id exists, but
        // it calls onPrepareDialog on every show, so the pickers are reseeded each time.
        showDialog(998, extras);
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
        super.onPrepareDialog(id, dialog, args);
        if (id == 998) {
            ExpirationDateDialog expirationDialog = (ExpirationDateDialog) dialog;
            // A missing key reads as 0. Each value is applied only when the dialog's validity
            // check accepts it against the current calendar; otherwise that picker keeps its
            // current value.
            int month = args.getInt("month", 0);
            int year = args.getInt("year", 0);
            Calendar calendar = Calendar.getInstance();

            if (expirationDialog.isValidMonth(month, calendar)) {
                expirationDialog.monthPicker.setValue(month);
            }
            if (ExpirationDateDialog.isValidYear(year, calendar)) {
                expirationDialog.yearPicker.setValue(year);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        paymentEventBus.register(this);
    }

    private void requestCvvEditTextFocusAndShowKeyboard() {
        // Looks up a fixed view id. If no such view is present, nothing happens; only focus is
        // requested here.
        View cvvEditText = findViewById(983042);
        if (cvvEditText != null) {
            cvvEditText.requestFocus();
        }
    }

    private void showProgress() {
        DialogController.showProgress(this,
                translation.translate(TranslationKey.ADDING_CARD),
                translation.translate(TranslationKey.PLEASE_WAIT), true);
    }

    private void onPaymentProcessEventFail(ErrorEvent event) {
        removeDialog(1122);
        // A null business error is treated as a connection problem and gets the check-internet
        // dialog. The early return ensures only one dialog is shown; any business error gets the
        // generic card-add error instead.
        if (event.getBusinessError() == null) {
            DialogController.show(this,
                    new DialogController.Builder().setTitle(translation.translate(TranslationKey.CONNECTION_ERROR))
                            .setMessage(translation.translate(TranslationKey.CONNECTION_ERROR_CHECK_INTERNET_AND_TRY_AGAIN))
                            .setPositiveButton(translation.translate(TranslationKey.OK)));
            return;
        }
        showError(translation.translate(TranslationKey.ERROR_DURING_CARD_ADD));
    }

    /**
     * Each missing level returns absent: no intent, no extras, or no sender key.
     * Maybe.fromNullable also covers a key stored with a null value.
     */
    private Maybe<String> getSenderFromIntent(Intent intent) {
        if (intent == null) {
            return Maybe.absent();
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return Maybe.absent();
        }
        if (!extras.containsKey(SENDER_KEY)) {
            return Maybe.absent();
        }
        String sender = extras.getString(SENDER_KEY);
        return Maybe.fromNullable(sender);
    }

    /**
     * Defaults to true at every missing level, which matches the visible button that
     * start(Activity, int) requests.
     */
    private boolean getConfigurationForUseButtonFromIntent(Intent intent) {
        if (intent == null) {
            return true;
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return true;
        }
        if (!extras.containsKey(USE_BUTTON_VISIBLE_KEY)) {
            return true;
        }
        return extras.getBoolean(USE_BUTTON_VISIBLE_KEY);
    }

    /**
     * The environment is resolved anew on each call; onCreate calls this twice, yielding two
     * separate EnvironmentHolder instances.
     */
    private RestEnvironment getCurrentRestEnvironment() {
        RestEnvironmentResolver restEnvironmentResolver = new RestEnvironmentResolver(
                new EnvironmentClassPathScanner(getApplicationInfo()));
        return restEnvironmentResolver.get(ConfigurationDataProviderHolder.getInstance(this).getEnvironment());
    }

    private boolean isSenderPresent(Maybe<String> optionalSender) {
        // A null field counts as absent, as well as an empty Maybe.
        return optionalSender != null && optionalSender.isPresent();
    }

    private NewCardView createNewCardView(boolean useButtonVisible, boolean senderPresent) {
        DrawableFactory fieldStyle = new DrawableFactory();
        // One DrawableFactory instance styles both the form fields and the NewCardView. The
        // boolean flags decide whether the Use button is shown and whether the view is in sender
        // mode.
        NewCardView view = new NewCardView(this,
                new CardFormViews(this, restClient, fieldStyle),
                Picasso.get(), fieldStyle, useButtonVisible, senderPresent);
        view.setOnNewCardRequestListener(this);
        return view;
    }

    private String prepareCardNumber(String cardNumberWithSpaces) {
        return CardTextHelper.normalizeCardNumber(cardNumberWithSpaces);
    }

    private void showError(String message) {
        // Uses the generic error title and an OK button; only the message varies by caller.
        DialogController.show(this,
                new DialogController.Builder().setTitle(translation.translate(TranslationKey.ERROR))
                        .setPositiveButton(translation.translate(TranslationKey.OK))
                        .setMessage(message));
    }
}
