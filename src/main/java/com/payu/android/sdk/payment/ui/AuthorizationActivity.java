/*
 * Runs the authorization step of a payment after it has started. On first creation it posts the
 * AuthorizationEvent from the launching intent while this activity is registered on the event bus,
 * and the matching onPaymentProcessEventMainThread handler decides the next step. That step is one
 * of the CVV entry screen, web strong authorization in StrongAuthorizationActivity, a warning
 * dialog with dialog id 1, or an external activity started for request code 998.
 * authorizationDetails is set by those handlers and read by cancelPayment, onCvvRequest and the
 * strong-authorization paths. It is saved with cvvModeActive across recreation. Bus registration
 * is paired: onResume/onPause, plus short register/unregister brackets around synchronous work.
 */
package com.payu.android.sdk.payment.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.payu.android.sdk.internal.AsyncOperation;
import com.payu.android.sdk.internal.CantDoCallback;
import com.payu.android.sdk.internal.DialogController;
import com.payu.android.sdk.internal.DrawableFactory;
import com.payu.android.sdk.internal.EnvironmentHolder;
import com.payu.android.sdk.internal.EventBus;
import com.payu.android.sdk.internal.EventBusProvider;
import com.payu.android.sdk.internal.EventNotifier;
import com.payu.android.sdk.internal.IntentHelper;
import com.payu.android.sdk.internal.Maybe;
import com.payu.android.sdk.internal.PackageResolver;
import com.payu.android.sdk.internal.PaymentFailedNotice;
import com.payu.android.sdk.internal.PaymentFinishedEvent;
import com.payu.android.sdk.internal.PaymentMethodHolder;
import com.payu.android.sdk.internal.RestUrlResolver;
import com.payu.android.sdk.internal.SessionManager;
import com.payu.android.sdk.internal.ThemeProvider;
import com.payu.android.sdk.internal.WindowFlags;
import com.payu.android.sdk.internal.configuration.ConfigurationDataProviderHolder;
import com.payu.android.sdk.internal.configuration.EnvironmentClassPathScanner;
import com.payu.android.sdk.internal.configuration.RestEnvironmentResolver;
import com.payu.android.sdk.internal.CvvView;
import com.payu.android.sdk.internal.event.AuthorizationDetails;
import com.payu.android.sdk.internal.event.CvvAuthorizationEvent;
import com.payu.android.sdk.internal.event.PaymentSuccessInternalEvent;
import com.payu.android.sdk.internal.event.WebAuthorizationEvent;
import com.payu.android.sdk.internal.payment.authorization.event.AuthorizationEvent;
import com.payu.android.sdk.internal.payment.method.strategy.PexStrongAuthorizationInApplication;
import com.payu.android.sdk.internal.rest.environment.RestEnvironment;
import com.payu.android.sdk.internal.rest.request.payment.CancelPaymentRequest;
import com.payu.android.sdk.internal.rest.request.payment.CvvRequest;
import com.payu.android.sdk.internal.translation.Translation;
import com.payu.android.sdk.internal.translation.TranslationFactory;
import com.payu.android.sdk.internal.translation.TranslationKey;
import com.payu.android.sdk.payment.event.PaymentFailedEvent;
import com.payu.android.sdk.payment.model.OrderPaymentResult;
import com.payu.android.sdk.payment.model.PaymentMethodDescription;
import com.payu.android.sdk.payment.service.PaymentEntrypointService;
import com.squareup.picasso.Picasso;


