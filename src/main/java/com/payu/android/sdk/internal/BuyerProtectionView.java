/*
 * Builds a strip for the buyer protection notice: a thin translucent separator across the top, an
 * umbrella icon pinned to the right edge, a lock icon beside it, and the translated HTML
 * description with clickable links, followed by an empty spacer. Both icons are created empty up
 * front so the layout chain can place them. Picasso fills them from URLs resolved through the
 * environment only after the whole layout is assembled. The chain places views by rules relative
 * to the previously added view, so the order of additions decides what each view is aligned
 * against.
 */
package com.payu.android.sdk.internal;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.payu.android.sdk.internal.translation.TranslationFactory;
import com.payu.android.sdk.internal.translation.TranslationKey;
import com.squareup.picasso.Picasso;

public final class BuyerProtectionView extends RelativeLayout {
    public BuyerProtectionView(Context context, Picasso picasso, EnvironmentHolder environment) {
        super(context);

        // Both icons get the same square size px, taken from INFORMATION_SIGN_SIZE, and each is
        // centred vertically in the strip.
        ImageView umbrella = createIconView(context);
        ImageView lock = createIconView(context);

        int px = UiDimension.INFORMATION_SIGN_SIZE.getPx(context);

        LayoutBuilder.TextViewBuilder description = new LayoutBuilder(context, this)

                .addSpacer(LayoutParams.MATCH_PARENT, UiDimension.THIN_SEPARATOR_HEIGHT.getPx(context))
                .setBackgroundColor(0x31000000)
                .build()

                .addExistingView(umbrella, px, px)
                .addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                .addRule(RelativeLayout.CENTER_VERTICAL)
                .setRightMargin(UiDimension.MARGIN_BIG)
                .setTopMargin(UiDimension.MARGIN_SMALL)
                .setBottomMargin(UiDimension.MARGIN_SMALL)
                .build()

                .addExistingView(lock, px, px)
                .addRuleRelativeToLast(RelativeLayout.LEFT_OF)
                .addRule(RelativeLayout.CENTER_VERTICAL)
                .setRightMargin(UiDimension.MARGIN_BIG)
                .setLeftMargin(UiDimension.MARGIN_XBIG)
                .setTopMargin(UiDimension.MARGIN_SMALL)
                .setBottomMargin(UiDimension.MARGIN_SMALL)
                .build()

                .addTextView(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                .setText(Html.fromHtml(TranslationFactory.getInstance().translate(TranslationKey.BUYER_PROTECTION_PROGRAM)));

        // Links in the program description have to be clickable
        MovementMethod movementMethod = LinkMovementMethod.getInstance();
        description.textView.setMovementMethod(movementMethod);
        // setTextColor hands back a builder whose textView is the same description view; it is
        // used here to set the link colour before the remaining layout rules are applied.
        LayoutBuilder.TextViewBuilder coloredDescription = description.setTextColor(0x8A000000);
        coloredDescription.textView.setLinkTextColor(0xFF85B213);

        coloredDescription
                .setTopMargin(UiDimension.MARGIN_MEDIUM)
                .setBottomMargin(UiDimension.MARGIN_SMALL)
                .setLeftMargin(UiDimension.MARGIN_BIG)
                .addRule(RelativeLayout.CENTER_VERTICAL)
                .addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                .setTextSize(UiDimension.SMALL_TEXT_SIZE)
                .addRuleRelativeToLast(RelativeLayout.LEFT_OF)
                .build()

                .addExistingView(new View(context), LayoutParams.MATCH_PARENT, UiDimension.MARGIN_MEDIUM.getPx(context))
                .addRuleRelativeToLast(BELOW)
                .build()
        ;

        // The icon views are already attached with a fixed px-by-px size, so they keep their space
        // while empty until Picasso delivers each bitmap.
        picasso.load(environment.getResourceUrl(ResourcePath.BUYER_PROTECTION_PROGRAM_UMBRELLA_ICON.getPath())).into(umbrella);
        picasso.load(environment.getResourceUrl(ResourcePath.BUYER_PROTECTION_PROGRAM_LOCK_ICON.getPath())).into(lock);
    }

    /**
     * FIT_CENTER scales each loaded image to fit inside the square while keeping its aspect ratio.
     */
    private static ImageView createIconView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return imageView;
    }
}
