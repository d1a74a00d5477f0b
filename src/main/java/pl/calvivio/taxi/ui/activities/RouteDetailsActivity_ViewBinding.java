/*
 * Binds the route details screen's views, click handlers and text colors onto a
 * RouteDetailsActivity, and later undoes that binding. The constructor lets the base binding run
 * first, then looks up each required view by id, casts it to the field's type and assigns it
 * straight into the activity's fields. Four views also get debounced click listeners that call
 * activity methods. Those four views are kept in this object so unbind can detach their listeners.
 * unbind may be called only once: it clears the activity's fields and listeners, then hands over
 * to the base class.
 */
package pl.calvivio.taxi.ui.activities;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.carto.ui.MapView;

import pl.calvivio.taxi.R;
import pl.calvivio.taxi.ui.views.SwipeLinearLayout;

import androidx.core.content.ContextCompat;

public class RouteDetailsActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Held only until unbind; a null value here marks the bindings as already cleared.
     */
    private RouteDetailsActivity target;

    /**
     * Kept only so unbind can remove their click listeners. These are the same views assigned to
     * target fields, except ratingContainerView, which has no field on the activity.
     */
    private View startCallCabView;
    private View stopCallCabView;

    private View drawerSwipeView;
    private View ratingContainerView;

    public RouteDetailsActivity_ViewBinding(RouteDetailsActivity target) {
        // Uses the window's decor view as the lookup root, so every id below must be somewhere in
        // the activity's view hierarchy.
        this(target, target.getWindow().getDecorView());
    }

    public RouteDetailsActivity_ViewBinding(final RouteDetailsActivity target, View source) {
        // The base binding runs first, so its fields are already set before this class adds the
        // route-specific ones.
        super(target, source);

        this.target = target;

        // Each lookup throws if the id is absent. The typed variants also throw if the view has a
        // different class, and the quoted text names the field in that error.
        target.mapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mapView'", MapView.class);
        target.contentContainer = Utils.findRequiredView(source, R.id.container_content, "field 'contentContainer'");
        target.routeSummaryLabel = Utils.findRequiredViewAsType(source, R.id.route_summary, "field 'routeSummaryLabel'", TextView.class);
        target.paymentTypeLabel = Utils.findRequiredViewAsType(source, R.id.label_payment_type, "field 'paymentTypeLabel'", TextView.class);
        target.startTimeLabel = Utils.findRequiredViewAsType(source, R.id.label_route_start_time, "field 'startTimeLabel'", TextView.class);
        target.stopTimeLabel = Utils.findRequiredViewAsType(source, R.id.label_route_stop_time, "field 'stopTimeLabel'", TextView.class);
        target.routeDetailsContainer = Utils.findRequiredView(source, R.id.container_route_row, "field 'routeDetailsContainer'");
        target.ratingButton = Utils.findRequiredViewAsType(source, R.id.button_rating, "field 'ratingButton'", Button.class);
        target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingbar, "field 'ratingBar'", RatingBar.class);
        target.ratingComment = Utils.findRequiredViewAsType(source, R.id.label_rating_comment, "field 'ratingComment'", TextView.class);
        target.guestContainer = Utils.findRequiredView(source, R.id.container_guest, "field 'guestContainer'");
        target.additionalInfoContainer = Utils.findRequiredView(source, R.id.container_additional_info, "field 'additionalInfoContainer'");
        target.cabFareContainer = Utils.findRequiredView(source, R.id.container_cab_fare, "field 'cabFareContainer'");
        target.cabFareLabel = Utils.findRequiredViewAsType(source, R.id.label_cab_fare, "field 'cabFareLabel'", TextView.class);
        target.drawerContentContainer = Utils.findRequiredView(source, R.id.container_drawer_content, "field 'drawerContentContainer'");
        target.drawerHeaderContainer = Utils.findRequiredView(source, R.id.container_drawer_header, "field 'drawerHeaderContainer'");
        View view;
        // One lookup serves both a field and a click handler, so the error text names both of
        // them.
        view = Utils.findRequiredView(source, R.id.container_drawer_swipe, "field 'drawerContainer' and method 'toggleDrawer'");
        target.drawerContainer = Utils.castView(view, R.id.container_drawer_swipe, "field 'drawerContainer'", SwipeLinearLayout.class);
        drawerSwipeView = view;
        // Debounced, so a burst of quick taps does not call toggleDrawer repeatedly; the same
        // applies to the other three click listeners.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toggleDrawer();
            }
        });
        view = Utils.findRequiredView(source, R.id.address_start_call_cab, "field 'startCallCabButton' and method 'callCabForRouteStart'");
        target.startCallCabButton = Utils.castView(view, R.id.address_start_call_cab, "field 'startCallCabButton'", Button.class);
        startCallCabView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.callCabForRouteStart();
            }
        });
        view = Utils.findRequiredView(source, R.id.address_stop_call_cab, "field 'stopCallCabButton' and method 'callCabForRouteStop'");
        target.stopCallCabButton = Utils.castView(view, R.id.address_stop_call_cab, "field 'stopCallCabButton'", Button.class);
        stopCallCabView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.callCabForRouteStop();
            }
        });
        target.paymentIconView = Utils.findRequiredViewAsType(source, R.id.icon_payment, "field 'paymentIconView'", ImageView.class);
        target.cabFareIconView = Utils.findRequiredViewAsType(source, R.id.icon_cab_fare, "field 'cabFareIconView'", ImageView.class);
        target.ratingIconView = Utils.findRequiredViewAsType(source, R.id.icon_rating, "field 'ratingIconView'", ImageView.class);
        target.mapProgressBar = Utils.findRequiredView(source, R.id.map_progress_bar, "field 'mapProgressBar'");
        target.promoCodeView = Utils.findRequiredViewAsType(source, R.id.label_promo_code, "field 'promoCodeView'", TextView.class);
        // Only a click handler is bound here; the activity keeps no reference to the rating
        // container itself.
        view = Utils.findRequiredView(source, R.id.container_rating, "method 'displayRatingDialog'");
        ratingContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.displayRatingDialog();
            }
        });

        // Colors are resolved once, at bind time, from the source view's context. They are plain
        // values, so unbind leaves them in place.
        Context context = source.getContext();
        target.orangeColor = ContextCompat.getColor(context, R.color.text_orange);
        target.blueColor = ContextCompat.getColor(context, R.color.text_blue);
        target.orangePressableColor = ContextCompat.getColorStateList(context, R.color.text_orange_pressable);
        target.bluePressableColor = ContextCompat.getColorStateList(context, R.color.text_blue_pressable);
    }

    @Override
    public void unbind() {
        RouteDetailsActivity target = this.target;
        // A second unbind fails fast instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling the reference first means any later call hits the check above.
        this.target = null;

        target.mapView = null;
        target.contentContainer = null;
        target.routeSummaryLabel = null;
        target.paymentTypeLabel = null;
        target.startTimeLabel = null;
        target.stopTimeLabel = null;
        target.routeDetailsContainer = null;
        target.ratingButton = null;
        target.ratingBar = null;
        target.ratingComment = null;
        target.guestContainer = null;
        target.additionalInfoContainer = null;
        target.cabFareContainer = null;
        target.cabFareLabel = null;
        target.drawerContentContainer = null;
        target.drawerHeaderContainer = null;
        target.drawerContainer = null;
        target.startCallCabButton = null;
        target.stopCallCabButton = null;
        target.paymentIconView = null;
        target.cabFareIconView = null;
        target.ratingIconView = null;
        target.mapProgressBar = null;
        target.promoCodeView = null;

        // The anonymous listeners capture target, so they are removed to stop the views from
        // keeping the activity reachable.
        drawerSwipeView.setOnClickListener(null);
        drawerSwipeView = null;
        startCallCabView.setOnClickListener(null);
        startCallCabView = null;
        stopCallCabView.setOnClickListener(null);
        stopCallCabView = null;
        ratingContainerView.setOnClickListener(null);
        ratingContainerView = null;

        // The base class is unbound last, after this class's own fields and listeners are cleared.
        super.unbind();
    }
}
