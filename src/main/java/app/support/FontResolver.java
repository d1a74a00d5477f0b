package app.support;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import pl.calvivio.taxi.R;

public class FontResolver {

	public static String resolveFontFile(Context context, AttributeSet styleAttrs) {
		// Without attributes the regular font is used.
		if (styleAttrs != null) {
			TypedArray array = context.obtainStyledAttributes(styleAttrs, R.styleable.RobotoFont);
			// Index 0 is the first entry of FONT_ATTRS. A missing attribute reads as 0 and maps to
			// the regular font.
			int textStyle = array.getInt(0, 0);
			String fontFileName = fontFileForStyle(textStyle);
			// Recycle only after reading, since the array goes back to a shared pool.
			array.recycle();
			return fontFileName;
		} else {
			return "Roboto-Regular.ttf";
		}
	}

	/**
	 * Maps a text style value (1 light, 2 medium, 3 bold) to a bundled Roboto font file;
	 * any other value falls back to the regular font.
	 */
	public static String fontFileForStyle(int textStyle) {
		switch (textStyle) {
			case 1:
				return "Roboto-Light.ttf";
			case 2:
				return "Roboto-Medium.ttf";
			case 3:
				return "Roboto-Bold.ttf";
			default:
				return "Roboto-Regular.ttf";
		}
	}

}
