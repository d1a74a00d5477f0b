/*
 * Static helpers that fill route views from a BaseAddress or a Route. The street and city helpers
 * find their view inside a container, and the guest and info helpers take the view directly. A
 * null address shows the filler string. Guest and info text go through setLabel, where null text
 * hides the label.
 */
package helpers;

import android.view.View;
import android.widget.TextView;

import pl.calvivio.taxi.R;
import pl.calvivio.taxi.models.data.BaseAddress;
import pl.calvivio.taxi.models.data.Route;
import pl.calvivio.taxi.ui.views.AutoResizeTextView;

/**
 * Fills the address, guest and ride-type views of a route. A missing address shows the filler
 * label; guest and ride-type labels are hidden when the route has nothing to show.
 */
public class RouteViewHelper {

    public static void setStreet(View container, BaseAddress address, int viewId) {
        // The view with this id must be an AutoResizeTextView; the street and the number are
        // handed to setRawText separately.
        AutoResizeTextView streetLabel = container.findViewById(viewId);
        if (address != null) {
            streetLabel.setRawText(address.getStreetOrCity(), address.getNumber());
        } else {
            streetLabel.setRawText(container.getContext().getString(R.string.label_address_filler));
        }
    }

    public static void setCity(View container, BaseAddress address, int viewId) {
        TextView cityLabel = container.findViewById(viewId);
        cityLabel.setText(address != null ? address.getCity() : container.getContext().getString(R.string.label_address_filler));
    }

    public static void setGuestInfo(View guestLabel, Route route, int color) {
        // A route without a guest passes null, which hides the label.
        setLabel((TextView) guestLabel, route.isGuest() ? route.getGuestName() : null, color);
    }

    public static void setAdditionalInfo(View infoLabel, Route route, int color) {
        // A private route shows only the private label and never its codes; otherwise getCodes
        // decides, and null codes hide the label.
        String info = route.isPrivate() ? infoLabel.getContext().getString(R.string.label_private) : route.getCodes(infoLabel.getContext());
        setLabel((TextView) infoLabel, info, color);
    }

    private static void setLabel(TextView label, String text, int color) {
        label.setVisibility(text != null ? View.VISIBLE : View.GONE);
        label.setText(text);
        // The colour is set even when the label is hidden.
        label.setTextColor(color);
    }
}
