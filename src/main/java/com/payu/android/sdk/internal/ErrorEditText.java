/*
 * An EditText that draws its own error message inside the field in place of the platform error
 * popup. setError builds a StaticLayout for the message, widens the right padding by the text
 * width so typed text stays clear of it, and marks the view selected. onDraw paints that layout in
 * the bottom-right corner, and any text change clears the error again. savedRightPadding holds the
 * padding that was in effect before the error, so it can be restored when the error is cleared or
 * replaced.
 */
package com.payu.android.sdk.internal;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.widget.EditText;

public class ErrorEditText extends EditText {
    private StaticLayout errorLayout;
    private int savedRightPadding;
    /**
     * Absent means no error is shown; errorLayout is valid only while this value is present.
     */
    private Maybe<CharSequence> errorValue = Maybe.absent();
    /**
     * If no value is set here or in errorTextSize, setError falls back to a fixed color and to a
     * size of 10.
     */
    private Maybe<Integer> errorColor = Maybe.absent();
    private Maybe<Integer> errorTextSize = Maybe.absent();

    public ErrorEditText(Context context) {
        super(context);
        new TextInputStyler(new EditTextStyle()).apply(this);
    }

    private int dpToPx(int dp) {
        return DimensionConverter.dpToPx(getContext(), dp);
    }

    private void setRightPadding(int padding) {
        setPadding(getPaddingLeft(), getPaddingTop(), padding, getPaddingBottom());
    }

    @Override // android.widget.TextView
    public CharSequence getError() {
        // Returns null when no error is set, as TextView's getError does.
        return this.errorValue.orNull();
    }

    @Override // android.widget.TextView
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.errorValue.isPresent()) {
            // save and restore keep the translation local to the error drawing; for example, with
            // a width of 300 px, a layout width of 80 px and 6 dp equal to 12 px, x is 208 plus
            // scrollX, so the text stays fixed in view while the content scrolls.
            canvas.save();
            // Draws the error text in the bottom right corner of the visible area
            canvas.translate((float) (((getWidth() - dpToPx(6)) - this.errorLayout.getWidth()) + getScrollX()), (float) (((getHeight() - this.errorLayout.getHeight()) - dpToPx(3)) + getScrollY()));
            this.errorLayout.draw(canvas);
            canvas.restore();
        }
    }

    @Override // android.widget.TextView
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // The field is still null while the superclass constructor runs
        if (this.errorValue != null) {
            // Any edit clears the error, which restores the right padding and unselects the view.
            setError(null);
        }
    }

    @Override // android.widget.TextView
    public boolean onTextContextMenuItem(int id) {
        // Consumes every context menu action without performing it
        return true;
    }

    @Override // android.widget.TextView
    public void setError(CharSequence charSequence) {
        // Removes the previous error's extra padding first, so repeated calls do not keep adding
        // the text width.
        if (getError() != null) {
            setRightPadding(this.savedRightPadding);
        }
        this.errorValue = Maybe.fromNullable(charSequence);
        if (this.errorValue.isPresent()) {
            // Read after the restore above, so the saved value never includes the width of an
            // earlier error.
            this.savedRightPadding = getPaddingRight();
            TextPaint textPaint = new TextPaint();
            textPaint.setDither(true);
            textPaint.setAntiAlias(true);
            // Unit 2 matches TypedValue.COMPLEX_UNIT_SP, so the default of 10 follows the user's
            // font scale.
            textPaint.setTextSize(DimensionConverter.toPx(getContext().getResources(), 2, (int) this.errorTextSize.or(10)));
            textPaint.setColor(this.errorColor.or(Integer.valueOf(-3145189)).intValue());
            // The measured width, truncated to whole pixels, is used both as the layout width and
            // as the extra right padding.
            int measureText = (int) textPaint.measureText(charSequence, 0, charSequence.length());
            this.errorLayout = new StaticLayout(charSequence, textPaint, measureText, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
            setRightPadding(getPaddingRight() + measureText);
            // Selecting the view lets a state-aware background show its selected drawable for as
            // long as the error is visible.
            setSelected(true);
            return;
        }
        setSelected(false);
    }
}
