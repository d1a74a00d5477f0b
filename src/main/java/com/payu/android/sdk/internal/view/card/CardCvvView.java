/*
 * Builds a card security code block: a translated caption, and below it a masked numeric entry
 * field. A controller that loads icons for that field is started using the REST environment
 * resolved from configuration. getCvv reads the field's text trimmed. The card issuer set from
 * outside is the only value this view writes into its saved instance state, through the nested
 * SavedState parcel.
 */
package com.payu.android.sdk.internal.view.card;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.widget.RelativeLayout;

import com.payu.android.sdk.internal.CardIssuer;
import com.payu.android.sdk.internal.CvvEditText;
import com.payu.android.sdk.internal.CvvFormatter;
import com.payu.android.sdk.internal.CvvIconController;
import com.payu.android.sdk.internal.CvvModel;
import com.payu.android.sdk.internal.DrawableFactory;
import com.payu.android.sdk.internal.EditTextStyler;
import com.payu.android.sdk.internal.EnvironmentHolder;
import com.payu.android.sdk.internal.LayoutBuilder;
import com.payu.android.sdk.internal.Nullables;
import com.payu.android.sdk.internal.UiDimension;
import com.payu.android.sdk.internal.ViewStyler;
import com.payu.android.sdk.internal.configuration.ConfigurationDataProviderHolder;
import com.payu.android.sdk.internal.configuration.EnvironmentClassPathScanner;
import com.payu.android.sdk.internal.configuration.RestEnvironmentResolver;
import com.payu.android.sdk.internal.rest.environment.RestEnvironment;
import com.payu.android.sdk.internal.translation.TranslationFactory;
import com.payu.android.sdk.internal.translation.TranslationKey;
import com.squareup.picasso.Picasso;

public final class CardCvvView extends RelativeLayout {

    /**
     * Set through setCardIssuer and carried across save and restore; nothing else in this view
     * reads it.
     */
    public CardIssuer cardIssuer;

    private final DrawableFactory styleConfig;
    private final Picasso picasso;
    public CvvFormatter cvvFormatter;
    public CvvEditText cvvEditText;

    private CvvIconController cvvPresenter;

    public CardCvvView(Context context, DrawableFactory styleConfig, Picasso picasso) {
        super(context);
        cvvFormatter = new CvvFormatter();
        this.picasso = picasso;
        this.styleConfig = styleConfig;

        cvvEditText = new CvvEditText(context);
        // A fixed id, since Android only saves a view's state when the view has an id.
        cvvEditText.setId(983042);
        cvvEditText.setGravity(Gravity.LEFT);
        cvvEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Numeric keyboard, with each entered digit shown masked.
        cvvEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        ViewStyler.applyStyle(cvvEditText, 3);
        new EditTextStyler(styleConfig).apply(cvvEditText);

        // The caption is added first, so the field's BELOW rule places it under the caption, full
        // width and aligned to the right edge.
        new LayoutBuilder(context, this)
                .addTextView(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                .setTextSize(UiDimension.GROUP_TITLE_TEXT_SIZE)
                .setText(TranslationFactory.getInstance().translate(TranslationKey.CVV_CODE))
                .setBottomMargin(UiDimension.MARGIN_SMALL)
                .build()
                .addExistingView(cvvEditText, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                .addRuleRelativeToLast(BELOW)
                .addRule(ALIGN_PARENT_RIGHT)
                .build();

        // The environment is resolved once here, and icon loading starts as soon as the view is
        // constructed.
        cvvPresenter = new CvvIconController(picasso, new CvvModel(), cvvEditText, new EnvironmentHolder(getCurrentRestEnvironment()));
        cvvPresenter.loadIcons();
    }

    /**
     * Reads the configured environment name and resolves it through a scanner over the application
     * info. It runs on every call, but only the constructor calls it.
     */
    private RestEnvironment getCurrentRestEnvironment() {
        return new RestEnvironmentResolver(new EnvironmentClassPathScanner(getContext().getApplicationInfo()))
                .get(ConfigurationDataProviderHolder.getInstance(getContext()).getEnvironment());
    }

    public String getCvv() {
        // The text goes through Nullables.orDefault with an empty fallback and is then trimmed, so
        // " 123 " becomes "123".
        CharSequence cvvText = Nullables.orDefault(cvvEditText.getText(), "");
        return cvvText.toString().trim();
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // State that this view did not produce is passed to the superclass unchanged.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState savedState = (SavedState) state;
        // The superclass must get its own nested state back, not the wrapper.
        super.onRestoreInstanceState(savedState.getSuperState());
        cardIssuer = savedState.cardIssuer;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // The superclass state is wrapped so the issuer travels with it.
        SavedState saveState = new SavedState(super.onSaveInstanceState());
        saveState.cardIssuer = cardIssuer;
        return saveState;
    }

    public void setCardIssuer(CardIssuer cardIssuer) {
        this.cardIssuer = cardIssuer;
    }

    static class SavedState extends BaseSavedState {

        /**
         * Android needs this CREATOR to rebuild the state from a parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        private CardIssuer cardIssuer;

        SavedState(Parcelable superState) {
            super(superState);
        }

        SavedState(Parcel source) {
            // Reads must follow the write order in writeToParcel: superclass data first, then the
            // issuer. The cast requires CardIssuer to be Serializable.
            super(source);
            cardIssuer = (CardIssuer) source.readSerializable();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeSerializable(cardIssuer);
        }
    }

}
