/*
 * Binds CabThanksActivity's views with ButterKnife. The constructor looks up each required view in
 * source, assigns it to the activity's fields and wires the two click targets, and unbind later
 * reverses all of it. The rating container is both a field and a click target. The confirmation
 * button is only a click target, so its view is kept here solely so its listener can be detached.
 */
package pl.calvivio.taxi.ui.activities;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.calvivio.taxi.R;

public class CabThanksActivity_ViewBinding extends BaseActivity_ViewBinding {
    private CabThanksActivity target;

    private View ratingContainerView;
    private View thanksConfirmationView;

    public CabThanksActivity_ViewBinding(CabThanksActivity target) {
        // Without an explicit root, the activity window's decor view is searched, which covers all
        // of its content.
        this(target, target.getWindow().getDecorView());
    }

    public CabThanksActivity_ViewBinding(final CabThanksActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // findRequiredView throws if the id is not found, and the description string names the
        // field and method in that error.
        view = Utils.findRequiredView(source, R.id.container_rating, "field 'ratingContainer' and method 'displayRatingDialog'");
        target.ratingContainer = view;
        ratingContainerView = view;
        // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap does not open
        // the rating dialog twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.displayRatingDialog();
            }
        });
        target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingbar, "field 'ratingBar'", RatingBar.class);
        target.ratingTitle = Utils.findRequiredViewAsType(source, R.id.label_rating_title, "field 'ratingTitle'", TextView.class);
        target.ratingRequest = Utils.findRequiredViewAsType(source, R.id.label_rating_request, "field 'ratingRequest'", TextView.class);
        target.ratingComment = Utils.findRequiredViewAsType(source, R.id.label_rating_comment, "field 'ratingComment'", TextView.class);

        view = Utils.findRequiredView(source, R.id.button_thanks_confirmation, "method 'onThanksConfirmation'");
        thanksConfirmationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onThanksConfirmation();
            }
        });
    }

    @Override
    public void unbind() {
        CabThanksActivity target = this.target;
        // unbind may run only once. The target is cleared on the first call, so a second call
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ratingContainer = null;
        target.ratingBar = null;
        target.ratingTitle = null;
        target.ratingRequest = null;
        target.ratingComment = null;

        // Removing the listeners stops the views from holding references back to the activity
        // through the anonymous listener classes.
        ratingContainerView.setOnClickListener(null);
        ratingContainerView = null;
        thanksConfirmationView.setOnClickListener(null);
        thanksConfirmationView = null;

        super.unbind();
    }
}
