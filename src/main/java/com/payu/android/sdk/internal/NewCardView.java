package com.payu.android.sdk.internal;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.payu.android.sdk.internal.translation.Translation;
import com.payu.android.sdk.internal.translation.TranslationFactory;
import com.payu.android.sdk.internal.translation.TranslationKey;
import com.payu.android.sdk.payment.ui.ShowExpirationDialogEvent;
import com.squareup.picasso.Picasso;

/**
 * The new card form. Save and Use check every field and show the errors; a valid card goes to the
 * listener, saved to the user's methods or for this payment only. A tap on the expiry date asks for
 * the date picker.
 */
public final class NewCardView extends ScrollView {

    private final Translation translation = TranslationFactory.getInstance();
    private final CardFormViews formViews;
    private final CheckBox rememberCard;
    private OnNewCardRequestListener listener;

    public NewCardView(Activity activity, final CardFormViews formViews, Picasso picasso, DrawableFactory drawableFactory,
                       boolean useButtonVisible, boolean senderPresent) {
        super(activity);
        this.formViews = formViews;
        setFillViewport(true);
        LinearLayout form = new LinearLayout(activity);
        form.setOrientation(LinearLayout.VERTICAL);
        int margin = UiDimension.MARGIN_BIG.getPx(activity);
        form.setPadding(margin, margin, margin, margin);

        formViews.titleView.setText(translation.translate(TranslationKey.NEW_PAYMENT_METHOD));
        form.addView(formViews.titleView);
        addField(form, formViews.cardNumberView, margin);
        addField(form, formViews.expiryView, margin);
        addField(form, formViews.cvvView, margin);
        rememberCard = new CheckBox(activity);
        rememberCard.setText(translation.translate(TranslationKey.REMEMBER_CARD));
        rememberCard.setChecked(true);
        rememberCard.setVisibility(senderPresent ? View.GONE : View.VISIBLE);
        addField(form, rememberCard, margin);

        ButtonStyler buttonStyler = new ButtonStyler(drawableFactory);
        buttonStyler.apply(formViews.firstButton);
        formViews.firstButton.setText(translation.translate(TranslationKey.SAVE_CARD));
        formViews.firstButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                submit(rememberCard.isChecked());
            }
        });
        addField(form, formViews.firstButton, margin);
        buttonStyler.apply(formViews.secondButton);
        formViews.secondButton.setText(translation.translate(TranslationKey.USE_CARD));
        formViews.secondButton.setVisibility(useButtonVisible ? View.VISIBLE : View.GONE);
        formViews.secondButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                submit(false);
            }
        });
        addField(form, formViews.secondButton, margin);

        formViews.expiryView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBusFactory.createEventBus().post(new ShowExpirationDialogEvent(
                        CalendarUtils.parseIntOrZero(formViews.expiryView.getValidToMonth()),
                        CalendarUtils.parseIntOrZero(formViews.expiryView.getValidToYear())));
            }
        });
        addView(form);
    }

    private static void addField(LinearLayout form, View field, int topMargin) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = topMargin;
        form.addView(field, params);
    }

    public void setOnNewCardRequestListener(OnNewCardRequestListener listener) {
        this.listener = listener;
    }

    public void onExpirationSet(int month, int year) {
        formViews.expiryView.monthField.setText(String.format("%02d", month));
        formViews.expiryView.yearField.setText(String.valueOf(year));
    }

    private void submit(boolean remember) {
        CardExpiryView expiryView = formViews.expiryView;
        boolean numberValid = formViews.cardNumberView.cardNumberField.validate(
                translation.translate(TranslationKey.INVALID_CARD_NUMBER));
        boolean expiryValid = expiryView.expiryValidator.isValid(expiryView.getValidToMonth(), expiryView.getValidToYear());
        expiryView.setErrorState(!expiryValid);
        String cvv = formViews.cvvView.getCvv();
        boolean cvvValid = formViews.cvvView.cvvFormatter.isValid(cvv);
        formViews.cvvView.cvvEditText.setError(cvvValid ? null : translation.translate(TranslationKey.INVALID_CVV));
        if (numberValid && expiryValid && cvvValid && listener != null) {
            listener.onNewCardRequest(formViews.cardNumberView.getCardNumber(), expiryView.getValidToMonth(),
                    expiryView.getValidToYear(), null, cvv, remember);
        }
    }

    public interface OnNewCardRequestListener {
        void onNewCardRequest(String cardNumber, String expirationMonth, String expirationYear, String holderName,
                              String cvv, boolean rememberCard);
    }
}
