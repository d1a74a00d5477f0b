/*
 * Check box that replaces its typeface with a font file loaded from app assets. FontResolver picks
 * the file name from the XML attributes passed to the constructor, and the font is loaded again
 * for each instance.
 */
package pl.calvivio.taxi.ui.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import app.support.FontResolver;

public class RobotoCheckBox extends AppCompatCheckBox {

    public RobotoCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context, attrs);
    }

    private void applyFont(Context context, AttributeSet attrs) {
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), FontResolver.resolveFontFile(context, attrs)));
    }
}
