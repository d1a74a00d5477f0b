package pl.calvivio.taxi.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import pl.calvivio.taxi.R;

import androidx.core.content.ContextCompat;

import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Text field with a button that clears its content.
 */
public class ClearEditText extends RobotoEditText
        implements View.OnTouchListener, TextWatcher {

    // Drawable to be shown when the field is editable.
    private Drawable clearDrawable;

    // Listener set from outside, called for touches outside the clear button.
    private OnTouchListener userTouchListener;

    /**
     * Only the XML inflation constructor exists.
     */
    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void init(Context context) {
        // Without the drawable there is no clear button, and every later use checks clearDrawable
        // for null.
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.button_clear);
        if (drawable != null) {
            setClearDrawable(drawable);
        }

        // By default set the drawable invisible
        setClearIconVisible(false);

        // Handle touches on the clear button
        super.setOnTouchListener(this);

        // This view is its own touch listener and text watcher, so both must be registered here
        // for the clear button to work.
        addTextChangedListener(this);
    }

    private void setClearDrawable(Drawable drawable) {
        drawable = DrawableCompat.wrap(drawable); // Wrap the drawable so it can be tinted
        DrawableCompat.setTint(drawable, getCurrentHintTextColor()); // Match the drawable color to the hint
        clearDrawable = drawable;
        // Bounds are a square of the intrinsic height, while onTouch measures the hit area with
        // the intrinsic width.
        clearDrawable.setBounds(
                0, 0, clearDrawable.getIntrinsicHeight(), clearDrawable.getIntrinsicHeight());
    }

    private void setClearIconVisible(boolean visible) {
        if (clearDrawable != null) {
            // onTouch reads this visibility flag to decide whether the right edge acts as a
            // button.
            clearDrawable.setVisible(visible, false);

            // Display clear icon if the parameter is true
            Drawable[] compoundDrawables = getCompoundDrawables();
            // Only the right slot (index 2 in left, top, right, bottom) changes; the other
            // compound drawables are kept.
            setCompoundDrawables(
                    compoundDrawables[0],
                    compoundDrawables[1],
                    (visible ? clearDrawable : null),
                    compoundDrawables[3]);
        }
    }

    @Override
    public void afterTextChanged(Editable text) { /* ignore */ }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) { /* ignore */ }

    /**
     * This signature overrides TextView.onTextChanged and also implements the watcher, so it can
     * be reached more than once per change; it only recomputes visibility.
     */
    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        setClearIconVisible(isEnabled() && (text.length() > 0));
    }

    @Override
    public boolean onTouch(View field, MotionEvent event) {
        // Check if the pressed location is within the button bound
        int touchX = (int) event.getX();

        // Clear button
        if (clearDrawable != null && clearDrawable.isVisible()) {
            // Check if the pressed location is within clear sign bounds
            int clearLeft = getWidth() - getPaddingRight() - clearDrawable.getIntrinsicWidth();
            // Touches right of clearLeft are consumed on every action, so neither the user
            // listener nor the field sees them; the text is cleared only on ACTION_UP.
            if (touchX > clearLeft) {
                // Clear the content if the up click is pressed
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    setText("");
                }
                return true;
            }
        }

        // Propagate the event to the listener
        return userTouchListener != null && userTouchListener.onTouch(field, event);
    }

    /**
     * A disabled field never shows the clear icon, even with text.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (clearDrawable != null) {
            Editable text = getText();
            boolean hasInput = text != null && text.length() > 0;
            setClearIconVisible(enabled && hasInput);
        }
    }

    /**
     * The listener is stored instead of passed to super, whose slot holds this view; replacing it
     * would stop the clear button.
     */
    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        this.userTouchListener = listener;
    }
}
