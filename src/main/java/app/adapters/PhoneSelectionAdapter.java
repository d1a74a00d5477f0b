/*
 * Keeps the Phone array in parallel with the adapter's number strings, so one spinner position
 * indexes both. setPhones rebuilds the strings, and the id lookups read the array.
 */
package app.adapters;

import android.content.Context;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import pl.calvivio.taxi.models.data.UserData;

/**
 * Spinner of the user's phone numbers; a row's phone id is what gets stored as the selected
 * phone.
 */
public class PhoneSelectionAdapter extends ArrayAdapter<String> {

    /**
     * Never null; element i matches adapter item i.
     */
    private UserData.Phone[] phones = new UserData.Phone[0];

    public PhoneSelectionAdapter(Context context) {
        super(context, android.R.layout.simple_spinner_item);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    public void setPhones(UserData.Phone[] phones) {
        // Null becomes an empty array, so the lookups need no null check.
        this.phones = phones != null ? phones : new UserData.Phone[0];
        clear();
        for (UserData.Phone phone : this.phones) {
            // Added in array order, which keeps the parallel indexing intact.
            add(phone.getNumber());
        }
    }

    /**
     * Null for a position outside the list.
     */
    public String getPhoneId(int position) {
        return position >= 0 && position < phones.length ? phones[position].getId() : null;
    }

    public int getPositionOf(String phoneId) {
        for (int i = 0; i < phones.length; i++) {
            // A phone with a null id never matches. With no match the method returns
            // INVALID_POSITION.
            if (phones[i].getId() != null && phones[i].getId().equals(phoneId)) {
                return i;
            }
        }
        return AdapterView.INVALID_POSITION;
    }

    public int getDefaultPosition() {
        // The first row.
        return 0;
    }
}
