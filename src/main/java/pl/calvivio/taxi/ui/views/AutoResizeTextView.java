/*
 * Text view that shrinks its font until the text fits inside the view's padding, and at the
 * minimum size cuts the text and adds an ellipsis. Text comes in through setRawText as a primary
 * part and an optional secondary part, and getRawText joins them. resizeText lowers the size in
 * 2-pixel steps, starting from the size captured at construction. Text or size changes set
 * mNeedsResize, and onLayout resizes whenever the bounds changed or the flag is set. The
 * setTextSize overrides keep mTextSize equal to the applied size, which resetTextSize puts back
 * when the text changes.
 */
package pl.calvivio.taxi.ui.views;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import app.support.AppUtils;

public class AutoResizeTextView extends RobotoTextView {

    private static final boolean USE_LINE_COUNT = false;
    private static final String mEllipsis = "...";
    private boolean mAddEllipsis;
    private boolean mNeedsResize;
    private float defaultFontSize; // Default font size for resize calculations
    private float mMaxTextSize;
    /**
     * Lower bound in pixels for the shrink loop, compared directly with getTextSize values; 16 by
     * default.
     */
    private float mMinTextSize;
    private float mSpacingMult;
    private float mSpacingAdd;
    /**
     * Last size applied through setTextSize, in pixels; while it is 0, resizeText returns without
     * changes.
     */
    private float mTextSize;
    private OnTextResizeListener mTextResizeListener;
    /**
     * Never null after setRawText, which maps null to an empty string.
     */
    private String primaryText;
    private String secondaryText;

    public AutoResizeTextView(Context context) {
        this(context, null);
        // Every constructor in the chain calls updateInitialState, so it runs up to three times.
        // It only re-reads the size and text, so the repeats end in the same state.
        updateInitialState();
    }

