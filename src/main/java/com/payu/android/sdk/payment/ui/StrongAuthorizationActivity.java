/*
 * Loads the payment server's authorization page in an AuthorizationView and turns the view's
 * outcome into merchant events. The AuthorizationDetails passed to start travel as an intent extra
 * and are read back in onCreate. On a first creation, the presence of post parameters picks
 * PostAuthorizationHandler, and their absence picks UrlAuthorizationHandler; the chosen handler
 * drives the view. For every result one success or failure event is posted, then
 * PaymentFinishedEvent, and the activity finishes. The back key is handled as a cancel.
 */
package com.payu.android.sdk.payment.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.payu.android.sdk.internal.AuthorizationHandler;
import com.payu.android.sdk.internal.AuthorizationView;
import com.payu.android.sdk.internal.EventBusProvider;
import com.payu.android.sdk.internal.EventNotifier;
import com.payu.android.sdk.internal.Maybe;
import com.payu.android.sdk.internal.PaymentFinishedEvent;
import com.payu.android.sdk.internal.PostAuthorizationHandler;
import com.payu.android.sdk.internal.UrlAuthorizationHandler;
import com.payu.android.sdk.internal.WindowFlags;
import com.payu.android.sdk.internal.event.AuthorizationDetails;
import com.payu.android.sdk.internal.rest.request.payment.CancelPaymentRequest;
import com.payu.android.sdk.payment.event.PaymentFailedEvent;
import com.payu.android.sdk.payment.event.PaymentSuccessEvent;
import com.payu.android.sdk.payment.service.PaymentEntrypointService;

/**
 * Authorizes a payment on the payment server's web page (3-D Secure, pay by link), then reports
 * the result to the merchant.
 */
public class StrongAuthorizationActivity extends Activity implements AuthorizationView.AuthorizationListener {

    /**
     * Read from the intent on every onCreate and dereferenced without a null check, so the
     * activity has to be opened through start.
     */
    private AuthorizationDetails authorizationDetails;
    private EventNotifier eventNotifier;

    public static void start(Context context, AuthorizationDetails authorizationDetails) {
        Intent intent = new Intent(context, StrongAuthorizationActivity.class);
        // The key must match the one onCreate reads.
        intent.putExtra("EXTRA_AUTHORIZATION_DETAILS", authorizationDetails);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applied before super.onCreate and setContentView, so the window has the flags before any
        // content is attached to it.
        new WindowFlags().applySecureFlags(getWindow());
        super.onCreate(savedInstanceState);
        authorizationDetails = getIntent().getParcelableExtra("EXTRA_AUTHORIZATION_DETAILS");
        eventNotifier = new EventNotifier(new EventBusProvider().getEventBus());
        AuthorizationView authorizationView = new AuthorizationView(this, authorizationDetails.continueUrl.orNull());
        authorizationView.listener = Maybe.<AuthorizationView.AuthorizationListener>of(this);
        setContentView(authorizationView);
        // Only a fresh start hands the view to a handler; after recreation from saved state this
        // code does not load the page again.
        if (savedInstanceState == null) {
            AuthorizationHandler handler = authorizationDetails.postParameters.isPresent()
                    ? new PostAuthorizationHandler() : new UrlAuthorizationHandler();
            handler.handle(authorizationView, authorizationDetails);
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving by back goes through the same path as a cancelled authorization, so it also asks
        // the server to cancel the order.
        onAuthorizationFinished(AuthorizationView.AuthorizationResult.CANCEL);
    }

    @Override
    public void onAuthorizationFinished(AuthorizationView.AuthorizationResult result) {
        if (result == AuthorizationView.AuthorizationResult.SUCCESS) {
            eventNotifier.post(new PaymentSuccessEvent(authorizationDetails.orderId.orNull(),
                    authorizationDetails.extOrderId.orNull()));
        } else if (result == AuthorizationView.AuthorizationResult.CANCEL) {
            // A cancel first sends the cancel request for the order and then reports CANCELED; any
            // result other than SUCCESS or CANCEL reports a failure with no error code.
            PaymentEntrypointService.send(this, new CancelPaymentRequest(authorizationDetails.orderId.orNull()));
            eventNotifier.post(new PaymentFailedEvent(PaymentFailedEvent.PaymentError.CANCELED));
        } else {
            eventNotifier.post(new PaymentFailedEvent());
        }
        // Posted after the result event for every outcome, straight to the bus rather than through
        // the notifier.
        eventNotifier.eventBus.post(new PaymentFinishedEvent());
        finish();
    }
}
