/*
 * Builds an undo bar from two text views: an action view pinned to the right edge and a message
 * view taking the space to its left. The constructor creates, themes, styles and lays out both
 * views. createLayoutParams supplies a bottom-centered placement, setMessage changes the text, and
 * the SavedState pair keeps the message across a view state save and restore.
 */
package com.payu.android.sdk.internal.widget.undo;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.payu.android.sdk.internal.ActionStyler;
import com.payu.android.sdk.internal.BaseUndoBarView;
import com.payu.android.sdk.internal.UiDimension;
import com.payu.android.sdk.internal.LayoutBuilder;
import com.payu.android.sdk.internal.MessageStyler;
import com.payu.android.sdk.internal.ThemeApplier;

/**
 * Undo bar showing a message next to an action view.
 */
public final class UndoBarView extends BaseUndoBarView {

    private TextView messageView;
    /**
     * Styled by ActionStyler and added to the layout before the message view, so the message can
     * be positioned relative to it.
     */
    public TextView actionView;

    public UndoBarView(Context context) {
        super(context);
        messageView = new TextView(getContext());
        actionView = new TextView(getContext());
        ThemeApplier.apply(this);
        MessageStyler messageStyler = new MessageStyler();
        messageStyler.apply(messageView);
        ActionStyler actionStyler = new ActionStyler();
        actionStyler.apply(actionView);

        // The action view takes only its content width at the right edge. The message, although
        // MATCH_PARENT, gets a LEFT_OF rule through addRuleRelativeToLast after the action view
        // was added, so the order of the two additions matters.
        new LayoutBuilder(getContext(), this)
                .addExistingView(actionView, ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT)
                .addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                .build()
                .addExistingView(messageView, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT)
                .addRuleRelativeToLast(RelativeLayout.LEFT_OF)
                .build();
    }

    /**
     * Default params for creating UndoBarView
     * @return default layout params for UndoBarView
     */
    public static FrameLayout.LayoutParams createLayoutParams(Context context) {
        // Full width, with the height taken from UNDO_BAR_HEIGHT converted to pixels for this
        // context.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                UiDimension.UNDO_BAR_HEIGHT.getPx(context));
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        int sideMargin = UiDimension.MARGIN_XBIG.getPx(context);
        // Equal margins on the left, right and bottom, with the top left at 0, so the bar sits
        // inset by one margin from the bottom edge.
        params.setMargins(sideMargin, 0, sideMargin, sideMargin);
        return params;
    }

    /**
     * Changes the message displayed on this UndoBar.
     * @param message new message
     */
    public final void setMessage(CharSequence message){
        messageView.setText(message);
    }

    @Override
    public final void onRestoreInstanceState(Parcelable state) {
        // A state that is not a SavedState goes to the superclass unchanged and leaves the current
        // message as it is.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState savedState = (SavedState) state;
        // The superclass gets its own state back before the message is applied.
        super.onRestoreInstanceState(savedState.getSuperState());
        setMessage(savedState.message);
    }

    @Override
    public final Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        // toString keeps only the plain characters, so any styling spans in the message are lost
        // on restore.
        savedState.message = messageView.getText().toString();
        return savedState;
    }

    /**
     * Parcelable class for saving state of this view
     */
    static class SavedState extends View.BaseSavedState {
        String message;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            // Fields are read in the same order writeToParcel writes them: superclass data first,
            // then the message.
            message = in.readString();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeString(message);
        }

        /**
         * The Parcelable contract requires this creator so the framework can rebuild a SavedState
         * from a parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR=
                new Parcelable.Creator<SavedState>() {
                    public SavedState createFromParcel(Parcel in) {
                        return new SavedState(in);
                    }
                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };
    }
}