public class AuthorizationActivity extends Activity implements
        CvvView.OnCvvRequestListener,
        DialogController.CancelListener,
        DialogController.NeutralButtonListener,
        DialogController.PositiveButtonListener {

    private static final String TAG = "AuthorizationActivity";


    private final Translation translation = TranslationFactory.getInstance();
    private RestUrlResolver restUrlResolver;
    private DialogController dialogs;
    private CvvView cvvView;
    private AuthorizationIntentExtractor intentExtractor;
    private EventBus eventBus;
    private EventNotifier eventPublisher;
    private SessionManager progressIndicator;
    /**
     * Filled by each authorization handler or restored from saved state. cancelPayment
     * dereferences it, so it must be set before any cancel path runs.
     */
    private AuthorizationDetails authorizationDetails;
    private IntentHelper activityResolver;

    /**
     * Set by showCvvDialog and saved in onSaveInstanceState, so a recreated activity reopens the
     * CVV screen instead of reposting the authorization event.
     */
    private boolean cvvModeActive = false;

    /**
     * Handed to CantDoCallback as its fallback action. If run, it leads to the warning dialog, or
     * straight to web authorization when the payment method cannot be changed.
     */
    private CantDoCallback.Action strongAuthorizationCallback = new CantDoCallback.Action() {
        @Override
        public void perform() {
            showStrongAuthorizationWarning();
        }
    };

    /**
     * The sticky notice is removed so the sticky delivery on the next onResume registration does
     * not show the toast again. The activity stays open after the toast.
     */
    public void onPaymentProcessEventMainThread(PaymentFailedNotice notice) {
        eventBus.removeStickyEvent(notice.getClass());
        removeDialog(1122);
        Toast.makeText(this, translation.translate(TranslationKey.CONNECTION_ERROR_TRY_AGAIN_LATER),
                Toast.LENGTH_LONG).show();
    }

    public void onPaymentProcessEventMainThread(final PaymentFinishedEvent ignored) {
        progressIndicator.logout();
        dismissProgressAndFinish();
    }

    /**
     * Details are stored before the CVV screen opens, because onCvvRequest reads continueUrl from
     * them and cancelPayment reads orderId.
     */
    public void onPaymentProcessEventMainThread(CvvAuthorizationEvent event) {
        eventBus.removeStickyEvent(event.getClass());
        progressIndicator.logout();
        authorizationDetails = event.authorizationDetails;
        removeDialog(1122);
        showCvvDialog();
    }

    public void onPaymentProcessEventMainThread(PaymentSuccessInternalEvent ignored) {
        progressIndicator.logout();
        dismissProgressAndFinish();
    }

    public void onPaymentProcessEventMainThread(WebAuthorizationEvent event) {
        eventBus.removeStickyEvent(event.getClass());
        progressIndicator.logout();
        removeDialog(1122);
        authorizationDetails = event.authorizationDetails;

        // equals is called on the constant, so a null paymentAuthorization counts as not
        // PAY_BY_LINK and takes the warning path.
        boolean willHandleAuthorizationInWebOnly = OrderPaymentResult.PaymentAuthorization.PAY_BY_LINK
                .equals(authorizationDetails.paymentAuthorization);

        if (willHandleAuthorizationInWebOnly) {
            startWebStrongAuthorizationWithCurrentAuthorizationDetails();
        } else {
            showStrongAuthorizationWarning();
        }

    }

    /**
     * A cancel from the CVV view cancels the order on the server, publishes the CANCELED failure,
     * then closes this activity.
     */
    public void onPaymentProcessEventMainThread(CvvView.UserCancelEvent cancel) {
        eventBus.removeStickyEvent(cancel.getClass());
        cancelPayment();
        finish();
    }

    public void onPaymentProcessEventMainThread(PexStrongAuthorizationInApplication event) {
        eventBus.removeStickyEvent(event.getClass());

        progressIndicator.logout();
        authorizationDetails = event.authorizationDetails;

        // The result comes back through onActivityResult with request code 998.
        // authorizationDetails is stored first because postPexAuthorizationPaymentResult builds
        // its AsyncOperation from it.
        Intent intent = IntentHelper.buildViewIntent(event.processingEvent);
        startActivityForResult(intent, 998);
    }

    private void showStrongAuthorizationWarning() {
        // Dialog 1 offers two choices: neutral continues to web authorization and positive
        // switches payment method. Cancelling it cancels the payment (see the onDialog*
        // callbacks). Without permission to change method, the dialog is skipped.
        if (intentExtractor.canChangePaymentMethod()) {
            DialogController.show(this,
                    new DialogController.Builder()
                            .setTitle(translation.translate(TranslationKey.STRONG_AUTHORIZATION_WARNING))
                            .setMessage(translation.translate(TranslationKey.STRONG_AUTHORIZATION_WARNING_TEXT))
                            .setNeutralButton(
                                    translation.translate(TranslationKey.STRONG_AUTHORIZATION_WARNING_CONTINUE)
                            )
                            .setPositiveButton(
                                    translation.translate(TranslationKey.STRONG_AUTHORIZATION_WARNING_CHANGE_PAYMENT_METHOD_CHANGE)
                            )
                            .setDialogId(1)
            );
        } else {
            startWebStrongAuthorizationWithCurrentAuthorizationDetails();
        }
    }

    private void startWebStrongAuthorizationWithCurrentAuthorizationDetails() {
        // finish only schedules this activity to close, so it still serves as the context for
        // starting the next one.
        finish();
        StrongAuthorizationActivity.start(this, authorizationDetails);
    }

    private void dismissProgressAndFinish() {
        removeDialog(1122);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // onActivityResult arrives before onResume, while the onPause unregister is still in
        // effect. The temporary registration keeps the activity registered while the result is
        // handled and posted.
        eventBus.register(this, false, 0);
        onPexStrongAuthorizationPaymentResult(requestCode, resultCode, data);
        eventBus.unregister(this);
    }

    private void onPexStrongAuthorizationPaymentResult(
            int requestCode, int resultCode, Intent data
    ) {
        // Other request codes are ignored.
        if (requestCode == 998) {
            String tag = IntentHelper.TAG;
            IntentHelper.CallbackResult callbackResult =
                    IntentHelper.CallbackResult.fromCode(resultCode);
            IntentHelper.UserCancelReason userCancelReason;
            // A cancel reason is read only for a CANT_DO result carrying a "userchoice" extra;
            // every other result gets UC_UNKNOWN. Example: CANT_DO with the UC_ABORT code becomes
            // ERROR below, while CANT_DO with any other reason stays CANT_DO.
            if(callbackResult == IntentHelper.CallbackResult.CANT_DO
                    && data != null
                    && data.hasExtra("userchoice")) {
                userCancelReason = IntentHelper.UserCancelReason.fromCode(
                        data.getIntExtra("userchoice",
                                IntentHelper.UserCancelReason.UC_UNKNOWN.getCode())
                );
            } else {
                userCancelReason = IntentHelper.UserCancelReason.UC_UNKNOWN;
            }
            if(userCancelReason == IntentHelper.UserCancelReason.UC_ABORT) {
                callbackResult = IntentHelper.CallbackResult.ERROR;
            }

            postPexAuthorizationPaymentResult(callbackResult);
        }
    }

    private void postPexAuthorizationPaymentResult(IntentHelper.CallbackResult callbackResult) {
        // The result dispatches itself to the CantDoCallback, which is built over the stored
        // details, the notifier and the fallback action.
        callbackResult.accept(
                new CantDoCallback(
                        new AsyncOperation(authorizationDetails),
                        eventPublisher,
                        strongAuthorizationCallback
                )
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme and window features are set before super.onCreate and before any content view,
        // because Android requires requestWindowFeature before content is added.
        configureTheme();
        new WindowFlags().applySecureFlags(getWindow());
        super.onCreate(savedInstanceState);

        intentExtractor = new AuthorizationIntentExtractor(getIntent());

        EventBusProvider eventBusHolder = new EventBusProvider();
        eventBus = eventBusHolder.getInstance();
        eventPublisher = new EventNotifier(eventBus);
        // Each getCurrentRestEnvironment call builds a new resolver from the current
        // configuration. The URL resolver and the CVV view each get their own result.
        restUrlResolver = new RestUrlResolver(getCurrentRestEnvironment());
        cvvView = new CvvView(this, Picasso.get(), eventBus,
                new DrawableFactory(),
                new EnvironmentHolder(getCurrentRestEnvironment())
        );
        activityResolver = new IntentHelper(getPackageManager());
        dialogs = new DialogController();
        // This activity answers all three dialog callbacks and tells dialogs apart by id.
        dialogs.neutralListener = this;
        dialogs.cancelListener = this;
        dialogs.positiveListener = this;

        progressIndicator = SessionManager.create(this);

        // This runs last because the handlers it can trigger use the bus, notifier, CVV view and
        // dialogs created above.
        continueAuthorization(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("EXTRA_AUTHORIZATION_DETAILS", authorizationDetails);
        outState.putBoolean("BUNDLE_IS_IN_CVV_MODE", cvvModeActive);
        super.onSaveInstanceState(outState);
    }

    private void continueAuthorization(Bundle savedInstanceState) {
        // A fresh start replays the intent's event. A restore only reads back the saved details,
        // so the authorization request is not repeated.
        if (savedInstanceState == null) {
            eventBus.register(this, false, 0);
            AuthorizationEvent event = intentExtractor.getAuthorizationEvent();
            event.post(eventBus);
            eventBus.unregister(this);
        } else {
            authorizationDetails = getSavedAuthorizationDetails(savedInstanceState);
        }
        // This is false on a fresh start because the bundle is null, so only a recreation that was
        // in CVV mode reopens the CVV screen.
        if (isCvvModeSaved(savedInstanceState)) {
            showCvvDialog();
        }
    }

    private boolean isCvvModeSaved(Bundle savedInstanceState) {
        return savedInstanceState != null
                && savedInstanceState.getBoolean("BUNDLE_IS_IN_CVV_MODE", false);
    }

    private AuthorizationDetails getSavedAuthorizationDetails(Bundle savedInstanceState) {
        return savedInstanceState.getParcelable("EXTRA_AUTHORIZATION_DETAILS");
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
        super.onPrepareDialog(id, dialog, args);
        dialogs.prepareDialog(id, dialog, args);
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        // Ids that DialogController does not handle fall through to the platform default.
        if (DialogController.canHandle(id)) {
            return dialogs.createDialog(this, id, args);
        } else {
            return super.onCreateDialog(id, args);
        }
    }

    private void configureTheme() {
        setTheme(ThemeProvider.getInstance().getThemeResId());
        Window window = getWindow();
        // FLAG_NOT_TOUCH_MODAL passes touches outside the window to windows behind it.
        // FLAG_WATCH_OUTSIDE_TOUCH still reports them here as ACTION_OUTSIDE, which onTouchEvent
        // consumes.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        window.setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager
                .LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Bus events reach this activity while it is in the foreground, and sticky events posted
        // while it was paused are delivered on registration. Registration is
        // paired with the unregister in onPause.
        eventBus.register(this, true, 0);
    }

    @Override
    protected void onPause() {
        eventBus.unregister(this);
        super.onPause();
    }

    @Override
    public void onDialogCancel(DialogController.DialogHost host, int dialogId) {
        // Only the strong-authorization warning uses id 1. Dismissing it is treated as abandoning
        // the payment.
        if (dialogId == 1) {
            cancelPayment();
            finish();
        }
    }

    @Override
    public void onDialogNeutralButtonPress(DialogController.DialogHost host, int dialogId) {
        if (dialogId == 1) {
            startWebStrongAuthorizationWithCurrentAuthorizationDetails();
        }
    }

    @Override
    public void onDialogPositiveButtonPress(DialogController.DialogHost host, int dialogId) {
        // The payment is cancelled and the activity finished before the method list is resolved.
        // If the host package has no PaymentMethodListActivity, the exception is thrown after the
        // cancellation has already been sent.
        if (dialogId == 1) {
            cancelPayment();
            finish();

            PackageResolver packageResolver = new PackageResolver(getPackageManager());
            String packageName = getPackageName();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setClassName(packageName, "com.payu.android.sdk.payment.ui.PaymentMethodListActivity");
            if (packageResolver.packageManager.resolveActivity(intent, 0) == null) {
                throw new UnsupportedOperationException(
                        "Authorization module does not allow to change payment method");
            }
            startActivity(intent);
        }
    }

    private void cancelPayment() {
        // A missing orderId becomes null in the request. The PaymentFailedEvent with CANCELED goes
        // out through the notifier in every case.
        PaymentEntrypointService.send(this, new CancelPaymentRequest(authorizationDetails.orderId.orNull()));
        eventPublisher.publish(new PaymentFailedEvent(PaymentFailedEvent.PaymentError.CANCELED));
    }

    @Override
    public void onBackPressed() {
        // Backing out at any stage counts as cancelling the payment.
        super.onBackPressed();
        cancelPayment();
    }

    @Override
    public void onCvvRequest(String cvv) {
        // The continue URL from the CVV authorization details is resolved against the current REST
        // environment. It is then sent with the entered CVV through PaymentEntrypointService.
        showProgress();
        String url = authorizationDetails.continueUrl.get();
        String continuationUrl = restUrlResolver.resolve(url);
        CvvRequest cvvRequest = new CvvRequest(Uri.parse(continuationUrl), cvv, authorizationDetails);
        PaymentEntrypointService.send(this, cvvRequest);
    }

    private void showProgress() {
        DialogController.showProgress(this,
                translation.translate(TranslationKey.PAYMENT_STARTED),
                translation.translate(TranslationKey.PLEASE_WAIT),
                false);
    }

    private void showCvvDialog() {
        cvvModeActive = true;
        cvvView.setOnCvvRequestListener(this);
        setupPaymentMethodDescriptionInCvv();
        setContentView(cvvView);
        // The keyboard is requested visible so the CVV can be typed at once.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    private void setupPaymentMethodDescriptionInCvv() {
        // The card name and image come from the shared payment-method holder. Without a
        // description, the view's container is hidden, and a missing image URI is passed on as
        // null.
        Maybe<PaymentMethodDescription> methodDescriptionMaybe =
                Maybe.fromNullable(PaymentMethodHolder.InstanceHolder.getInstance().paymentMethodDescription);
        if (methodDescriptionMaybe.isPresent()) {
            PaymentMethodDescription paymentMethodDescription = methodDescriptionMaybe.get();
            cvvView.setCardDescription(paymentMethodDescription.getDisplayName());
            Maybe<String> imageUri = Maybe.fromNullable(paymentMethodDescription.getImageUri());
            cvvView.setImageUrl(imageUri.orNull());
        } else {
            cvvView.container.setVisibility(View.GONE);
        }
    }

    private RestEnvironment getCurrentRestEnvironment() {
        return new RestEnvironmentResolver(
                new EnvironmentClassPathScanner(getApplicationInfo()))
                .get(ConfigurationDataProviderHolder.getInstance(this).getEnvironment());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Outside touches are reported as handled and are never passed to the default Activity
        // handling.
        return event.getActionMasked() == MotionEvent.ACTION_OUTSIDE || super.onTouchEvent
                (event);
    }

    @Override
    protected void onDestroy() {
        // Dialogs shown through DialogController are dismissed with the activity.
        DialogController.dismiss(this);
        super.onDestroy();
    }

    public static void startAuthorization(Context context, boolean canChangePaymentMethod, AuthorizationEvent event) {
        // onCreate reads this intent through AuthorizationIntentExtractor.
        Intent authorizationIntent = new Intent(context, AuthorizationActivity.class);
        authorizationIntent.putExtra("EXTRA_AUTHORIZATION_EVENT", event);
        authorizationIntent.putExtra("auth.can_change_payment_method", canChangePaymentMethod);
        context.startActivity(authorizationIntent);
    }

}
