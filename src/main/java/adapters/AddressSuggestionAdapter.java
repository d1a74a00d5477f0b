/*
 * Keeps an ordered list of addresses and supplies them to a list view as rows. setAddresses clears
 * the list and hands over to addAddresses, which appends and refreshes; clearAddresses is
 * setAddresses with null. As a result, every change ends in exactly one notifyDataSetChanged call.
 * getView reuses a recycled row or inflates row_address, then fills the icon and both labels from
 * getItem.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.support.AppUtils;
import pl.calvivio.taxi.R;
import pl.calvivio.taxi.models.data.Address;

/**
 * Rows of addresses: the type icon, the name (or street and number, or city) and the city.
 * Addresses are shown in the order they were set and added.
 */
public class AddressSuggestionAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    /**
     * Elements of each passed array are copied in, so later writes to that array do not change the
     * rows, though the Address objects themselves are shared.
     */
    private final List<Address> addresses = new ArrayList<>();

    public AddressSuggestionAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the rows; null leaves the list empty.
     */
    public void setAddresses(Address[] addresses) {
        this.addresses.clear();
        addAddresses(addresses);
    }

    public void addAddresses(Address[] addresses) {
        if (addresses != null) {
            Collections.addAll(this.addresses, addresses);
        }
        // Runs for a null argument too, so setAddresses(null) and clearAddresses still refresh the
        // now-empty list.
        notifyDataSetChanged();
    }

    public void clearAddresses() {
        setAddresses(null);
    }

    @Override
    public int getCount() {
        return addresses.size();
    }

    @Override
    public Address getItem(int position) {
        return addresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across setAddresses calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View view = convertView != null ? convertView : inflater.inflate(R.layout.row_address, parent, false);
        final Address address = getItem(position);
        // The name decides both labels. With a name, the first label shows the name and the second
        // the search text. Without one, they show the street with number (or city) and the city.
        final String name = address.getName();
        ((ImageView) view.findViewById(R.id.icon_address)).setImageResource(address.getIcon());
        ((TextView) view.findViewById(R.id.label_address_name)).setText(AppUtils.isNotEmpty(name) ? name : address.getStreetWithNumberOrCity());
        ((TextView) view.findViewById(R.id.label_address_city)).setText(AppUtils.isNotEmpty(name) ? address.getSearchText() : address.getCity());
        return view;
    }
}
