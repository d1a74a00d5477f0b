/*
 * Shows a rating dialog where the user picks a star rating and, for ratings under four, must
 * choose a predefined comment or type their own before the send button posts an OrderRatingData on
 * the EventBus. newInstance puts the dialog definition and any earlier rating into the arguments.
 * onCreateDialog inflates the layout, binds views through ButterKnife and fills the radio group
 * with comments from PreferenceStore. The bound view fields are usable only after buildDialogView
 * has run with a non-null activity, so every later callback depends on that order. A chosen
 * predefined comment id survives recreation through the saved state bundle.
 */
package pl.calvivio.taxi.ui.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import app.map.PreferenceStore;
import pl.calvivio.taxi.R;
import pl.calvivio.taxi.models.DialogDefinition;
import pl.calvivio.taxi.models.RatingComment;
import pl.calvivio.taxi.models.events.OrderRatingData;
import app.support.AppUtils;

public class OrderRatingDialog extends BaseDialog {

    @BindView(R.id.ratingbar) RatingBar ratingBar;
    @BindView(R.id.label_rating_comment) View ratingCommentsTitle;
    @BindView(R.id.container_rating_comment) RadioGroup radioGroup;
    @BindView(R.id.rating_comment_other) RadioButton otherRatingCommentButton;
    @BindView(R.id.input_comment_other) EditText otherRatingCommentInput;

    /**
     * Sets the title resource and the exit and send buttons; the class simple name is passed as
     * the definition's first value.
     */
    private static DialogDefinition createDefinition() {
        DialogDefinition definition = new DialogDefinition(OrderRatingDialog.class.getSimpleName(), R.string.dialog_order_rating);
        definition.setTitle(R.string.dialog_title_order_rating);
        definition.setButtons(R.string.button_exit, R.string.button_send);
        return definition;
    }

