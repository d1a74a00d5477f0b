/*
 * Builds the card expiry input: a title and, below it, one framed box holding a month field, a
 * slash label and a year field. Both fields are numeric and limited to 2 and 4 characters, and
 * each gets a ChainedTextWatcher pointing at the other field. The view's selected state serves as
 * the error display: setErrorState switches it, and a watcher shared by both fields clears it on
 * the next edit. Click and focus listeners set on this view are also set on both fields, so
 * callers can treat the pair as one control.
 */
package com.payu.android.sdk.internal;

import android.content.Context;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.payu.android.sdk.internal.translation.Translation;
import com.payu.android.sdk.internal.translation.TranslationFactory;
import com.payu.android.sdk.internal.translation.TranslationKey;

public final class CardExpiryView extends RelativeLayout {

    EditText monthField;
    EditText yearField;
    ExpiryValidator expiryValidator;
    private final Translation translation = TranslationFactory.getInstance();
    private DrawableFactory fieldStyle;
    /**
     * Acts only while the error state is on, so typing into either field clears a shown error and
     * otherwise does nothing.
     */
    private TextWatcher watcher = new TextChangeWatcher() {
        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {
            if (isSelected()) {
                setErrorState(false);
            }
        }
    };

    public CardExpiryView(Context context, DrawableFactory fieldStyle) {
        super(context);
        this.fieldStyle = fieldStyle;
        expiryValidator = new ExpiryValidator(new CalendarUtils(), DateProvider.getInstance());
        monthField = new EditText(context);
        yearField = new EditText(context);
        // Each field's chained watcher receives the other field, so month links to year and year
        // links back to month.
        configureField(monthField, R.id.spc_month_expire_field, "MM", 2, new ChainedTextWatcher(yearField));
        configureField(yearField, R.id.spc_year_expire_field, translation.translate(TranslationKey.YEAR_HINT_TEXT), 4, new ChainedTextWatcher(monthField));
        monthField.addTextChangedListener(watcher);
        yearField.addTextChangedListener(watcher);
        // Month text is right-aligned and year text left-aligned, so both sets of digits sit
        // against the slash between them.
        yearField.setGravity(Gravity.LEFT);
        setRightTextGravityOnHoneycombAndUpper(monthField);

        LayoutBuilder builder = new LayoutBuilder(context, this)
                .addTextView(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                .setTextSize(UiDimension.GROUP_TITLE_TEXT_SIZE)
                .setText(translation.translate(TranslationKey.CARD_EXPIRATION_DATE))
                .setBottomMargin(UiDimension.MARGIN_SMALL)
                .build();

        // This inner layout carries the edit-text background and padding, since configureField
        // removes each field's own background and padding; the pair therefore looks like a single
        // input.
        RelativeLayout dateFieldsLayout = new RelativeLayout(context);
        dateFieldsLayout.setGravity(Gravity.CENTER);
        dateFieldsLayout.setBackgroundDrawable(DrawableFactory.createEditTextBackground(context));
        int expiryDatePadding = UiDimension.EDIT_TEXT_VERTICAL_PADDING.getPx(context);
        int expiryDateMargin = UiDimension.EDIT_TEXT_HORIZONTAL_PADDING.getPx(context);
        dateFieldsLayout.setPadding(expiryDateMargin, expiryDatePadding, expiryDateMargin, expiryDatePadding);

        LayoutBuilder.TextViewBuilder separator = new LayoutBuilder(context, dateFieldsLayout)

                .addExistingView(monthField, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                .setRightMargin(UiDimension.MARGIN_SMALL)
                .build()

                .addTextView(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                .setText("/");
        new FieldFocusHelper().apply((Object) separator.textView);

        // The slash sits to the right of the month field and is top-aligned with it; the year
        // field then follows to the right of the slash.
        separator
                .addRuleRelativeToLast(RIGHT_OF)
                .addRuleRelativeToLast(ALIGN_TOP)
                .build()

                .addExistingView(yearField, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                .addRuleRelativeToLast(ALIGN_TOP)
                .addRuleRelativeToLast(RIGHT_OF)
                .setLeftMargin(UiDimension.MARGIN_SMALL)
                .build();

        // The framed box goes below the title, which is the last view the outer builder added.
        builder.addExistingView(dateFieldsLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                .addRuleRelativeToLast(BELOW)
                .build();
    }

    private static void configureField(EditText view, int id, String hint, int maxLength, TextWatcher nextField) {
        view.setId(id);
        view.setHint(hint);
        view.setPadding(0, 0, 0, 0);
        view.setInputType(InputType.TYPE_CLASS_NUMBER);
        view.addTextChangedListener(nextField);
        FieldStyler.setMaxLength(view, maxLength);
        view.setBackgroundDrawable(null);
        new FieldFocusHelper().apply(view);
    }

    private void setRightTextGravityOnHoneycombAndUpper(TextView view) {
        view.setGravity(Gravity.RIGHT);
    }

    final int getMonthEditTextId() {
        return monthField.getId();
    }

    /**
     * Returns the raw text with no parsing or trimming, so an empty field gives an empty string.
     */
    public final String getValidToMonth() {
        return monthField.getText().toString();
    }

    public final String getValidToYear() {
        return yearField.getText().toString();
    }

    final int getYearEditTextId() {
        return yearField.getId();
    }

    /**
     * The selected state stands for the error state; the shared watcher clears it only while it is
     * set.
     */
    final void setErrorState(boolean flag) {
        setSelected(flag);
    }

    /**
     * The listener is set on the container and on both fields, so a tap anywhere in the control
     * reaches the same listener.
     */
    @Override
    public final void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        monthField.setOnClickListener(l);
        yearField.setOnClickListener(l);
    }

    @Override
    public final void setOnFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
        super.setOnFocusChangeListener(onFocusChangeListener);
        monthField.setOnFocusChangeListener(onFocusChangeListener);
        yearField.setOnFocusChangeListener(onFocusChangeListener);
    }
}
