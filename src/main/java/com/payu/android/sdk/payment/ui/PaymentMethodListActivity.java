package com.payu.android.sdk.payment.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Lists the user's payment methods to choose from.
 */
public class PaymentMethodListActivity extends Activity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, PaymentMethodListActivity.class));
    }
}
