/*
 * Text view that loads its typeface in every constructor from an asset file that FontResolver
 * chooses from the XML attributes. The code-only constructor passes null attributes to the
 * resolver. setFont later swaps the font for one picked by style number.
 */
package pl.calvivio.taxi.ui.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.support.FontResolver;

public class RobotoTextView extends AppCompatTextView {

    public RobotoTextView(Context context) {
        super(context);
        updateFont(context, null);
    }

    public RobotoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateFont(context, attrs);
    }

    public RobotoTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        updateFont(context, attrs);
    }

    private void updateFont(Context context, AttributeSet attrs) {
        setTypeface(Typeface.createFromAsset(context.getAssets(), FontResolver.resolveFontFile(context, attrs)));
    }

    /**
     * Override the set fontStyle and use a different one
     */
    public void setFont(int fontStyle) {
        // Maps the style number to a file name and replaces whatever font the constructor applied.
        String newFontName = FontResolver.fontFileForStyle(fontStyle);
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), newFontName));
    }
}
