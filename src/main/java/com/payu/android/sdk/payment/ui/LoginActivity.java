/*
 * Runs a login screen that shows either a login form or a password-reset form in one shared
 * container. Each form's request goes to PaymentEntrypointService, and the outcome returns as
 * events on the EventBus. onCreate builds the component graph and injects the views and helpers,
 * so nothing that uses them may run before it. The result subscribers are registered in onResume
 * and removed in onPause, so results are handled only while the screen is in front. A successful
 * login finishes the activity with result code 765 for the caller that launched it through start.
 */
package com.payu.android.sdk.payment.ui;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.widget.EditText;
import android.widget.Toast;

import com.payu.android.sdk.internal.ActivityModule;
import com.payu.android.sdk.internal.ActivityStyle;
import com.payu.android.sdk.internal.AppComponent;
import com.payu.android.sdk.internal.CryptoModule;
import com.payu.android.sdk.internal.Credentials;
import com.payu.android.sdk.internal.DialogController;
import com.payu.android.sdk.internal.DrawableFactory;
import com.payu.android.sdk.internal.ErrorMapper;
import com.payu.android.sdk.internal.EventBus;
import com.payu.android.sdk.internal.KeyguardChecker;
import com.payu.android.sdk.internal.LoginComponent;
import com.payu.android.sdk.internal.LoginComponentProvider;
import com.payu.android.sdk.internal.LoginFailedEvent;
import com.payu.android.sdk.internal.LoginSucceededEvent;
import com.payu.android.sdk.internal.LoginView;
import com.payu.android.sdk.internal.NetworkModule;
import com.payu.android.sdk.internal.Nullables;
import com.payu.android.sdk.internal.OAuthErrorCode;
import com.payu.android.sdk.internal.Maybe;
import com.payu.android.sdk.internal.PasswordResetView;
import com.payu.android.sdk.internal.Preconditions;
import com.payu.android.sdk.internal.ProcessModule;
import com.payu.android.sdk.internal.ResetPasswordFailedEvent;
import com.payu.android.sdk.internal.ResetPasswordSucceededEvent;
import com.payu.android.sdk.internal.EnvironmentHolder;
import com.payu.android.sdk.internal.StorageModule;
import com.payu.android.sdk.internal.StringUtils;
import com.payu.android.sdk.internal.SupportFooter;
import com.payu.android.sdk.internal.ThemeProvider;
import com.payu.android.sdk.internal.UiModule;
import com.payu.android.sdk.internal.UserIdentityReceivedEvent;
import com.payu.android.sdk.internal.WindowFlags;
import com.payu.android.sdk.internal.rest.model.user.UserIdentity;
import com.payu.android.sdk.internal.rest.request.oauth.OAuthLoginRequest;
import com.payu.android.sdk.internal.rest.request.user.PasswordResetRequest;
import com.payu.android.sdk.internal.rest.request.user.UserIdentityRequest;
import com.payu.android.sdk.internal.translation.Translation;
import com.payu.android.sdk.internal.translation.TranslationFactory;
import com.payu.android.sdk.internal.translation.TranslationKey;
import com.payu.android.sdk.payment.event.ErrorType;
import com.payu.android.sdk.payment.service.PaymentEntrypointService;


public class LoginActivity extends Activity {

    private static final String TAG = "LoginActivity";
    /**
     * Saved-state key that records whether the login form (true) or the reset form (false) was
     * showing.
     */
    private static final String BUNDLE_KEY_IS_LOGIN_VISIBLE = "BUNDLE_KEY_IS_LOGIN_VISIBLE";
    /**
     * Request code passed to the keyguard unlock screen and matched again in onActivityResult.
     */
    private static final int REQUEST_UNLOCK_KEY_STORE = 99;
    /**
     * The injected fields are package-private so the same-package members injector can assign
     * them; all are null until onCreate injects.
     */
    ActivityStyle<Activity> activityStyle;
    DrawableFactory drawableProvider;
    DialogController dialogCreator;
    EventBus eventBus;
    LoginView loginView;
    KeyguardChecker keyStoreUnlocker;
    PasswordResetView passwordResetView;
    EnvironmentHolder staticContentUrlProvider;
    SupportFooter contentView;
    WindowFlags windowSecureMode;

