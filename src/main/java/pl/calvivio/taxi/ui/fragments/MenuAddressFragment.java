/*
 * Form for adding or editing a named user address. Three factory methods pick the mode, each
 * storing the address and two flags as arguments: plain add, add with an address already found by
 * search, or edit. initFragment reads the arguments, shows the address text, and locks the search
 * label in edit and from-search modes. Otherwise tapping the label opens AddressSearchFragment,
 * and the choice arrives as UserAddressSelectedEvent. Saving sends an add or edit request; either
 * response closes the form, and errors from those requests show a dialog.
 */
package pl.calvivio.taxi.ui.fragments;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.calvivio.taxi.R;
import pl.calvivio.taxi.models.api.AddressAddRequest;
import pl.calvivio.taxi.models.api.AddressAddResponse;
import pl.calvivio.taxi.models.api.AddressEditRequest;
import pl.calvivio.taxi.models.api.AddressEditResponse;
import pl.calvivio.taxi.models.api.ServerError;
import pl.calvivio.taxi.models.data.Address;
import pl.calvivio.taxi.models.data.BaseAddress;
import pl.calvivio.taxi.models.events.UserAddressSelectedEvent;
import pl.calvivio.taxi.ui.views.AutoResizeTextView;

public class MenuAddressFragment extends BaseFragment {

    private static final String ARG_ADDRESS = "address";
    private static final String ARG_EDIT_MODE = "editMode";
    private static final String ARG_FROM_SEARCH = "fromSearch";

    /**
     * Non-private so the Icepick injector can save and restore it. It is filled from arguments,
     * restored state or a search selection, and is null in plain add mode until a search is made.
     */
    protected Address address;

    @BindView(R.id.field_address_name) EditText addressNameField;
    @BindView(R.id.label_address_search) AutoResizeTextView addressSearchLabel;
    @BindView(R.id.fragment_title) TextView titleLabel;

    /**
     * Read from arguments in initFragment, and decides which request saveAddress sends.
     */
    private boolean editMode;

    private void addNewAddress() {
        // With no address chosen yet, a toast is shown and nothing is sent.
        if (address != null) {
            logAnalyticsEvent(R.string.firebase_event_address_add);
            showProgressDialog(R.string.progress_add_user_address);

            new AddressAddRequest(address, getName()).send();
        } else {
            showToast(R.string.dialog_error_user_address);
        }
    }

    private String getName() {
        return addressNameField.getText().toString();
    }

    public static MenuAddressFragment newAddInstance() {
        return newInstance(false, false, null);
    }

    public static MenuAddressFragment newAddInstance(Address address) {
        return newInstance(false, true, address);
    }

    public static MenuAddressFragment newEditInstance(Address address) {
        return newInstance(true, false, address);
    }

    /**
     * Takes a BaseAddress so newAddInstance() can pass null; the value is stored even when null.
     */
    private static MenuAddressFragment newInstance(boolean editMode, boolean fromSearch, BaseAddress address) {
        MenuAddressFragment fragment = new MenuAddressFragment();
        Bundle args = new Bundle();

        args.putParcelable(ARG_ADDRESS, address);
        args.putBoolean(ARG_EDIT_MODE, editMode);
        args.putBoolean(ARG_FROM_SEARCH, fromSearch);

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Sends the current address with the typed name. In edit mode the address comes from
     * newEditInstance or a restore.
     */
    private void saveEditedAddress() {
        logAnalyticsEvent(R.string.firebase_event_address_edit);
        showProgressDialog(R.string.progress_edit_user_address);

        new AddressEditRequest(address, getName()).send();
    }

    @OnClick(R.id.label_address_search)
    void displayAddressSearch() {
        addFragment(AddressSearchFragment.newInstance(address));
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_menu_address;
    }

    @Override
    protected void initFragment() {
        super.initFragment();
        logAnalyticsEvent(R.string.firebase_fragment_menu_address);

        Bundle args = getArguments();

        // Falls back to the argument only when address is null, so a restored or search-selected
        // address is not overwritten by the original argument.
        if ((address == null) && (args != null)) {
            address = args.getParcelable(ARG_ADDRESS);
        }

        editMode = (args != null) && args.getBoolean(ARG_EDIT_MODE);

        boolean fromSearch = (args != null) && args.getBoolean(ARG_FROM_SEARCH);

        if (address != null) {
            addressSearchLabel.setRawText(address.getSearchText());
        }

        if (editMode) {
            // The name field is prefilled from the address being edited.
            titleLabel.setText(R.string.title_edit_user_address);
            addressNameField.setText(address.getName());
        }

        // Locked because the address is fixed in both modes: in edit mode only the name changes,
        // and in from-search mode the address was already picked.
        if (editMode || fromSearch) {
            addressSearchLabel.setEnabled(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AddressAddResponse addressAddResponse) {
        dismissProgressDialog();
        // Add and edit responses both close the form the same way.
        popFragment();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AddressEditResponse addressEditResponse) {
        dismissProgressDialog();
        popFragment();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ServerError serverError) {
        // Only errors from this form's own requests open a dialog.
        if (serverError.isRequestClass(AddressAddRequest.class) || serverError.isRequestClass(AddressEditRequest.class)) {
            showErrorDialog(serverError);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserAddressSelectedEvent selectedEvent) {
        // Replaces the address with the selection and refreshes the label; the typed name is kept.
        address = selectedEvent.getSelectedAddress();

        addressSearchLabel.setRawText(address.getSearchText());
    }

    @Override
    protected void popFragment() {
        // Hides the keyboard opened by the name field; this also runs after a successful save.
        hideKeyboard(addressNameField);

        super.popFragment();
    }

    @OnClick(R.id.button_save)
    void saveAddress() {
        // The mode fixed in initFragment picks the request, so one button serves both add and
        // edit.
        if (editMode) {
            saveEditedAddress();
        } else {
            addNewAddress();
        }
    }

}
