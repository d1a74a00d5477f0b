/*
 * Adds views to a RelativeLayout through fluent builders. Each add method returns a builder that
 * collects layout params, margins, rules and an optional id. build() applies these, adds the view
 * to the layout, records it as lastView and returns this LayoutBuilder so the next view can be
 * chained. lastView is the state shared between builders: addRuleRelativeToLast positions a view
 * against the view built just before it, so views must be built in the order in which they refer
 * to each other. The builders are inner classes and read context and layout from the enclosing
 * instance.
 */
package com.payu.android.sdk.internal;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class LayoutBuilder {
    /**
     * The most recently built view; it is null until the first build, and while it is null, rules
     * relative to it are skipped.
     */
    View lastView;
    public Context context;
    RelativeLayout layout;

    public final class ColorViewBuilder extends ViewBuilder<ColorViewBuilder, View> {
        private View view;

        private ColorViewBuilder(int width, int height) {
            // Passes -1, RelativeLayout's MATCH_PARENT, as the width, so the spacer always fills
            // the parent horizontally.
            super(-1, height);
            this.view = new View(LayoutBuilder.this.context);
        }

        @Override // com.payu.android.sdk.internal.LayoutBuilder.ViewBuilder
        protected final View getView() {
            return this.view;
        }

        public final ColorViewBuilder setBackgroundColor(int color) {
            DrawableUtils.setBackground(this.view, new ColorDrawable(color));
            return this;
        }
    }

    public final class ExistingViewBuilder extends ViewBuilder<ExistingViewBuilder, View> {
        private View view;

        /**
         * Wraps a view that was created elsewhere; build() keeps the view's id if it already has
         * one.
         */
        private ExistingViewBuilder(View view, int width, int height) {
            super(width, height);
            this.view = view;
        }

        @Override // com.payu.android.sdk.internal.LayoutBuilder.ViewBuilder
        protected final View getView() {
            return this.view;
        }
    }

    public final class TextViewBuilder extends ViewBuilder<TextViewBuilder, TextView> {
        public TextView textView;

        private TextViewBuilder(int width, int height) {
            super(width, height);
            this.textView = new TextView(LayoutBuilder.this.context);
        }

        @Override // com.payu.android.sdk.internal.LayoutBuilder.ViewBuilder
        protected final View getView() {
            return this.textView;
        }

        public final TextViewBuilder setGravity(int gravity) {
            this.textView.setGravity(gravity);
            return this;
        }

        public final TextViewBuilder setText(CharSequence charSequence) {
            this.textView.setText(charSequence);
            return this;
        }

        public final TextViewBuilder setTextColor(int color) {
            this.textView.setTextColor(color);
            return this;
        }

        public final TextViewBuilder setTextSize(UiDimension uiDimension) {
            // The enum value is used as is, for example TITLE_TEXT_SIZE gives 22 sp.
            this.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) uiDimension.get());
            return this;
        }

        public final TextViewBuilder setTextStyle(int style) {
            // Keeps the current typeface family and changes only its style, for example
            // Typeface.BOLD.
            textView.setTypeface(textView.getTypeface(), style);
            return this;
        }

        public final TextViewBuilder setTypeface(Typeface typeface) {
            this.textView.setTypeface(typeface);
            return this;
        }
    }

    /**
     * T is the concrete builder, so every setter can return it for chaining.
     */
    public abstract class ViewBuilder<T extends ViewBuilder, Y extends View> {
        /**
         * A new params object for each builder; rules and margins collect here until build()
         * attaches it to the view.
         */
        private RelativeLayout.LayoutParams layoutParams;
        /**
         * Padding values stay absent unless set, and build() changes padding only when at least
         * one of them is present.
         */
        public Maybe<Integer> paddingBottom = Maybe.absent();
        private Maybe<Integer> id = Maybe.absent();
        private Maybe<Integer> paddingTop = Maybe.absent();
        private Maybe<Integer> paddingLeft = Maybe.absent();
        private Maybe<Integer> paddingRight = Maybe.absent();

        private ViewBuilder(int width, int height) {
            this.layoutParams = new RelativeLayout.LayoutParams(width, height);
        }

        public final T addRule(int verb) {
            this.layoutParams.addRule(verb);
            // This unchecked cast is correct as long as each subclass passes its own type as T, as
            // the shown builders do.
            return (T) this;
        }

        /**
         * Reads lastView's id when this method is called, so it must be called before another view
         * is built; if no view has been built yet, the rule is left out.
         */
        public final T addRuleRelativeToLast(int verb) {
            if (LayoutBuilder.this.lastView != null) {
                this.layoutParams.addRule(verb, LayoutBuilder.this.lastView.getId());
            }
            return (T) this;
        }

        public final T addRuleWithValue(int verb, int subject) {
            this.layoutParams.addRule(verb, subject);
            return (T) this;
        }

        public final T setBottomMargin(UiDimension uiDimension) {
            // Margins are dp values converted to pixels for the context, so MARGIN_BIG, which is
            // 16 dp, becomes 32 px at density 2.0.
            this.layoutParams.bottomMargin = uiDimension.getPx(LayoutBuilder.this.context);
            return (T) this;
        }

        public final T setLeftMargin(UiDimension uiDimension) {
            this.layoutParams.leftMargin = uiDimension.getPx(LayoutBuilder.this.context);
            return (T) this;
        }

        /**
         * The id is used only if the view has none yet; see build().
         */
        public final T setId(int id) {
            this.id = Maybe.of(Integer.valueOf(id));
            return (T) this;
        }

        public final T setRightMargin(UiDimension uiDimension) {
            this.layoutParams.rightMargin = uiDimension.getPx(LayoutBuilder.this.context);
            return (T) this;
        }

        public final T setTopMargin(UiDimension uiDimension) {
            this.layoutParams.topMargin = uiDimension.getPx(LayoutBuilder.this.context);
            return (T) this;
        }

        protected abstract View getView();

        public final LayoutBuilder build() {
            View view = getView();
            // For example, if only paddingTop is set to 8, the view keeps its current left, right
            // and bottom padding and gets a top padding of 8.
            if (this.paddingBottom.isPresent() || this.paddingTop.isPresent() || this.paddingLeft.isPresent() || this.paddingRight.isPresent()) {
                view.setPadding(this.paddingLeft.or(Integer.valueOf(view.getPaddingLeft())).intValue(), this.paddingTop.or(Integer.valueOf(view.getPaddingTop())).intValue(), this.paddingRight.or(Integer.valueOf(view.getPaddingRight())).intValue(), this.paddingBottom.or(Integer.valueOf(view.getPaddingBottom())).intValue());
            }
            Preconditions.checkNotNull(view);
            // Views without an id get the explicit one or a generated one
            view.setId(view.getId() == -1 ? this.id.or(Integer.valueOf(ViewIdGenerator.getInstance().nextId())).intValue() : view.getId());
            // The layout keeps this params object, so calling the same builder's setters after
            // build() would change the params of a view that has already been added.
            LayoutBuilder.this.layout.addView(view, this.layoutParams);
            // Recorded after the view is added, so the next builder's addRuleRelativeToLast refers
            // to this view.
            LayoutBuilder.this.lastView = view;
            return LayoutBuilder.this;
        }
    }

    public LayoutBuilder(Context context, RelativeLayout layout) {
        this.context = context;
        this.layout = layout;
    }

    /**
     * Nothing is added to the layout until build() is called on the returned builder.
     */
    public final ExistingViewBuilder addExistingView(View view, int width, int height) {
        return new ExistingViewBuilder(view, width, height);
    }

    /**
     * The width argument does not affect the result, because the spacer always spans the parent's
     * width.
     */
    public final ColorViewBuilder addSpacer(int width, int height) {
        return new ColorViewBuilder(-1, height);
    }

    public final TextViewBuilder addTextView(int width, int height) {
        return new TextViewBuilder(width, height);
    }
}
