/*
 * Shows a progress screen while a payment for an Order runs, then closes or hands off to
 * authorization when the outcome arrives as an event. startPayment stores the order in the intent.
 * onCreate applies the theme and window flags before super.onCreate, then sends a single
 * PaymentRequest, guarded by paymentStarted. That flag survives recreation through
 * onSaveInstanceState. The event handlers run only between onResume and onPause: success and
 * failure log the session out and finish, while web, CVV and in-application strong-authorization
 * events finish and start AuthorizationActivity.
 */
package com.payu.android.sdk.payment.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.payu.android.sdk.internal.DialogController;
import com.payu.android.sdk.internal.EventBus;
import com.payu.android.sdk.internal.EventBusProvider;
import com.payu.android.sdk.internal.PaymentFailureInternalEvent;
import com.payu.android.sdk.internal.event.CvvAuthorizationEvent;
import com.payu.android.sdk.internal.event.PaymentSuccessInternalEvent;
import com.payu.android.sdk.internal.event.WebAuthorizationEvent;
import com.payu.android.sdk.internal.SessionManager;
import com.payu.android.sdk.internal.ThemeProvider;
import com.payu.android.sdk.internal.WindowFlags;
import com.payu.android.sdk.internal.payment.authorization.event.AuthorizationEvent;
import com.payu.android.sdk.internal.payment.method.strategy.PexStrongAuthorizationInApplication;
import com.payu.android.sdk.internal.rest.request.payment.PaymentRequest;
import com.payu.android.sdk.internal.Preconditions;
import com.payu.android.sdk.internal.translation.Translation;
import com.payu.android.sdk.internal.translation.TranslationFactory;
import com.payu.android.sdk.internal.translation.TranslationKey;
import com.payu.android.sdk.payment.model.Order;
import com.payu.android.sdk.payment.service.PaymentEntrypointService;

/**
 * Activity responsible for displaying user his payment progress.
 */
public class PaymentActivity extends Activity {

    private final Translation translation = TranslationFactory.getInstance();

    /**
     * Becomes true once the request is sent and is restored from saved state, so a recreated
     * activity does not send the payment again.
     */
    private boolean paymentStarted;
    private DialogController dialogHelper;
    /**
     * Logged out on both terminal outcomes, success and failure, before the activity finishes.
     */
    private SessionManager orderAuthorizer;
    private EventBus eventBusRegistrar;

    /**
     * Opens activity and starts the payment process with provided order data.
     *
     * @param hostActivity context used to start PaymentActivity.
     * @param order        order to be processed
     */
    public static void startPayment(Context hostActivity, Order order) {
        // Rejects a null order before the activity is started.
        Preconditions.checkArgument(order != null, "Order must be provided.");

        Intent intent = new Intent(hostActivity, PaymentActivity.class);
        // The key must match the one read in getOrderFromIntent.
        intent.putExtra("EXTRA_ORDER", order);

        // Started without a request code, so this activity returns no result to the caller.
        hostActivity.startActivity(intent);
    }

    /**
     * Called before super.onCreate and before any content is set, which requestWindowFeature
     * requires.
     */
    private void configureTheme() {
        setTheme(ThemeProvider.getInstance().getPaymentTheme());
        // FLAG_NOT_TOUCH_MODAL lets touches outside this window reach the windows behind it.
        // FLAG_WATCH_OUTSIDE_TOUCH delivers ACTION_OUTSIDE events to onTouchEvent.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    private void dismissProgressAndFinish() {
        removeDialog(1122);

        finish();
    }

    private Order getOrderFromIntent(Intent intent) {
        // Returns null when the extra is absent.
        return intent.getParcelableExtra("EXTRA_ORDER");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        configureTheme();
        new WindowFlags().applySecureFlags(getWindow());

        super.onCreate(savedInstanceState);
        eventBusRegistrar = new EventBusProvider().getEventBus();
        dialogHelper = new DialogController();
        orderAuthorizer = SessionManager.create(this);
        // State is restored before startPayment runs. After a rotation the saved flag is true, so
        // no second PaymentRequest is sent.
        restoreInstanceState(savedInstanceState);
        startPayment();
    }

    private void restoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            paymentStarted = savedInstanceState.getBoolean("EXTRA_PAYMENT_STARTED");
        }
    }

    private void startPayment() {
        if (!paymentStarted) {
            // The request is sent, the progress dialog is shown, and only then is the flag set,
            // all inside the guard.
            PaymentEntrypointService.send(this, new PaymentRequest(getOrderFromIntent(getIntent())));
            showProgress();
            paymentStarted = true;
        }
    }

    private void showProgress() {
        DialogController.showProgress(this,
                translation.translate(TranslationKey.PAYMENT_STARTED),
                translation.translate(TranslationKey.PLEASE_WAIT),
                false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true for touches outside the window, so the superclass never handles them.
        return event.getActionMasked() == MotionEvent.ACTION_OUTSIDE || super.onTouchEvent(event);
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        if (DialogController.canHandle(id)) {
            return dialogHelper.createDialog(this, id, args);
        } else {
            return super.onCreateDialog(id, args);
        }
    }

    @Override
    protected void onDestroy() {
        // Closes any dialog DialogController is showing before the activity is torn down.
        DialogController.dismiss(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        eventBusRegistrar.unregister(this);
        super.onPause();
    }

    //This method is public so that it can be invoked by the EventBus
    @SuppressWarnings("UnusedDeclaration")
    public void onPaymentProcessEventMainThread(PaymentSuccessInternalEvent event) {
        // Logs out before removing dialog 1122 and finishing.
        orderAuthorizer.logout();
        dismissProgressAndFinish();
    }

    //This method is public so that it can be invoked by the EventBus
    @SuppressWarnings("UnusedDeclaration")
    public void onPaymentProcessEventMainThread(WebAuthorizationEvent event) {
        startStrongAuthorization(event);
    }

    private void startStrongAuthorization(AuthorizationEvent event) {
        // Finishes first, then starts AuthorizationActivity with the event. The CVV and
        // in-application strong-authorization handlers below take the same route.
        finish();
        AuthorizationActivity.startAuthorization(this, true, event);
    }

    //This method is public so that it can be invoked by the EventBus
    @SuppressWarnings("UnusedDeclaration")
    public void onPaymentProcessEventMainThread(PaymentFailureInternalEvent event) {
        orderAuthorizer.logout();
        dismissProgressAndFinish();
    }

    //This method is public so that it can be invoked by the EventBus
    @SuppressWarnings("UnusedDeclaration")
    public void onPaymentProcessEventMainThread(CvvAuthorizationEvent event) {
        startStrongAuthorization(event);
    }

    //This method is public so that it can be invoked by the EventBus
    @SuppressWarnings("UnusedDeclaration")
    public void onPaymentProcessEventMainThread(PexStrongAuthorizationInApplication event) {
        startStrongAuthorization(event);
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
        super.onPrepareDialog(id, dialog, args);
        // Every dialog id is passed on to DialogController.prepareDialog after the superclass
        // runs.
        dialogHelper.prepareDialog(id, dialog, args);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration mirrors the unregister call in onPause, so events are delivered only while
        // the activity is resumed.
        eventBusRegistrar.register(this, false, 0);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved under the key that restoreInstanceState reads.
        outState.putBoolean("EXTRA_PAYMENT_STARTED", paymentStarted);
        super.onSaveInstanceState(outState);
    }
}
