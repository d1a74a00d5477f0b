/*
 * Shows an array of routes in a list view. getView reuses a recycled row or inflates row_route,
 * then fills the date, distance and the two address labels from getItem. The array can be replaced
 * through setItems, which refreshes the list.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.DecimalFormat;

import app.support.AppUtils;

import pl.calvivio.taxi.R;
import pl.calvivio.taxi.models.data.BaseAddress;
import pl.calvivio.taxi.models.data.Route;

/**
 * Rows of the ride history: date, distance, start and stop address.
 */
public class RoutesAdapter extends BaseAdapter {

    private final Context context;
    /**
     * May be null, in which case the count is 0.
     */
    private Route[] routes;

    public RoutesAdapter(Context context, Route[] routes) {
        this.context = context;
        this.routes = routes;
    }

    public void setItems(Route[] routes) {
        this.routes = routes;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return routes != null ? routes.length : 0;
    }

    @Override
    public Route getItem(int position) {
        // Null when there is no array or the position is outside it.
        return routes != null && position >= 0 && position < routes.length ? routes[position] : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null
                ? convertView
                : LayoutInflater.from(context).inflate(R.layout.row_route, parent, false);
        // The distance below uses the pattern "#.##", which keeps at most two decimals and drops
        // trailing zeros: 12.5 gives "12.5" and 3.0 gives "3", each followed by the distance unit.
        Route route = getItem(position);
        ((TextView) view.findViewById(R.id.label_route_date)).setText(AppUtils.formatMediumDate(context, route.getDate()));
        ((TextView) view.findViewById(R.id.label_route_distance)).setText(String.format("%s %s",
                new DecimalFormat("#.##").format(route.getDistance()), context.getString(R.string.unit_distance)));
        ((TextView) view.findViewById(R.id.label_route_start)).setText(getAddressText(route.getStartAddress()));
        ((TextView) view.findViewById(R.id.label_route_stop)).setText(getAddressText(route.getStopAddress()));
        return view;
    }

    private static String getAddressText(BaseAddress address) {
        // A missing address gives null text, which a TextView shows as empty.
        return address != null ? address.getSearchText() : null;
    }
}
