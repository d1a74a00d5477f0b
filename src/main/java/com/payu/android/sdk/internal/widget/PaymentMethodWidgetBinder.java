/*
 * Binds a payment method widget to presenter callbacks. It switches an animator between three
 * children (a prompt, a loading view and the chosen method) and tells a notifier whether a method
 * is present. inflateFinished must run before any show call, because it looks up every view those
 * calls use. showPaymentMethod fills the title, description and logo. showAbsentPaymentMethod
 * shows a translated prompt. showProgress shows the loading child and reports absence.
 */
package com.payu.android.sdk.internal.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.payu.android.sdk.internal.translation.Translation;
import com.payu.android.sdk.internal.translation.TranslationKey;
import com.payu.android.sdk.internal.widget.presenter.PaymentMethodPresenter;
import com.payu.android.sdk.internal.widget.util.ViewWithIdAnimator;
import com.payu.android.sdk.payment.event.PaymentMethodPresenceNotifier;
import com.payu.android.sdk.payment.model.PaymentMethodViewModel;
import com.payu.android.sdk.widget.R;
import com.squareup.picasso.Picasso;

import dagger.Lazy;

public class PaymentMethodWidgetBinder implements PaymentMethodPresenter.PaymentMethodView {

    /**
     * Picasso is created only when the first logo is loaded.
     */
    private Lazy<Picasso> mPicasso;

    private Translation mTranslation;

    private PaymentMethodPresenceNotifier mPaymentMethodPresenceNotifier;

    private ViewWithIdAnimator mViewWithIdAnimator;

    private TextView mTitleTextView;

    private ImageView mLogoImageView;

    private TextView mDescriptionTextView;

    private TextView mSelectMethodTextView;

    PaymentMethodWidgetBinder(Lazy<Picasso> picasso, Translation translation,
            PaymentMethodPresenceNotifier paymentMethodPresenceNotifier) {
        mPicasso = picasso;
        mTranslation = translation;
        mPaymentMethodPresenceNotifier = paymentMethodPresenceNotifier;
    }

    private void bindDescription(PaymentMethodViewModel paymentMethodViewModel) {
        String description = paymentMethodViewModel.getDescription();
        // A null or empty description hides the view; the text is still set.
        mDescriptionTextView.setVisibility(Strings.isNullOrEmpty(description) ? View.GONE : View.VISIBLE);
        mDescriptionTextView.setText(description);
    }

    private void bindTitle(PaymentMethodViewModel paymentMethodViewModel) {
        mTitleTextView.setMaxLines(paymentMethodViewModel.getTitleMaxLineNumbers());
        mTitleTextView.setText(paymentMethodViewModel.getTitle());
    }

    private void loadVendorImageIfPresent(PaymentMethodViewModel paymentMethodViewModel) {
        String logoUrl = paymentMethodViewModel.getLogoUrl();
        // Without a URL, the image view keeps whatever it showed before.
        if (logoUrl != null) {
            mPicasso.get().load(logoUrl).into(mLogoImageView);
        }
    }

    private void setState(PaymentMethodWidgetBinderState state) {
        // Each state maps to the id of the animator child to display.
        mViewWithIdAnimator.setDisplayedChildId(state.mChildId);
    }

    public void inflateFinished(View widgetContainer) {
        // Fails at once, with this message, on a null container.
        Preconditions.checkNotNull(widgetContainer, "widgetContainer cannot be null");
        mViewWithIdAnimator = (ViewWithIdAnimator) widgetContainer.findViewById(R.id.payment_method_view_animator);
        mTitleTextView = (TextView) widgetContainer.findViewById(R.id.payment_method_title_text_view);
        mLogoImageView = (ImageView) widgetContainer.findViewById(R.id.payment_method_image_view);
        mDescriptionTextView = (TextView) widgetContainer.findViewById(R.id.payment_method_description_text_view);
        mSelectMethodTextView = (TextView) widgetContainer.findViewById(R.id.choose_payment_method_text_view);
    }

    public boolean isPaymentMethodPresent() {
        // False before inflateFinished; otherwise true only when the displayed child's id is the
        // PRESENT child id.
        return mViewWithIdAnimator != null
                && mViewWithIdAnimator.getDisplayedChildView().getId() == PaymentMethodWidgetBinderState.PRESENT.mChildId;
    }

    @Override
    public void showAbsentPaymentMethod() {
        setState(PaymentMethodWidgetBinderState.EMPTY);
        mSelectMethodTextView.setText(mTranslation
                .translate(TranslationKey.SELECT_PAYMENT_METHOD));
        // Listeners are notified after the prompt child is shown.
        mPaymentMethodPresenceNotifier.sendAbsentPaymentMethodEvent();
    }

    @Override
    public void showPaymentMethod(PaymentMethodViewModel paymentMethodViewModel) {
        setState(PaymentMethodWidgetBinderState.PRESENT);
        bindTitle(paymentMethodViewModel);
        bindDescription(paymentMethodViewModel);
        loadVendorImageIfPresent(paymentMethodViewModel);
        mPaymentMethodPresenceNotifier.sendPresentPaymentMethodEvent();
    }

    @Override
    public void showProgress() {
        setState(PaymentMethodWidgetBinderState.LOADING);
        // Loading is reported as absent, so listeners never see a method while it loads.
        mPaymentMethodPresenceNotifier.sendAbsentPaymentMethodEvent();
    }

    private enum PaymentMethodWidgetBinderState {
        /**
         * Each constant holds the view id of one animator child.
         */
        EMPTY(R.id.choose_payment_method_text_view), LOADING(
                R.id.payment_method_loading_progress_bar_container), PRESENT(
                R.id.payment_method_include);

        private int mChildId;

        PaymentMethodWidgetBinderState(int childId) {
            mChildId = childId;
        }
    }
}
