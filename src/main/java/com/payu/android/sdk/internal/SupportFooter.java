/*
 * Stacks the content view over a centred, padded text that shows the translated company name, on a
 * white background. The content always sits at index 0 with the footer after it, and
 * replaceContent relies on that.
 */
package com.payu.android.sdk.internal;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.payu.android.sdk.internal.translation.TranslationFactory;
import com.payu.android.sdk.internal.translation.TranslationKey;

/**
 * A screen's content above the PayU footer. The content is the first child.
 */
public final class SupportFooter extends LinearLayout {

    public SupportFooter(Context context, View content) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFFFFFFF);
        // A height of 0 with weight 1 makes the content take all the height the footer leaves
        // free, which keeps the footer at the bottom.
        addView(content, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        TextView footer = new TextView(context);
        footer.setText(TranslationFactory.getInstance().translate(TranslationKey.PAYU_COMPANY_NAME));
        footer.setGravity(Gravity.CENTER);
        int margin = UiDimension.MARGIN_MEDIUM.getPx(context);
        footer.setPadding(margin, margin, margin, margin);
        addView(footer);
    }

    public void replaceContent(View content) {
        // Removing index 0 drops the old content, not the footer; the new view gets the same
        // layout, so the footer stays in place.
        removeViewAt(0);
        addView(content, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }
}
