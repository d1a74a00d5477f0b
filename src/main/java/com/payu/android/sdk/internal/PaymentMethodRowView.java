/*
 * Lays out its rows in code as a vertical stack: a top border, a content row, and a bottom border
 * of the same thin height. The content row holds a fixed-size logo, a label-over-name text column
 * that takes the remaining width, and the new mark on the right. Setters change the texts, the
 * logo, the text color and the top border. The static helpers pick colors by selection state for
 * other code in this package.
 */
package com.payu.android.sdk.internal;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.payu.android.sdk.internal.translation.Translation;
import com.payu.android.sdk.internal.translation.TranslationFactory;
import com.squareup.picasso.Picasso;

/**
 * One payment method: its logo, its label and name, and a mark for a method that is new, between
 * a top and a bottom border.
 */
public final class PaymentMethodRowView extends LinearLayout {

    /**
     * The borders and the new mark are package-visible so other code can color them and set the
     * mark's text.
     */
    final Translation translation = TranslationFactory.getInstance();
    final View topBorder;
    final View bottomBorder;
    final TextView newLabel;
    private final ImageView logo;
    private final TextView label;
    private final TextView name;
    private final Picasso imageLoader;

    public PaymentMethodRowView(Context context, Picasso imageLoader, EnvironmentHolder environmentHolder) {
        super(context);
        this.imageLoader = imageLoader;
        setOrientation(VERTICAL);
        int border = UiDimension.THIN_SEPARATOR_HEIGHT.getPx(context);
        int margin = UiDimension.MARGIN_BIG.getPx(context);
        topBorder = new View(context);
        addView(topBorder, ViewGroup.LayoutParams.MATCH_PARENT, border);
        LinearLayout content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER_VERTICAL);
        content.setMinimumHeight(UiDimension.PAYMENT_METHOD_CELL_MIN_HEIGHT.getPx(context));
        content.setPadding(margin, 0, margin, 0);
        logo = new ImageView(context);
        content.addView(logo, UiDimension.CARD_LOGO_ON_LIST_WIDTH.getPx(context), UiDimension.CARD_LOGO_ON_LIST_HEIGHT.getPx(context));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setPadding(margin, 0, margin, 0);
        label = new TextView(context);
        name = new TextView(context);
        texts.addView(label);
        texts.addView(name);
        // Width 0 with weight 1 makes the text column take whatever width the logo and the new
        // mark leave.
        content.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        newLabel = new TextView(context);
        // Only the color is set here. The mark's text comes from other code.
        newLabel.setTextColor(ColorValues.SELECTED);
        content.addView(newLabel);
        addView(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomBorder = new View(context);
        addView(bottomBorder, ViewGroup.LayoutParams.MATCH_PARENT, border);
    }

    static int borderColor(boolean selected) {
        return selected ? ColorValues.SELECTED : ColorValues.SEPARATOR;
    }

    /**
     * Selection wins over newness. For example, a row that is both selected and new gets
     * BACKGROUND_SELECTED.
     */
    static int backgroundColor(boolean selected, boolean isNew) {
        return selected ? ColorValues.BACKGROUND_SELECTED : isNew ? ColorValues.BACKGROUND_NEW : ColorValues.BACKGROUND;
    }

    /**
     * An empty label leaves the name alone.
     */
    public void setLabels(String labelText, String nameText) {
        label.setText(labelText);
        // A null or empty label is GONE rather than blank, so the name moves up without leaving a
        // gap.
        label.setVisibility(TextUtils.isEmpty(labelText) ? GONE : VISIBLE);
        name.setText(nameText);
    }

    public void setImageUri(String uri) {
        // Clearing first stops a reused row from showing the previous method's logo while the new
        // one loads, or when there is no URL.
        logo.setImageDrawable(null);
        if (!TextUtils.isEmpty(uri)) {
            imageLoader.load(uri).into(logo);
        }
    }

    public void setActive(boolean active) {
        // Inactive rows grey both texts. The new mark keeps its color.
        name.setTextColor(active ? ColorValues.TEXT_DARK : ColorValues.TEXT_INACTIVE);
        label.setTextColor(active ? ColorValues.TEXT_DARK : ColorValues.TEXT_INACTIVE);
    }

    public void setTopSeparatorVisibility(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden top border takes no height.
        topBorder.setVisibility(visible ? VISIBLE : GONE);
    }
}