    private final Translation translation = TranslationFactory.getInstance();

    private ErrorMapper errorMapper = new ErrorMapper();


    /**
     * Handles login outcomes; it is registered only between onResume and onPause.
     */
    private Object loginEventSubscriber = new Object() {

        @SuppressWarnings("unused")
        public void onPaymentProcessEventMainThread(LoginFailedEvent event) {
            // Clears the stored sticky copy first, so registering again later does not deliver the
            // same failure twice.
            eventBus.clearSticky(LoginFailedEvent.class);
            // Removes managed dialog 1122 before the error dialog is shown.
            removeDialog(1122);
            handleLoginError(event);
        }

        @SuppressWarnings("unused")
        public void onPaymentProcessEventMainThread(LoginSucceededEvent event) {
            eventBus.clearSticky(event.getClass());
            handleSuccessfulLogin(event);
        }
    };

    /**
     * Fires when the reset form submits; the outcome comes back as ResetPassword*Event to
     * resetEventSubscriber.
     */
    private PasswordResetView.Listener passwordResetListener = new PasswordResetView.Listener() {

        @Override
        public void onPasswordResetRequest(String email) {
            dialogCreator.showProgress(LoginActivity.this,
                    translation.translate(TranslationKey.RESET_PASSWORD_PROGRESS_TITLE),
                    translation.translate(TranslationKey.RESET_PASSWORD_PROGRESS_MESSAGE),
                    true);

            PaymentEntrypointService.send(LoginActivity.this, new PasswordResetRequest(email));
        }
    };

    private Object resetEventSubscriber = new Object() {

        @SuppressWarnings({"unused", "UnusedParameters"})
        public void onPaymentProcessEventMainThread(ResetPasswordFailedEvent event) {
            removeDialog(1122);
            // The error text is chosen by getErrorString from the failure's business error and
            // error type.
            showErrorDialog(getErrorString(event));
        }

        @SuppressWarnings("UnusedParameters")
        public void onPaymentProcessEventMainThread(ResetPasswordSucceededEvent event) {
            removeDialog(1122);
            // If the reset form is still showing, going back swaps in the login form, so the email
            // field set next belongs to that form.
            if (!isOnLoginView()) {
                onBackPressed();
            }
            ((EditText) findViewById(R.id.payu_input_email)).setText(event.email);

            Toast.makeText(LoginActivity.this, translation.translate(TranslationKey.RESET_PASSWORD_SUCCESS_TOAST), Toast.LENGTH_SHORT).show();
        }
    };

