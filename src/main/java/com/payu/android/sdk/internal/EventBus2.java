package com.payu.android.sdk.internal;

import com.payu.android.sdk.internal.rest.model.CardAssignment;

import java.util.List;

/**
 * The payment server's payment methods API.
 */
public interface EventBus2 {

    /**
     * @return the payment methods the user may pay with
     */
    List<PaymentMethod2> provide();

    PaymentMethods getPaymentMethods();

    /**
     * Gives the user the card just registered; a selected card is saved to the user's methods.
     */
    CardAssignmentResult assignCard(CardAssignment cardAssignment);

    void deleteToken(DeleteTokenRequest request);

    interface PaymentMethods {
        List<PaymentMethod2> getItems();
    }
}
