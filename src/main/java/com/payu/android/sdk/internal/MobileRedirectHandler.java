/*
 * Decides whether a payment result should redirect to a mobile URI. Redirect data is returned only
 * when the URI is non-empty and some installed activity can view it; otherwise the result is
 * absent.
 */
package com.payu.android.sdk.internal;

import android.content.Intent;

import com.payu.android.sdk.payment.model.OrderPaymentResult;

public final class MobileRedirectHandler implements RedirectResolver {

    private IntentHelper intentHelper;

    public MobileRedirectHandler(IntentHelper intentHelper) {
        this.intentHelper = intentHelper;
    }

    @Override
    public final Maybe<RedirectData> resolve(OrderPaymentResult paymentResult) {
        RedirectData redirectData = null;
        String url = paymentResult.getRedirectMobileUri();

        if (!StringUtils.isNullOrEmpty(url)) {
            Intent intent = IntentHelper.buildViewIntent(url);
            // Redirect only when an installed app can open the mobile URI
            boolean hasApps = this.intentHelper.packageManager.queryIntentActivities(intent, 0).size() > 0;

            if (hasApps) {
                // The redirect data is built without any value from the result; a null, empty or
                // unhandled URI leaves it null.
                redirectData = new AuthorizationEventFactory();
            }
        }

        return Maybe.fromNullable(redirectData);
    }
}
