/*
 * Builds a vertical form: a row with the card logo and description, then the CVV field, an OK
 * button and a Cancel button. Typing enables OK once the field holds three characters; the length
 * filter caps it at four. OK passes the text to the listener set through setOnCvvRequestListener,
 * and Cancel posts a UserCancelEvent on the event bus. The caller fills in the card row with
 * setCardDescription and setImageUrl.
 */
package com.payu.android.sdk.internal;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.payu.android.sdk.internal.translation.Translation;
import com.payu.android.sdk.internal.translation.TranslationFactory;
import com.payu.android.sdk.internal.translation.TranslationKey;
import com.squareup.picasso.Picasso;

/**
 * Asks for the CVV of the card being paid with. OK hands a 3 or 4 digit CVV to the listener; Cancel
 * broadcasts a UserCancelEvent.
 */
public final class CvvView extends LinearLayout {

    private final Translation translation = TranslationFactory.getInstance();
    private final Picasso picasso;
    private final EventBus eventBus;
    private final ImageView cardImage;
    private final TextView cardDescription;
    private final EditText cvvField;
    private final Button okButton;
    /**
     * May stay null, in which case pressing OK does nothing.
     */
    private OnCvvRequestListener listener;

    /**
     * Holds the card's logo and description.
     */
    public final LinearLayout container;

    public CvvView(Context context, Picasso picasso, EventBus eventBus, DrawableFactory drawableFactory,
                   EnvironmentHolder environmentHolder) {
        super(context);
        this.picasso = picasso;
        this.eventBus = eventBus;
        setOrientation(VERTICAL);
        // One margin value is used as the padding on all four sides and as the gap between the
        // logo and the description.
        int margin = UiDimension.MARGIN_BIG.getPx(context);
        setPadding(margin, margin, margin, margin);

        container = new LinearLayout(context);
        container.setGravity(Gravity.CENTER_VERTICAL);
        cardImage = new ImageView(context);
        // The logo is given the fixed width and height used for card logos on the list, whatever
        // the size of the loaded image.
        container.addView(cardImage, new LayoutParams(UiDimension.CARD_LOGO_ON_LIST_WIDTH.getPx(context),
                UiDimension.CARD_LOGO_ON_LIST_HEIGHT.getPx(context)));
        cardDescription = new TextView(context);
        cardDescription.setPadding(margin, 0, 0, 0);
        container.addView(cardDescription);
        addView(container);

        cvvField = new EditText(context);
        cvvField.setHint(translation.translate(TranslationKey.CVV_CODE));
        // Combining the number class with the password variation opens a numeric keyboard and
        // masks the digits as they are typed.
        cvvField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // Limits input to 4 characters. Together with the check at 3 characters, OK only hands
        // over texts of 3 or 4 characters.
        cvvField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        cvvField.setBackgroundDrawable(DrawableFactory.createEditTextBackground(context));
        // The watcher reads okButton, which is only assigned at the OK button's creation further
        // down. Setting text on cvvField before that point would find okButton still null.
        cvvField.addTextChangedListener(new TextChangeWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Re-evaluated on every edit, so deleting back below 3 characters disables OK
                // again.
                okButton.setEnabled(s.length() >= 3);
            }
        });
        addView(cvvField, new LayoutParams(LayoutParams.MATCH_PARENT, UiDimension.EDIT_TEXT_HEIGHT.getPx(context)));

        okButton = new Button(context);
        okButton.setText(translation.translate(TranslationKey.OK));
        okButton.setBackgroundDrawable(DrawableFactory.createButtonDrawable(context));
        // Starts disabled because the field starts empty.
        okButton.setEnabled(false);
        okButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The text is read at click time, so the listener gets the field's current
                    // content.
                    listener.onCvvRequest(cvvField.getText().toString());
                }
            }
        });
        addView(okButton);

        Button cancelButton = new Button(context);
        cancelButton.setText(translation.translate(TranslationKey.CANCEL));
        cancelButton.setBackgroundDrawable(DrawableFactory.createFlatButtonBackground(context));
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cancel event goes out on the bus rather than to the listener, so it works
                // even when no listener has been set.
                CvvView.this.eventBus.broadcast(new UserCancelEvent());
            }
        });
        addView(cancelButton);
    }

    public void setOnCvvRequestListener(OnCvvRequestListener listener) {
        this.listener = listener;
    }

    public void setCardDescription(String description) {
        cardDescription.setText(description);
    }

    public void setImageUrl(String imageUrl) {
        // A null URL starts no load, and whatever image the view already shows stays.
        if (imageUrl != null) {
            picasso.load(imageUrl).into(cardImage);
        }
    }

    public interface OnCvvRequestListener {
        void onCvvRequest(String cvv);
    }

    /**
     * The user gave up entering the CVV.
     */
    public static final class UserCancelEvent {
    }
}
