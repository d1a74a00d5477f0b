/*
 * Connects a TransportTypeDialog to its inflated view: it looks up each required view by id,
 * assigns it to the dialog's fields, and installs debouncing click listeners on the two rows that
 * forward to the dialog's selection methods. unbind reverses all of this once, clearing every
 * field and listener, and a second call throws IllegalStateException.
 */
package pl.calvivio.taxi.ui.dialogs;

import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.calvivio.taxi.R;

public class TransportTypeDialog_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind and used as the marker that the bindings are already released.
     */
    private TransportTypeDialog target;
    /**
     * Kept so unbind can remove the row listeners after the target's fields are nulled.
     */
    private View cabRowView;
    private View passengerTransportRowView;

    public TransportTypeDialog_ViewBinding(final TransportTypeDialog target, View source) {
        this.target = target;
        // findRequiredView fails with a message naming the field when an id is missing, so the
        // layout must provide every one of these views.
        target.tableLayout = Utils.findRequiredViewAsType(source, R.id.container_transport_type, "field 'tableLayout'", TableLayout.class);
        View view = Utils.findRequiredView(source, R.id.row_cab, "field 'cabRow' and method 'onCabSelected'");
        target.cabRow = view;
        this.cabRowView = view;
        // The debouncing listener ignores further clicks until it re-enables itself on the main
        // thread, so a fast double tap selects only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCabSelected();
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.row_passenger_transport, "field 'passengerTransportRow' and method 'onPassengerTransportSelected'");
        target.passengerTransportRow = view2;
        this.passengerTransportRowView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPassengerTransportSelected();
            }
        });
        target.cabSeparator = Utils.findRequiredView(source, R.id.separator_cab, "field 'cabSeparator'");
        target.passengerTransportSeparator = Utils.findRequiredView(source, R.id.separator_passenger_transport, "field 'passengerTransportSeparator'");
        target.cabPickupTime = Utils.findRequiredViewAsType(source, R.id.label_cab_pickup_time, "field 'cabPickupTime'", TextView.class);
        target.passengerTransportPickupTime = Utils.findRequiredViewAsType(source, R.id.label_passenger_transport_pickup_time, "field 'passengerTransportPickupTime'", TextView.class);
        target.cabPickupTimeUnit = Utils.findRequiredView(source, R.id.label_cab_pickup_time_unit, "field 'cabPickupTimeUnit'");
        target.passengerTransportPickupTimeUnit = Utils.findRequiredView(source, R.id.label_passenger_transport_pickup_time_unit, "field 'passengerTransportPickupTimeUnit'");
    }

    @Override
    public void unbind() {
        TransportTypeDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared first so that a repeated call fails the null check above.
        this.target = null;
        target.tableLayout = null;
        target.cabRow = null;
        target.passengerTransportRow = null;
        target.cabSeparator = null;
        target.passengerTransportSeparator = null;
        target.cabPickupTime = null;
        target.passengerTransportPickupTime = null;
        target.cabPickupTimeUnit = null;
        target.passengerTransportPickupTimeUnit = null;
        // Listeners are detached through the kept references because the target's row fields have
        // just been nulled.
        this.cabRowView.setOnClickListener(null);
        this.cabRowView = null;
        this.passengerTransportRowView.setOnClickListener(null);
        this.passengerTransportRowView = null;
    }
}