    public AutoResizeTextView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        updateInitialState();
    }

    public AutoResizeTextView(Context context, AttributeSet attr, int defaultStyle) {
        super(context, attr, defaultStyle);

        mNeedsResize = false;
        mMaxTextSize = 0.0F;
        mMinTextSize = 16.0F;

        mSpacingMult = 1.0F;
        mSpacingAdd = 0.0F;
        mAddEllipsis = true;

        // At this point the view has no size yet, so the resizeText inside setRawText returns at
        // its width and height guard.
        updateInitialState();

        mTextSize = getTextSize();
    }

    private StaticLayout getLayout(CharSequence inText, TextPaint tp, int width, float textSize) {
        // Copies the paint so trial sizes never change the paint the view draws with.
        TextPaint textPaint = new TextPaint(tp);
        textPaint.setTextSize(textSize);
        return new StaticLayout(inText, textPaint, width, Layout.Alignment.ALIGN_NORMAL, mSpacingMult,
                mSpacingAdd, true);
    }

    private String getRawText() {
        if (AppUtils.isNotEmpty(secondaryText)) {
            // For example, primary "Main" and secondary "St. 5" give "Main St. 5". trim drops the
            // leading space left by an empty primary part.
            return String.format("%s %s", primaryText, secondaryText).trim();
        } else {
            return primaryText;
        }
    }

    private int getTextHeight(CharSequence source, TextPaint paint, int width, float textSize) {
        return getLayout(source, paint, width, textSize).getHeight();
    }

    private void resetTextSize() {
        if (mTextSize > 0.0F) {
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            mMaxTextSize = mTextSize;
        }
    }

    private void resizeText() {
        // Uses the current view size minus padding; before the first layout both values are zero
        // or less, so nothing happens.
        int height = getHeight() - getPaddingBottom() - getPaddingTop();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        resizeText(width, height);
    }

    private void resizeText(int width, int height) {
        CharSequence text = getRawText();

        // Skips empty text, an unmeasured view, and the state before any text size has been
        // recorded.
        if (text == null || text.length() == 0 || height <= 0 || width <= 0 || mTextSize == 0.0F) {
            return;
        }

        // Measures the text as it will be displayed, for example after an all-caps or password
        // transformation.
        if (getTransformationMethod() != null) {
            text = getTransformationMethod().getTransformation(text, this);
        }

        TextPaint textPaint = getPaint();
        // Paint size before resizing, reported to the listener as the old size.
        float oldTextSize = textPaint.getTextSize();
        // Starts from the size captured at construction rather than the current one, so a shorter
        // string can grow back to that size.
        float targetTextSize = defaultFontSize;
        int textHeight = getTextHeight(text, textPaint, width, targetTextSize);

        getLineCount();

        // Shrinks by 2 px per step and clamps at the minimum. From 30 with minimum 16 it tries 28,
        // 26 and so on down to 16; from 31 it tries 29 down to 17 and then 16.
        while (textHeight > height && targetTextSize > mMinTextSize) {
            targetTextSize = Math.max(targetTextSize - 2, mMinTextSize);
            textHeight = getTextHeight(text, textPaint, width, targetTextSize);
        }

        // When the text still does not fit at the minimum size, shorten it and add the ellipsis
        if (mAddEllipsis && targetTextSize == mMinTextSize) {

            if (textHeight > height) {
                TextPaint paint = new TextPaint(textPaint);
                paint.setTextSize(targetTextSize);
                StaticLayout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL,
                        mSpacingMult, mSpacingAdd, false);

                if (layout.getLineCount() > 0) {
                    // Index of the line at the bottom edge, minus one. If the height falls inside
                    // the first line, getLineForVertical gives 0, the result is -1, and the text
                    // is cleared.
                    int lineCount = layout.getLineForVertical(height) - 1;

                    if (lineCount < 0) {
                        setText("");
                    } else {
                        // Counts only the primary part; the secondary part is always kept whole.
                        int cutLength = primaryText != null ? primaryText.length() : 0;
                        // Measures the whole text as one line, so shortening continues until it
                        // fits the width on a single line.
                        float lineWidth = paint.measureText(text.toString());
                        boolean hasSecondaryText = AppUtils.isNotEmpty(secondaryText);
                        String str = text.toString();
                        // Shorten the primary part until the whole text fits the width
                        while (cutLength > 0 && width < lineWidth) {
                            // For primary "Hello", the first pass keeps all five characters plus
                            // the ellipsis, then four, and so on, remeasuring each time. The loop
                            // stops when the string fits or only "H..." is left.
                            cutLength--;
                            if (hasSecondaryText) {
                                String newText = primaryText.substring(0, cutLength + 1);
                                str = String.format("%s%s %s", newText, mEllipsis, secondaryText);
                            } else {
                                str = text.subSequence(0, cutLength + 1).toString() + mEllipsis;
                            }
                            lineWidth = paint.measureText(str);
                        }
                        // setText triggers onTextChanged, which sets mNeedsResize and restores the
                        // previous size, so the size and flag writes below must come after it.
                        setText(str);
                    }
                }
            }
        }

        // Through the override this also stores the new size in mTextSize.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, targetTextSize);
        setLineSpacing(mSpacingAdd, mSpacingMult);

        if (mTextResizeListener != null) {
            mTextResizeListener.onTextResized(this, oldTextSize, targetTextSize);
        }

        // Cleared last so the flag set by the setText calls above does not start another resize on
        // the next layout.
        mNeedsResize = false;
    }

    private void updateInitialState() {
        // Captures the starting size for every later resize and runs the current text through
        // setRawText, which makes it the primary part.
        defaultFontSize = getTextSize();
        setRawText(getText().toString());
    }

    public boolean getAddEllipsis() {
        return mAddEllipsis;
    }

    public float getMaxTextSize() {
        return mMaxTextSize;
    }

    public float getMinTextSize() {
        return mMinTextSize;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (changed || mNeedsResize) {
            // Uses compound padding, which also covers space taken by compound drawables, unlike
            // resizeText(), which subtracts only plain padding.
            int widthLimit = (right - left) - getCompoundPaddingLeft() - getCompoundPaddingRight();
            int heightLimit = (bottom - top) - getCompoundPaddingBottom() - getCompoundPaddingTop();
            resizeText(widthLimit, heightLimit);
        }

        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w != oldw || h != oldh) {
            // Only marks the flag; the resize itself happens in onLayout.
            mNeedsResize = true;
        }
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start, final int before,
                                 final int after) {
        mNeedsResize = true;
        // Puts back the last applied size and makes it the maximum before the next layout resizes
        // again.
        resetTextSize();
    }

    public void setAddEllipsis(boolean addEllipsis) {
        mAddEllipsis = addEllipsis;
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        super.setLineSpacing(add, mult);
        mSpacingMult = mult;
        mSpacingAdd = add;
    }

    public void setMaxTextSize(float maxTextSize) {
        mMaxTextSize = maxTextSize;
        requestLayout();
        invalidate();
    }

    public void setMinTextSize(float minTextSize) {
        mMinTextSize = minTextSize;
        requestLayout();
        invalidate();
    }

    public void setOnResizeListener(OnTextResizeListener onResizeListener) {
        mTextResizeListener = onResizeListener;
    }

    public void setRawText(String text) {
        setRawText(text, null);
    }

    public void setRawText(String text, String secondaryText) {
        // null becomes an empty string so getRawText and the cut loop can use primaryText
        // directly.
        this.primaryText = text != null ? text : "";
        this.secondaryText = secondaryText;
        setText(getRawText());
        // Resizes at once with the current size. The onTextChanged raised by setText also flags
        // another pass for the next layout.
        resizeText();
    }

    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);
        // Reads the size back in pixels whatever unit was passed, so mTextSize always holds
        // pixels.
        mTextSize = getTextSize();
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        mTextSize = getTextSize();
    }

    /**
     * Set the text that doesn't have secondary part i.e.
     * the secondary part is reset to null.
     *
     * @param text Raw text String
     */
    public void setVariableWidthText(String text) {
        // Stores the text as given, null included, and does not resize here. The resize waits for
        // the layout pass flagged by onTextChanged.
        this.primaryText = text;
        this.secondaryText = null;
        setText(getRawText());
    }

    /**
     * Called after each completed resize with the paint size before the resize and the size
     * applied, both in pixels.
     */
    public interface OnTextResizeListener {
        void onTextResized(TextView textView, float oldSize, float newSize);
    }
}