    /**
     * The rating data, possibly from an earlier attempt, is read only when there is no saved
     * state, to prefill the stars, the text and the comment choice.
     */
    public static OrderRatingDialog newInstance(OrderRatingData ratingData) {
        OrderRatingDialog dialog = new OrderRatingDialog();
        Bundle args = new Bundle();
        args.putParcelable("dialogDefinition", createDefinition());
        args.putParcelable("ratingData", ratingData);

        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected boolean isRedPositiveButton() {
        return true;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = createBuilder();
        builder.setMessage((CharSequence) null);
        // The null listener is a placeholder; the real send handling is attached to the positive
        // button in applyRedColor.
        builder.setPositiveButton(R.string.button_send, null);
        buildDialogView(builder, savedInstanceState);
        AlertDialog alertDialog = builder.create();
        setupRedButton(alertDialog);
        Window window = alertDialog.getWindow();
        if (window != null) {
            // radioGroup is bound inside buildDialogView, so this reads the state set up there.
            // When the "other" comment is preselected the keyboard is forced open, otherwise it is
            // forced hidden, and in both cases the window resizes around it.
            boolean receivedFocus = radioGroup.getCheckedRadioButtonId() == R.id.rating_comment_other;
            int inputMode = receivedFocus ? WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE :
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN;
            int adjust = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
            window.setSoftInputMode(inputMode | adjust);
        }
        return alertDialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only predefined comments are saved, by the Long stored as each button's tag. When
        // nothing is checked (NO_ID) or the free-text choice is checked, no key is stored, and
        // setupView reads that back as null.
        int selectedId = radioGroup.getCheckedRadioButtonId();
        if (selectedId != View.NO_ID && selectedId != R.id.rating_comment_other) {
            View button = radioGroup.findViewById(selectedId);
            if (button != null) {
                outState.putLong("commentIdKey", (Long)button.getTag());
            }
        }
        super.onSaveInstanceState(outState);
    }

    private void buildDialogView(AlertDialog.Builder builder, Bundle savedInstanceState) {
        Activity activity = getActivity();
        if (activity != null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            @SuppressLint("InflateParams")
            View dialogView = inflater.inflate(R.layout.dialog_order_rating, null);
            // setPadding takes raw pixels, so these values are not scaled by screen density.
            int padding = 35;
            int top = 20;
            dialogView.setPadding(padding, top, padding, 0);
            setupView(dialogView, savedInstanceState);
            builder.setView(dialogView);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Repeats the focus request once the view exists, for a dialog recreated with the
        // free-text comment already selected.
        if (radioGroup.getCheckedRadioButtonId() == R.id.rating_comment_other) {
            focusAndAdjustInput(otherRatingCommentInput);
        }
    }

    @Override
    protected void focusAndAdjustInput(EditText input) {
        input.requestFocus();
        Dialog dlg = getDialog();
        if (dlg != null) {
            Window window = dlg.getWindow();
            if (window != null) {
                int inputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE;
                int adjust = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
                window.setSoftInputMode(inputMode | adjust);
            }
        }
    }

    private void setupView(View view, Bundle savedInstanceState) {
        // Views are bound and listeners registered first, so that setting the rating and checking
        // the "other" button below run onRatingChanged and onRatingCommentChecked, which set
        // comment visibility and enable the text input.
        ButterKnife.bind(this, view);
        setListeners();
        Long commentId = null;
        if (savedInstanceState != null) {
            commentId = savedInstanceState.containsKey("commentIdKey") ? savedInstanceState.getLong("commentIdKey") : null;
        } else
        {
            Bundle arguments = getArguments();
            OrderRatingData ratingData = arguments != null ? (OrderRatingData)arguments.getParcelable("ratingData") : null;
            if (ratingData != null) {
                float rating = ratingData.getRating();
                ratingBar.setRating(rating);
                String ratingCommentText = ratingData.getRatingCommentText();
                otherRatingCommentInput.setText(ratingCommentText);
                commentId = ratingData.getRatingCommentId();
                // Text without a comment id means the earlier choice was free text, so the "other"
                // button is checked. With an id, the matching predefined button is checked later
                // by populateComments.
                if (commentId == null && AppUtils.isNotEmpty(ratingCommentText)) {
                    radioGroup.check(R.id.rating_comment_other);
                }
            }
        }
        populateComments(commentId);
    }

    private void setListeners() {
        radioGroup.setOnCheckedChangeListener((RadioGroup, i) -> onRatingCommentChecked(RadioGroup, i));
        ratingBar.setOnRatingBarChangeListener((ratingBar, v, b) -> onRatingChanged(ratingBar, v, b));
    }

    /**
     * checkedIndex holds a view id, not a position, and that id is checked only after all buttons
     * have been added.
     */
    private void populateComments(@Nullable Long savedCommentId) {
        Integer checkedIndex = null;
        Context context = getContext();
        if (context != null) {
            RatingComment[] comments = PreferenceStore.getRatingComments(context);
            // Takes the first two characters of the default locale string, e.g. "pl_PL" gives
            // "pl", to pick each comment's label.
            String language = Locale.getDefault().toString().substring(0, 2);
            if (comments.length > 0) {
                LayoutInflater inflater = LayoutInflater.from(context);
                for(int index = 0; index < comments.length; index++) {
                    RatingComment comment = comments[index];
                    @SuppressLint("InflateParams")
                    RadioButton commentButton = (RadioButton) inflater.inflate(R.layout.row_rating_comment, radioGroup, false);
                    commentButton.setText(comment.getComment(language));
                    long commentId = comment.getCommentId();
                    commentButton.setTag(commentId);
                    // Each new button goes before the group's current last child, so whatever the
                    // layout places last stays at the end.
                    radioGroup.addView(commentButton, radioGroup.getChildCount() - 1);
                    // The Long is unboxed here, so this compares id values rather than object
                    // identity.
                    if (savedCommentId != null && savedCommentId == commentId) {
                        checkedIndex = commentButton.getId();
                    }
                }
            }
        }
        if (checkedIndex != null) {
            radioGroup.check(checkedIndex);
        }
    }

    private float getRating() {
        return ratingBar.getRating();
    }

    private void onRatingCommentChecked(RadioGroup radioGroup, int checked) {
        setOtherCommentEnabled(checked == R.id.rating_comment_other);
    }

    /**
     * The disabled input is dimmed to 75% opacity, and enabling it also opens the keyboard on it.
     */
    private void setOtherCommentEnabled(boolean enabled) {
        otherRatingCommentInput.setEnabled(enabled);
        otherRatingCommentInput.setClickable(enabled);
        otherRatingCommentInput.setAlpha(enabled ? 1f : 0.75f);
        if (enabled) {
            showKeyboard(otherRatingCommentInput);
        }
    }

    void showToast(int resourceId) {
        Context context = getContext();
        if (context != null) {
            Toast.makeText(context, resourceId, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A rating below one is pushed back up to one, so the bar does not stay below one star.
     * Comments are shown for ratings under 4 and hidden from 4 up, matching the threshold in
     * onSendClicked; e.g. 3.5 shows them and 4.0 hides them.
     */
    private void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        if (rating < 1f) {
            ratingBar.setRating(1f);
        }

        boolean showComments = rating < 4f;
        ratingCommentsTitle.setVisibility(showComments ? View.VISIBLE : View.GONE);
        radioGroup.setVisibility(showComments ? View.VISIBLE : View.GONE);
        otherRatingCommentInput.setVisibility(showComments ? View.VISIBLE : View.GONE);

    }

    /**
     * Ratings of 4 or more are sent with no comment at all. Below 4, free text must be non-empty,
     * otherwise a toast is shown and the dialog stays open; for a predefined comment its tagged id
     * is sent. When nothing is checked the id is NO_ID, findViewById returns null, and the
     * not-selected toast is shown. Only a successful post reaches dismiss.
     */
    private void onSendClicked(View view) {
        float rating = getRating();
        if (rating >= 4f) {
            hideKeyboard(otherRatingCommentInput);
            EventBus.getDefault().post(new OrderRatingData(rating, null, null));
        } else {
            int checked = radioGroup.getCheckedRadioButtonId();
            if (checked  == R.id.rating_comment_other) {
                Editable text = otherRatingCommentInput.getText();
                String commentText = text.toString();
                if (!AppUtils.isNotEmpty(commentText)) {
                    showToast(R.string.rating_comment_empty);
                    return;
                }
                EventBus.getDefault().post(new OrderRatingData(rating, null, commentText));
            } else {
                View radioButton = radioGroup.findViewById(checked);
                if (radioButton == null) {
                    showToast(R.string.cancel_reason_not_selected);
                    return;
                }
                Long commentId = (Long)radioButton.getTag();
                EventBus.getDefault().post(new OrderRatingData(rating, commentId, null));
            }
        }
        this.dismiss();
    }

    /**
     * setOnClickListener replaces the positive button's handler, so the dialog no longer closes on
     * its own when clicked and closes only through the dismiss call in onSendClicked.
     */
    @Override
    protected void applyRedColor(Button positiveButton) {
        super.applyRedColor(positiveButton);
        positiveButton.setOnClickListener(this::onSendClicked);
    }
}
