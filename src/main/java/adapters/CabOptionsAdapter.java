/*
 * Flattens two proposal arrays into one row list mixing Integer type markers and Cab entries. Each
 * row maps to one of three view types. setProposals rebuilds the list in an order set by
 * selectedType, and setOrderTimeDefined only refreshes the type rows' availability.
 * getItemViewType, onCreateViewHolder and onBindViewHolder all dispatch on what a row holds, so
 * the row list and the holder classes must stay in step.
 */
package adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import pl.calvivio.taxi.R;
import pl.calvivio.taxi.models.data.Cab;
import pl.calvivio.taxi.ui.viewholders.DriverViewHolder;
import pl.calvivio.taxi.ui.viewholders.TransportTypeViewHolder;

/**
 * Rows of the options dialog: for each offered transport type a type row followed by its
 * proposed cabs. The selected type's rows come first. A null proposal array means the type is
 * not offered; an empty one gives the type row only. Type rows take a tap only when the order
 * time is defined, since an immediate order needs a particular cab.
 */
public class CabOptionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes for RecyclerView, separate from the Cab.TYPE_* values stored in the rows
     * themselves.
     */
    private static final int ROW_CAB_TYPE = 0;
    private static final int ROW_PASSENGER_TRANSPORT_TYPE = 1;
    private static final int ROW_DRIVER = 2;

    private final LayoutInflater inflater;
    private final int selectedType;
    /**
     * Taken from the placeholder avatar's intrinsic size and passed to every DriverViewHolder;
     * both are 0 when the drawable cannot be loaded.
     */
    private final int avatarWidth;
    private final int avatarHeight;
    /**
     * Integer rows are transport type rows, Cab rows are drivers.
     */
    private final List<Object> rows = new ArrayList<>();
    /**
     * False until set, so type rows are bound as unavailable by default.
     */
    private boolean orderTimeDefined;

    public CabOptionsAdapter(Context context, int selectedType) {
        this.inflater = LayoutInflater.from(context);
        this.selectedType = selectedType;
        Drawable placeholder = ContextCompat.getDrawable(context, R.drawable.placeholder_driver_avatar);
        avatarWidth = placeholder != null ? placeholder.getIntrinsicWidth() : 0;
        avatarHeight = placeholder != null ? placeholder.getIntrinsicHeight() : 0;
    }

    public void setProposals(Cab[] passengerTransportCabs, Cab[] cabs) {
        rows.clear();
        // For example, with selectedType cab, cabs [A, B] and an empty passenger array, the rows
        // become: TYPE_CAB, A, B, TYPE_PASSENGER_TRANSPORT.
        if (selectedType == Cab.TYPE_PASSENGER_TRANSPORT) {
            addRows(Cab.TYPE_PASSENGER_TRANSPORT, passengerTransportCabs);
            addRows(Cab.TYPE_CAB, cabs);
        } else {
            addRows(Cab.TYPE_CAB, cabs);
            addRows(Cab.TYPE_PASSENGER_TRANSPORT, passengerTransportCabs);
        }
        notifyDataSetChanged();
    }

    private void addRows(int transportType, Cab[] cabs) {
        // A null array adds neither the marker nor any cabs, so that type disappears entirely.
        if (cabs != null) {
            // Autoboxed to Integer; getItemViewType tells markers from drivers by the row's class.
            rows.add(transportType);
            for (Cab cab : cabs) {
                rows.add(cab);
            }
        }
    }

    /**
     * Refreshes all rows even though only type rows read the flag.
     */
    public void setOrderTimeDefined(boolean orderTimeDefined) {
        this.orderTimeDefined = orderTimeDefined;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object row = rows.get(position);
        if (row instanceof Cab) {
            return ROW_DRIVER;
        }
        // Unboxes the marker; any value other than the passenger type is shown as a cab type row.
        return (Integer) row == Cab.TYPE_PASSENGER_TRANSPORT ? ROW_PASSENGER_TRANSPORT_TYPE : ROW_CAB_TYPE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ROW_DRIVER) {
            View view = inflater.inflate(R.layout.row_driver, parent, false);
            return new DriverViewHolder(view, avatarWidth, avatarHeight);
        } else if (viewType == ROW_PASSENGER_TRANSPORT_TYPE) {
            View view = inflater.inflate(R.layout.row_transport_type_passenger, parent, false);
            return new TransportTypeViewHolder(view, Cab.TYPE_PASSENGER_TRANSPORT);
        }
        View view = inflater.inflate(R.layout.row_transport_type_cab, parent, false);
        return new TransportTypeViewHolder(view, Cab.TYPE_CAB);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only makes a DriverViewHolder for Cab rows, so the cast of
        // rows.get(position) matches the holder.
        if (holder instanceof DriverViewHolder) {
            ((DriverViewHolder) holder).bindCab((Cab) rows.get(position));
        } else {
            ((TransportTypeViewHolder) holder).setAvailable(orderTimeDefined);
        }
    }
}
