/*
 * Builds the cardholder name input: a translated title with a single EditText under it, capped at
 * 64 characters and hinted as optional. getName returns the trimmed text.
 */
package com.payu.android.sdk.internal;

import android.content.Context;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.payu.android.sdk.internal.translation.Translation;
import com.payu.android.sdk.internal.translation.TranslationFactory;
import com.payu.android.sdk.internal.translation.TranslationKey;

public final class CardNameView extends RelativeLayout {

    private final Translation translation = TranslationFactory.getInstance();

    private EditText nameField;

    public CardNameView(Context context) {
        super(context);
        EditText fieldName = new EditText(context);
        FieldStyler.setMaxLength(fieldName, 64);
        fieldName.setHint(translation.translate(TranslationKey.OPTIONAL));
        this.nameField = fieldName;

        // The field gets the id spc_name_field so it can be found by id, and it is placed below
        // the title.
        new LayoutBuilder(context, this)
                .addTextView(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                .setTextSize(UiDimension.GROUP_TITLE_TEXT_SIZE)
                .setText(translation.translate(TranslationKey.CARD_NAME))
                .build()
                .addExistingView(nameField, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                .setId(R.id.spc_name_field)
                .addRuleRelativeToLast(BELOW)
                .build();
    }

    /**
     * Trims surrounding whitespace, so "  AB " gives "AB" and a blank field gives an empty string.
     */
    public final String getName() {
        return nameField.getText().toString().trim();
    }
}
