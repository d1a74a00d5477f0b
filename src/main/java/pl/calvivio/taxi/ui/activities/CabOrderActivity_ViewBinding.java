/*
 * Connects a CabOrderActivity to its inflated layout. Each required view is looked up by id and
 * stored in an activity field. Ten of them also get debounced click listeners that call a matching
 * activity method, and five colors are read from resources into activity fields. The parent
 * binding runs first in the constructor, so the views it covers are bound before these. unbind
 * undoes the work in reverse: it nulls the activity fields, removes the listeners it set, then
 * lets the parent clean up, and it may run only once per binding.
 */
package pl.calvivio.taxi.ui.activities;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.calvivio.taxi.R;
import pl.calvivio.taxi.ui.views.AutoResizeTextView;
import pl.calvivio.taxi.ui.views.SwipeRelativeLayout;

import androidx.core.content.ContextCompat;

public class CabOrderActivity_ViewBinding extends OrderListActivity_ViewBinding {
    /**
     * Set to the bound activity in the constructor and cleared by unbind; a null here marks the
     * bindings as already released, which is how a second unbind is detected.
     */
    private CabOrderActivity target;
    /**
     * This and the following nine fields keep each view that received a click listener, so unbind
     * can detach the listener from exactly that view, even where the activity has no field for it,
     * as with the transport-type and stop-address containers.
     */
    private View orderConfirmationView;
    private View clearOrderTimeView;
    private View messageButtonView;
    private View drawerView;
    private View stopAddressView;
    private View transportTypeView;
    private View stopAddressClearView;
    private View guestButtonView;
    private View optionsView;
    private View orderTimeView;

