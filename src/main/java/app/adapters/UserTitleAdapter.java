package app.adapters;

import android.content.Context;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import pl.calvivio.taxi.R;

/**
 * Spinner of the user's titles. The title code sent to the server is the row's
 * position, which ArrayAdapter gives as the item id.
 */
public class UserTitleAdapter extends ArrayAdapter<CharSequence> {

    public UserTitleAdapter(Context context) {
        super(context, android.R.layout.simple_spinner_item,
                context.getResources().getTextArray(R.array.user_titles));
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    public int getPositionOf(int title) {
        return title >= 0 && title < getCount() ? title : AdapterView.INVALID_POSITION;
    }

    public int getDefaultPosition() {
        return 0;
    }
}
