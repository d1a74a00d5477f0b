/*
 * Builds list rows for payment method items, plus the delete view asked for through
 * RowAdapterCallback. getView reuses or creates a PaymentMethodView, styles it from the item's
 * selected, new and active flags and the method's description, and shows a section header wherever
 * the selected flag differs from the row before. getDeleteView builds a coloured layout holding a
 * remove icon loaded through Picasso and a hidden translated delete label, both pinned to the
 * right edge and centred vertically.
 */
package com.payu.android.sdk.internal;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.payu.android.sdk.internal.translation.Translation;
import com.payu.android.sdk.internal.translation.TranslationFactory;
import com.payu.android.sdk.internal.translation.TranslationKey;
import com.payu.android.sdk.payment.model.PaymentMethodDescription;
import com.squareup.picasso.Picasso;

public final class PaymentMethodAdapter extends ObservableMethodsAdapter implements RowAdapterCallback {

    private final Translation translation = TranslationFactory.getInstance();
    final
    private Context context;
    final
    private Picasso imageLoader;
    final
    private EnvironmentHolder resourceLoader;
    final
    private PaymentMethodMapper storage;
    final
    private ViewHolderFactory viewFactory;

    public PaymentMethodAdapter(Context context, Picasso imageLoader, EnvironmentHolder environmentHolder, PaymentMethodMapper storage, ViewHolderFactory viewFactory) {
        this.context = context;
        this.imageLoader = imageLoader;
        resourceLoader = environmentHolder;
        this.storage = storage;
        this.viewFactory = viewFactory;
    }

    @Override
    public final View getDeleteView(int itemIndex, View viewToReuse, ViewGroup parent) {
        ImageView imageView = new ImageView(context);
        TextView textView = new TextView(context);
        // The label starts hidden; ImageCallback is the Picasso callback for the icon load and
        // receives both the icon and the label, so it runs once the load succeeds or fails.
        textView.setVisibility(View.GONE);
        textView.setText(translation.translate(TranslationKey.DELETE));
        textView.setTextColor(ColorValues.TEXT_LIGHT);
        imageLoader.load(resourceLoader.getResourceUrl(ResourcePath.REMOVE_ICON.getPath())).into(imageView, new ImageCallback(this, imageView, textView));
        RelativeLayout layout = new RelativeLayout(context);
        layout.setBackgroundColor(0xffea5735);
        int dimension = UiDimension.DELETE_ICON.getPx(context);
        LayoutBuilder.ExistingViewBuilder viewBuilder = new LayoutBuilder(context, layout).addExistingView(imageView, dimension, dimension);
        // Both views sit at the right edge, centred vertically, with the same margin.
        UiDimension margin = UiDimension.MARGIN_XBIG;
        viewBuilder.setRightMargin(margin).addRule(RelativeLayout.ALIGN_PARENT_RIGHT).addRule(RelativeLayout.CENTER_VERTICAL).build()
                .addExistingView(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).setRightMargin(margin)
                .addRule(RelativeLayout.ALIGN_PARENT_RIGHT).addRule(RelativeLayout.CENTER_VERTICAL).build();
        return layout;
    }

    @Override
    public final View getView(int index, View reusableView, ViewGroup parent) {
        PaymentMethodView view;
        // A recycled view is reused only if it is already a PaymentMethodView; anything else,
        // including null, gets a new row wrapped in a new PaymentMethodView.
        if (reusableView instanceof PaymentMethodView) {
            view = (PaymentMethodView) reusableView;
        } else {
            PaymentMethodRowView rowView = new PaymentMethodRowView(context, imageLoader, resourceLoader);
            view = new PaymentMethodView(context, rowView);
        }
        PaymentMethodItem item = getPaymentMethod(index);
        PaymentMethodRowView rowView = view.getPaymentMethodView();
        PaymentMethod2 paymentMethod = item.paymentMethod;
        PaymentMethodDescription description = paymentMethod.getDescription(storage);
        boolean isSelected = item.selected;
        boolean isNew = item.isNew;
        DrawableUtils.setBackground(rowView.topBorder, new ColorDrawable(PaymentMethodRowView.borderColor(isSelected)));
        DrawableUtils.setBackground(rowView.bottomBorder, new ColorDrawable(PaymentMethodRowView.borderColor(isSelected)));
        DrawableUtils.setBackground(rowView, new ColorDrawable(PaymentMethodRowView.backgroundColor(isSelected, isNew)));
        // Every field is set on each call because a recycled view keeps the previous item's state;
        // a row that is not new clears the label and makes it invisible, which keeps its space in
        // the layout.
        rowView.newLabel.setText(isNew ? rowView.translation.translate(TranslationKey.NEW_PAYMENT_METHOD) : "");
        rowView.newLabel.setVisibility(isNew ? View.VISIBLE : View.INVISIBLE);
        rowView.setLabels(paymentMethod.getLabel(viewFactory), description.getDisplayName());
        rowView.setImageUri(description.getImageUri());
        rowView.setActive(item.active);
        boolean isFirstPosition = index == 0;
        // A header is needed at index 0 or where this item's selected flag differs from the
        // previous item's; for flags [true, true, false] rows 0 and 2 get headers and row 1 hides
        // its own. Math.max keeps the lookup at index 0 for the first row.
        boolean isNeedHeader = isFirstPosition || !(getPaymentMethod(Math.max(index - 1, 0)).selected == item.selected);
        if (!isNeedHeader) {
            view.hideHeader();
        } else {
            // Header text names the group the row starts: selected or available.
            TranslationKey translationKey = item.selected ? TranslationKey.PAYMENT_METHOD_SELECTED : TranslationKey.PAYMENT_METHOD_AVAILABLE;
            view.setHeaderText(translation.translate(translationKey));
        }
        // The top separator shows under a visible header, on any selected row, or on the first
        // row.
        view.getPaymentMethodView().setTopSeparatorVisibility((view.header.getVisibility() == View.VISIBLE)
                || (item.selected || (index == 0)));
        return view;
    }
}