    /**
     * Uses the window's decor view as the search root, so any view in the activity's whole window
     * can be found; the content view must already be set, or the required lookups below fail.
     */
    public CabOrderActivity_ViewBinding(CabOrderActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * The click listeners below are anonymous classes that capture this final target, so they keep
     * calling the activity until unbind detaches them.
     */
    public CabOrderActivity_ViewBinding(final CabOrderActivity target, View source) {
        // The parent binding is built first against the same root, so the fields it owns are set
        // before any of this class's lookups run.
        super(target, source);

        this.target = target;

        View view;
        // A findRequiredView call fails with an exception naming the quoted field when the id is
        // absent from the layout, and the AsType variant also fails when the found view is not of
        // the given class; one missing id therefore stops the whole binding rather than leaving a
        // null field.
        target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
        target.addressesContainer = Utils.findRequiredView(source, R.id.container_addresses, "field 'addressesContainer'");
        target.stopAddressLabel = Utils.findRequiredViewAsType(source, R.id.button_stop_address, "field 'stopAddressLabel'", AutoResizeTextView.class);
        target.stopAddressCityLabel = Utils.findRequiredViewAsType(source, R.id.label_stop_address_city, "field 'stopAddressCityLabel'", TextView.class);
        // The same view serves as the activity field, as the listener holder kept for unbind, and
        // as the click target; it is stored as a plain View, so no cast is needed.
        view = Utils.findRequiredView(source, R.id.button_address_stop_clear, "field 'stopAddressClearButton' and method 'clearStopAddress'");
        target.stopAddressClearButton = view;
        stopAddressClearView = view;
        // The debouncing listener ignores further clicks until its pending re-enable runs on the
        // main thread, so two very quick taps call clearStopAddress only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clearStopAddress();
            }
        });
        target.transportTypeContainer = Utils.findRequiredViewAsType(source, R.id.container_drawer_content, "field 'transportTypeContainer'", LinearLayout.class);
        target.transportTypeIcon = Utils.findRequiredViewAsType(source, R.id.icon_transport_type, "field 'transportTypeIcon'", ImageView.class);
        target.transportTypeLabel = Utils.findRequiredViewAsType(source, R.id.label_transport_type, "field 'transportTypeLabel'", TextView.class);
        target.driverDescriptionLabel = Utils.findRequiredViewAsType(source, R.id.label_driver_description, "field 'driverDescriptionLabel'", TextView.class);
        target.cabProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_cab, "field 'cabProgressBar'", ProgressBar.class);
        target.optionCombiIcon = Utils.findRequiredViewAsType(source, R.id.icon_option_combi, "field 'optionCombiIcon'", ImageView.class);
        target.optionVanIcon = Utils.findRequiredViewAsType(source, R.id.icon_option_van, "field 'optionVanIcon'", ImageView.class);
        target.optionPremiumIcon = Utils.findRequiredViewAsType(source, R.id.icon_option_premium, "field 'optionPremiumIcon'", ImageView.class);
        target.optionBoosterSeatSmallIcon = Utils.findRequiredViewAsType(source, R.id.icon_option_booster_seat_small, "field 'optionBoosterSeatSmallIcon'", ImageView.class);
        target.optionBoosterSeatBigIcon = Utils.findRequiredViewAsType(source, R.id.icon_option_booster_seat_big, "field 'optionBoosterSeatBigIcon'", ImageView.class);
        target.messageView = Utils.findRequiredViewAsType(source, R.id.label_message, "field 'messageView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.button_message, "field 'messageButton' and method 'displayMessageDialog'");
        // The view is found first and then cast, so a button_message that exists but is not an
        // ImageView raises an error naming messageButton here instead of a ClassCastException
        // later.
        target.messageButton = Utils.castView(view, R.id.button_message, "field 'messageButton'", ImageView.class);
        messageButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.displayMessageDialog();
            }
        });
        view = Utils.findRequiredView(source, R.id.button_guest, "field 'guestButton' and method 'displayGuestDialog'");
        target.guestButton = Utils.castView(view, R.id.button_guest, "field 'guestButton'", ImageView.class);
        guestButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.displayGuestDialog();
            }
        });
        target.pickupTimeContainer = Utils.findRequiredViewAsType(source, R.id.container_pickup_time, "field 'pickupTimeContainer'", RelativeLayout.class);
        target.pickupTimeLabel = Utils.findRequiredViewAsType(source, R.id.label_cab_pickup_time, "field 'pickupTimeLabel'", TextView.class);
        // A tap anywhere in the confirmation container calls confirmOrder; the details button
        // bound next gets a field but no listener of its own in this class.
        view = Utils.findRequiredView(source, R.id.button_order_confirmation, "field 'orderConfirmationContainer' and method 'confirmOrder'");
        target.orderConfirmationContainer = view;
        orderConfirmationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.confirmOrder();
            }
        });
        target.orderConfirmationButton = Utils.findRequiredViewAsType(source, R.id.button_order_confirmation_details, "field 'orderConfirmationButton'", Button.class);
        // Found without a type, so any View under container_transport_fee is accepted; the same
        // holds for addressesContainer, confirmationButtonWrapper, optionsLabel and
        // driverContainer.
        target.transportFeeContainer = Utils.findRequiredView(source, R.id.container_transport_fee, "field 'transportFeeContainer'");
        target.transportFeeLabel = Utils.findRequiredViewAsType(source, R.id.label_transport_fee, "field 'transportFeeLabel'", TextView.class);
        target.orderTimeLabel = Utils.findRequiredViewAsType(source, R.id.label_order_time, "field 'orderTimeLabel'", TextView.class);
        view = Utils.findRequiredView(source, R.id.button_clear_order_time, "field 'clearOrderTimeButton' and method 'clearOrderTime'");
        target.clearOrderTimeButton = Utils.castView(view, R.id.button_clear_order_time, "field 'clearOrderTimeButton'", ImageView.class);
        clearOrderTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clearOrderTime();
            }
        });
        // The drawer container both gets a field and toggles the drawer on click; its inner
        // content, transportTypeContainer, was bound earlier from container_drawer_content.
        view = Utils.findRequiredView(source, R.id.container_drawer, "field 'drawerContainer' and method 'toggleDrawer'");
        target.drawerContainer = view;
        drawerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toggleDrawer();
            }
        });
        target.confirmationButtonWrapper = Utils.findRequiredView(source, R.id.container_order_confirmation, "field 'confirmationButtonWrapper'");
        target.swipeContainer = Utils.findRequiredViewAsType(source, R.id.container_drawer_swipe, "field 'swipeContainer'", SwipeRelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.container_order_time, "field 'orderTimeContainer' and method 'displayOrderTimeFragment'");
        target.orderTimeContainer = view;
        orderTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.displayOrderTimeFragment();
            }
        });
        view = Utils.findRequiredView(source, R.id.container_options_selection, "field 'optionsContainer' and method 'showOptionsSelection'");
        target.optionsContainer = view;
        optionsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showOptionsSelection();
            }
        });
        target.stopAddressTitle = Utils.findRequiredViewAsType(source, R.id.label_stop_address_title, "field 'stopAddressTitle'", TextView.class);
        target.stopAddressPatternView = Utils.findRequiredViewAsType(source, R.id.icon_address_stop, "field 'stopAddressPatternView'", ImageView.class);
        target.orderTimeIconView = Utils.findRequiredViewAsType(source, R.id.icon_order_time, "field 'orderTimeIconView'", ImageView.class);
        target.optionsIconView = Utils.findRequiredViewAsType(source, R.id.icon_options, "field 'optionsIconView'", ImageView.class);
        target.optionsLabel = Utils.findRequiredView(source, R.id.options_label, "field 'optionsLabel'");
        target.driverAvatarView = Utils.findRequiredViewAsType(source, R.id.image_driver_avatar, "field 'driverAvatarView'", ImageView.class);
        target.driverContainer = Utils.findRequiredView(source, R.id.container_driver_title, "field 'driverContainer'");
        target.driverTitleLabel = Utils.findRequiredViewAsType(source, R.id.label_driver_title, "field 'driverTitleLabel'", TextView.class);
        target.driverNameLabel = Utils.findRequiredViewAsType(source, R.id.label_driver_name, "field 'driverNameLabel'", TextView.class);
        target.driverRatingView = Utils.findRequiredViewAsType(source, R.id.label_driver_rating, "field 'driverRatingView'", ImageView.class);
        // This container gets only a listener and no activity field, so transportTypeView is the
        // only reference kept to it and the only way unbind can reach it to detach the listener.
        view = Utils.findRequiredView(source, R.id.container_transport_type, "method 'showTransportTypeSelection'");
        transportTypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showTransportTypeSelection();
            }
        });
        // Like the transport-type container, the stop-address container is bound only for its
        // click, which opens the address selection.
        view = Utils.findRequiredView(source, R.id.container_stop_address, "method 'showAddressSelection'");
        stopAddressView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showAddressSelection();
            }
        });

        // Colors are read through the root view's context, which carries the activity's theme;
        // getColor yields a single int, while the pressable entries load as ColorStateList so the
        // shown color can follow the view's pressed state.
        Context context = source.getContext();
        target.hintCriticalColor = ContextCompat.getColor(context, R.color.text_red);
        target.orangeColor = ContextCompat.getColor(context, R.color.text_orange);
        target.blueColor = ContextCompat.getColor(context, R.color.button_blue_normal);
        target.bluePressableColor = ContextCompat.getColorStateList(context, R.color.text_blue_pressable);
        target.orangePressableColor = ContextCompat.getColorStateList(context, R.color.text_orange_pressable);
    }

    /**
     * After this returns, every view field listed below is null on the activity, so any later call
     * on one of them throws a NullPointerException.
     */
    @Override
    public void unbind() {
        CabOrderActivity target = this.target;
        // A second call finds target already null and throws, rather than clearing fields and
        // listeners twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Cleared before the field resets, so the guard above still rejects a repeat call even if
        // one of the later steps throws.
        this.target = null;

        // Nulling these fields lets the activity drop its references to the views of the torn-down
        // layout.
        target.fragmentContainer = null;
        target.addressesContainer = null;
        target.stopAddressLabel = null;
        target.stopAddressCityLabel = null;
        target.stopAddressClearButton = null;
        target.transportTypeContainer = null;
        target.transportTypeIcon = null;
        target.transportTypeLabel = null;
        target.driverDescriptionLabel = null;
        target.cabProgressBar = null;
        target.optionCombiIcon = null;
        target.optionVanIcon = null;
        target.optionPremiumIcon = null;
        target.optionBoosterSeatSmallIcon = null;
        target.optionBoosterSeatBigIcon = null;
        target.messageView = null;
        target.messageButton = null;
        target.guestButton = null;
        target.pickupTimeContainer = null;
        target.pickupTimeLabel = null;
        target.orderConfirmationContainer = null;
        target.orderConfirmationButton = null;
        target.transportFeeContainer = null;
        target.transportFeeLabel = null;
        target.orderTimeLabel = null;
        target.clearOrderTimeButton = null;
        target.drawerContainer = null;
        target.confirmationButtonWrapper = null;
        target.swipeContainer = null;
        target.orderTimeContainer = null;
        target.optionsContainer = null;
        target.stopAddressTitle = null;
        target.stopAddressPatternView = null;
        target.orderTimeIconView = null;
        target.optionsIconView = null;
        target.optionsLabel = null;
        target.driverAvatarView = null;
        target.driverContainer = null;
        target.driverTitleLabel = null;
        target.driverNameLabel = null;
        target.driverRatingView = null;

        // Each removed listener holds the activity through its captured target; leaving one
        // attached would let a surviving view still call into the activity after unbind.
        stopAddressClearView.setOnClickListener(null);
        stopAddressClearView = null;
        messageButtonView.setOnClickListener(null);
        messageButtonView = null;
        guestButtonView.setOnClickListener(null);
        guestButtonView = null;
        orderConfirmationView.setOnClickListener(null);
        orderConfirmationView = null;
        clearOrderTimeView.setOnClickListener(null);
        clearOrderTimeView = null;
        drawerView.setOnClickListener(null);
        drawerView = null;
        orderTimeView.setOnClickListener(null);
        orderTimeView = null;
        optionsView.setOnClickListener(null);
        optionsView = null;
        transportTypeView.setOnClickListener(null);
        transportTypeView = null;
        stopAddressView.setOnClickListener(null);
        stopAddressView = null;

        // The parent is released last, the reverse of the constructor, which bound it first.
        super.unbind();
    }
}
