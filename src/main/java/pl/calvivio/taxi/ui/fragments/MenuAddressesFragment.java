/*
 * Shows the user's saved addresses in a list and offers a context menu on each row to order a cab,
 * edit the address or remove it. initFragment sets up the adapter and fills it from DataCache.
 * When the cache holds no addresses yet, it sends a UserAddressRequest under a progress dialog
 * instead. Replies arrive as EventBus events on the main thread: UserAddressesEvent refills the
 * list, ServerError for the two address requests shows an error, and NetworkRestoredEvent retries
 * the load while the cache is still empty. Adding and editing open MenuAddressFragment on top of
 * this fragment.
 */
package pl.calvivio.taxi.ui.fragments;

import android.app.Activity;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import adapters.AddressSuggestionAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.calvivio.taxi.R;
import pl.calvivio.taxi.models.DataCache;
import pl.calvivio.taxi.models.api.AddressDeleteRequest;
import pl.calvivio.taxi.models.api.ServerError;
import pl.calvivio.taxi.models.api.UserAddressRequest;
import pl.calvivio.taxi.models.data.Address;
import pl.calvivio.taxi.models.events.NetworkRestoredEvent;
import pl.calvivio.taxi.models.events.UserAddressesEvent;
import pl.calvivio.taxi.ui.activities.MainActivity;

public class MenuAddressesFragment extends BaseFragment {

    // Context menu
    private static final int CONTEXT_MENU_CALL_CAB = 0;
    private static final int CONTEXT_MENU_EDIT = 1;
    private static final int CONTEXT_MENU_REMOVE = 2;
    /**
     * No case in onContextItemSelected handles this id, so choosing it only closes the menu.
     */
    private static final int CONTEXT_MENU_CANCEL = 3;

    // Adapter
    private AddressSuggestionAdapter addressAdapter;

    // Views bindings
    @BindView(R.id.list_view) ListView listView;
    /**
     * Visible only when the adapter holds no addresses. Each path that changes the adapter data
     * recomputes its visibility.
     */
    @BindView(R.id.list_view_empty) TextView listViewEmptyLabel;

    // Fragment implementation

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_menu_addresses;
    }

    @Override
    protected void initFragment() {
        super.initFragment();
        logAnalyticsEvent(R.string.firebase_fragment_menu_addresses);
        // The adapter must exist before loadUserAddresses runs, because that method writes into
        // it.
        initListView();
        loadUserAddresses();
    }

    // Controllers

    public static MenuAddressesFragment newInstance() {
        return new MenuAddressesFragment();
    }

    // Initialization

    private void initListView() {
        addressAdapter = new AddressSuggestionAdapter(getActivity());
        listView.setAdapter(addressAdapter);
        registerForContextMenu(listView);
    }

    private void loadUserAddresses() {
        Address[] userAddresses = DataCache.getInstance().getUserAddresses();
        // A null cache means the addresses were never loaded. An empty array counts as loaded and
        // shows the empty label without sending a request.
        if (userAddresses == null) {
            refreshUserAddresses();
        } else {
            addressAdapter.setAddresses(userAddresses);
            listViewEmptyLabel.setVisibility(addressAdapter.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    // Addresses

    private void refreshUserAddresses() {
        // The empty label is hidden while loading, so the screen does not claim there are no
        // addresses before the reply arrives.
        showProgressDialog(R.string.progress_user_address);

        // Hide list view empty label until data arrive
        listViewEmptyLabel.setVisibility(View.GONE);

        // Send request
        UserAddressRequest request = new UserAddressRequest();
        // The result comes back later as a UserAddressesEvent or a ServerError on the event bus,
        // not as a return value.
        request.send();
    }

    private void editAddress(Address address) {
        addFragment(MenuAddressFragment.newEditInstance(address));
    }

    private void removeAddress(Address address) {
        showProgressDialog(R.string.progress_user_address);
        // Nothing here removes the row locally. The adapter changes only when a UserAddressesEvent
        // arrives.
        AddressDeleteRequest request = new AddressDeleteRequest(address.getId());
        request.send();
    }

    // Event listeners

    @OnItemClick(R.id.list_view)
    protected void onAddressItemClick(View view) {
        // A plain tap opens the same context menu as a long press, which works because
        // initListView registered the list for context menus.
        view.showContextMenu();
    }

    @OnClick(R.id.button_add)
    void addAddress() {
        addFragment(MenuAddressFragment.newAddInstance());
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        logAnalyticsEvent(R.string.firebase_event_menu_addresses_context);

        // Order of the next menu entry
        int position = 0;

        // If fragment has been attached to MainActivity, add "Order cab from this address" entry
        Activity activity = getActivity();
        // The cab entry is offered only when the host is MainActivity, since callCab needs its
        // startCabOrderActivity. position counts upward to fix the order: 0 to 3 with the cab
        // entry, 0 to 2 without it.
        if (activity instanceof MainActivity) {
            menu.add(0, CONTEXT_MENU_CALL_CAB, position++, R.string.context_call_cab);
        }

        // Common entries
        menu.add(0, CONTEXT_MENU_EDIT, position++, R.string.context_edit_address);
        menu.add(0, CONTEXT_MENU_REMOVE, position++, R.string.context_remove_address);
        menu.add(0, CONTEXT_MENU_CANCEL, position++, R.string.button_cancel);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The menu info carries the adapter position of the row the menu was opened for. This is
        // the kind of info a ListView registered for context menus supplies.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

        switch (item.getItemId()) {
            case CONTEXT_MENU_CALL_CAB: {
                // Each action looks the address up again by position and does nothing for a null
                // item.
                Address address = addressAdapter.getItem(info.position);
                if (address != null) {
                    callCab(address);
                }
            }
            break;
            case CONTEXT_MENU_EDIT: {
                Address address = addressAdapter.getItem(info.position);
                if (address != null) {
                    editAddress(address);
                }
            }
            break;
            case CONTEXT_MENU_REMOVE: {
                Address address = addressAdapter.getItem(info.position);
                if (address != null) {
                    removeAddress(address);
                }
            }
            break;
        }
        // Returns true for every id, including CANCEL, so the selection always counts as handled.
        return true;
    }

    // Cab calls

    private void callCab(Address address) {
        logAnalyticsEvent(R.string.firebase_event_order_from_address);

        Activity activity = getActivity();
        // Without a MainActivity host, this method only logs the analytics event.
        if (activity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) activity;
            mainActivity.startCabOrderActivity(address);
        }
    }

    // Events

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserAddressesEvent event) {
        // Closes the progress dialog opened by either refreshUserAddresses or removeAddress.
        dismissProgressDialog();

        addressAdapter.setAddresses(event.getAddresses());
        listViewEmptyLabel.setVisibility(addressAdapter.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ServerError error) {
        // Only failures of the address list and delete requests are handled here, so errors from
        // other requests do not open a dialog on this screen.
        if ((error.isRequestClass(UserAddressRequest.class)) || (error.isRequestClass(AddressDeleteRequest.class))) {
            showErrorDialog(error);
            // Restores the empty label that refreshUserAddresses hid, based on whatever the
            // adapter still holds.
            listViewEmptyLabel.setVisibility(addressAdapter.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NetworkRestoredEvent event) {
        // Reloads only when no address list has been cached yet, so a restored connection does not
        // refetch data already present.
        if (DataCache.getInstance().getUserAddresses() == null) {
            refreshUserAddresses();
        }
    }
}