    private LoginView.Listener loginRequestListener = new LoginView.Listener() {

        @Override
        public void onLoginRequest(String login, String password, boolean shouldBeMerchantUser) {

            // A merchant-user login needs the keyguard unlocked; if it is locked, the unlock
            // screen opens and the login resumes from onActivityResult instead of being sent now.
            if (shouldBeMerchantUser && (!shouldBeMerchantUser || !keyStoreUnlocker.isUnlocked())) {
                keyStoreUnlocker.requestUnlock(LoginActivity.this, REQUEST_UNLOCK_KEY_STORE);
                return;
            }

            sendLoginRequest(login, password, shouldBeMerchantUser);
        }

        // Shows a blocking progress dialog, then sends an OAuth request carrying the credentials
        // and the merchant flag; the reply arrives as LoginSucceededEvent or LoginFailedEvent.
        private void sendLoginRequest(String login, String password, boolean shouldBeMerchantUser) {
            dialogCreator.showProgress(
                    LoginActivity.this,
                    translation.translate(TranslationKey.LOG_IN_CONTINUOUS),
                    translation.translate(TranslationKey.LOG_IN_IN_PROGRESS),
                    true
            );
            OAuthLoginRequest request = new OAuthLoginRequest();
            Credentials credentials = new Credentials(login, password);
            Preconditions.checkNotNull(credentials);
            request.credentials = credentials;
            request.useMerchantUser = shouldBeMerchantUser;
            PaymentEntrypointService.send(LoginActivity.this, request);
        }

        @Override
        public void onResetRequest(String email) {
            setTitle(translation.translate(TranslationKey.RESET_PASSWORD_TITLE));
            passwordResetView.setMail(email);
            contentView.replaceContent(passwordResetView);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The retry depends on the unlocker's current state, not on resultCode; clicking the login
        // view again repeats onLoginRequest with the form's current values.
        if (requestCode == REQUEST_UNLOCK_KEY_STORE && keyStoreUnlocker.isUnlocked()) {
            loginView.loginClickListener.onClick(loginView);
        }
    }

    @Override
    public void onBackPressed() {
        // From the reset form, Back returns to the login form and restores its title instead of
        // closing the activity.
        if (isOnLoginView()) {
            super.onBackPressed();
        } else {
            setTitle(translation.translate(TranslationKey.LOGGING_IN_TO_PAYU));
            contentView.replaceContent(loginView);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before any view is inflated or the content view is attached.
        setTheme(ThemeProvider.getInstance().getThemeResId());

        // Builds the dependency graph and injects this activity's fields.
        AppComponent.Builder appComponentBuilder = AppComponent.builder();
        appComponentBuilder.activityModule = Preconditions.checkNotNull(new ActivityModule(this));
        if (appComponentBuilder.activityModule == null) {
            throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
        }
        // Any module left unset on the builder falls back to a fresh default instance.
        if (appComponentBuilder.networkModule == null) {
            appComponentBuilder.networkModule = new NetworkModule();
        }
        if (appComponentBuilder.storageModule == null) {
            appComponentBuilder.storageModule = new StorageModule();
        }
        if (appComponentBuilder.cryptoModule == null) {
            appComponentBuilder.cryptoModule = new CryptoModule();
        }
        if (appComponentBuilder.processModule == null) {
            appComponentBuilder.processModule = new ProcessModule();
        }
        AppComponent appComponent = new AppComponent(appComponentBuilder);

        LoginComponent.Builder loginComponentBuilder = LoginComponent.builder();
        loginComponentBuilder.uiModule = Preconditions.checkNotNull(new UiModule(this));
        loginComponentBuilder.loginComponentProvider = Preconditions.checkNotNull(appComponent);
        if (loginComponentBuilder.uiModule == null) {
            throw new IllegalStateException(UiModule.class.getCanonicalName() + " must be set");
        }
        if (loginComponentBuilder.loginComponentProvider == null) {
            throw new IllegalStateException(LoginComponentProvider.class.getCanonicalName() + " must be set");
        }
        // Injection fills every field used below, so the calls after it depend on it running
        // first.
        new LoginComponent(loginComponentBuilder).inject(this);
        windowSecureMode.applySecureFlags(getWindow());

        // Asks for the stored user identity; the reply reaches
        // onPaymentProcessEventMainThread(UserIdentityReceivedEvent) and may prefill the email.
        PaymentEntrypointService.send(this, new UserIdentityRequest());
        setTitle(translation.translate(TranslationKey.LOGGING_IN_TO_PAYU));
        activityStyle.apply(this);
        loginView.setOnLoginRequestListener(loginRequestListener);
        passwordResetView.setOnPasswordResetRequestListener(passwordResetListener);
        contentView.replaceContent(loginView);

        enableAnimationsForIcs();
        setContentView(contentView);
    }

    /**
     * Gives the container a LayoutTransition, so swapping between the login and reset forms is
     * animated.
     */
    private void enableAnimationsForIcs() {
        contentView.setLayoutTransition(new LayoutTransition());
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        // Dialog ids that DialogController recognises are built by it; any other id goes to the
        // default Activity handling.
        return DialogController.canHandle(id)
                ? dialogCreator.createDialog(this, id, args)
                : super.onCreateDialog(id, args);
    }

    @Override
    protected void onPause() {
        eventBus.unregister(loginEventSubscriber);
        eventBus.unregister(resetEventSubscriber);
        // Unregisters in the reverse pairing of onResume, so no event handler runs while the
        // activity is paused.
        eventBus.unregister(this);
        super.onPause();
    }

    @SuppressWarnings("unused")
    public void onPaymentProcessEventMainThread(UserIdentityReceivedEvent event) {
        UserIdentity data = event.userIdentity;
        EditText emailInput = (EditText) findViewById(R.id.payu_input_email);

        // Fills the email only when the field exists and is blank, so text the user already typed
        // is never overwritten.
        if ((emailInput != null) && StringUtils.isBlank(emailInput.getText().toString())) {
            emailInput.setText(data.email);
        }
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
        super.onPrepareDialog(id, dialog, args);
        dialogCreator.prepareDialog(id, dialog, args);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // onCreate always installs the login form, so only the reset case needs restoring here.
        if (!savedInstanceState.getBoolean(BUNDLE_KEY_IS_LOGIN_VISIBLE)) {
            contentView.replaceContent(passwordResetView);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        eventBus.register(loginEventSubscriber, false, 0);
        eventBus.register(resetEventSubscriber, false, 0);
        // The activity itself is registered with flag true, unlike the two subscriber objects; it
        // receives UserIdentityReceivedEvent.
        eventBus.register(this, true, 0);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(BUNDLE_KEY_IS_LOGIN_VISIBLE, isOnLoginView());
        super.onSaveInstanceState(outState);
    }

    /**
     * Chooses the message in priority order: a USER_NOT_EXISTS business error wins, then a
     * NETWORK_ERROR type, and anything else gets the generic reset error.
     */
    private String getErrorString(ResetPasswordFailedEvent event) {

        TranslationKey translationKey;
        Object businessError = event.getBusinessError();

        if (ResetPasswordFailedEvent.BusinessError.USER_NOT_EXISTS.equals(businessError)) {
            translationKey = TranslationKey.RESET_PASSWORD_USER_NOT_EXISTS;
        } else if (ErrorType.NETWORK_ERROR.equals(event.getType())) {
            translationKey = TranslationKey.CONNECTION_ERROR_CHECK_INTERNET_AND_TRY_AGAIN;
        } else {
            translationKey = TranslationKey.RESET_PASSWORD_GENERIC_ERROR;
        }
        return translation.translate(translationKey);
    }

    private void handleLoginError(LoginFailedEvent event) {
        Maybe<CharSequence> errorMessage;
        // With a business error, the OAuth code is looked up in ERROR_KEYS, falls back to
        // DEFAULT_ERROR_KEY when unmapped, and is rendered as HTML. Without one, the
        // connection-error text is used, and a null translation shows no dialog.
        if (event.getBusinessError() != null) {
            OAuthErrorCode errorCode = (OAuthErrorCode) event.getBusinessError();
            errorMessage = Maybe.of(Html.fromHtml(errorMapper.translation.translate(
                    Nullables.firstNonNull(ErrorMapper.ERROR_KEYS.get(errorCode), ErrorMapper.DEFAULT_ERROR_KEY))));
        } else {
            errorMessage = Maybe.ofNullable(translation.translate(TranslationKey.CONNECTION_ERROR_CHECK_INTERNET_AND_TRY_AGAIN));
        }

        if (errorMessage.isPresent()) {
            showErrorDialog(errorMessage.get());
        }
    }

    private void handleSuccessfulLogin(LoginSucceededEvent event) {
        finishWithCode(765);
    }

    /**
     * Decides by whether the container's first child is loginView.
     */
    private boolean isOnLoginView() {
        return contentView.getChildAt(0).equals(loginView);
    }

    private void showErrorDialog(CharSequence message) {
        DialogController.show(
                this,
                new DialogController.Builder()
                        .setTitle(this.translation.translate(TranslationKey.LOGIN_ERROR))
                        .setMessage(message)
                        .setPositiveButton(this.translation.translate(TranslationKey.OK))
        );
    }


    /**
     * Launches with startActivityForResult, so the caller's onActivityResult receives requestCode
     * together with 765 after a successful login.
     */
    static void start(Activity parentActivity, int requestCode) {
        Intent intent = new Intent(parentActivity, LoginActivity.class);
        parentActivity.startActivityForResult(intent, requestCode);
    }

    private void finishWithCode(int resultCode) {
        setResult(resultCode);
        finish();
    }

}
