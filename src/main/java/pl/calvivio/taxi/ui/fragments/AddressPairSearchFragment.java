/*
 * Lets the user choose a start and a stop address, showing favourite and historic addresses until
 * text is typed and server suggestions after that. Text watchers call onAddressChange, which
 * starts the AddressInputHandler; its completion callback sends an AddressSuggestionRequest and
 * keeps that request's UUID, so only the matching EventBus response fills the list.
 * isStopAddressFocused together with a chosen start decides which field a search or a picked row
 * applies to, and choosing a start moves focus to the stop field. Saving either posts the address
 * pair and closes the screen or, in one mode, first requests a transport fee and waits for its
 * confirmation.
 */
package pl.calvivio.taxi.ui.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.OnItemLongClick;
import butterknife.OnTouch;

import java.util.Vector;

import adapters.AddressSuggestionAdapter;

import handlers.AddressInputHandler;

import listeners.InputProcessor;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.map.PreferenceStore;

import app.support.AppUtils;

import pl.calvivio.taxi.R;
import pl.calvivio.taxi.models.DataCache;
import pl.calvivio.taxi.models.OrderStatusData;
import pl.calvivio.taxi.models.api.AddressSuggestionRequest;
import pl.calvivio.taxi.models.api.AddressSuggestionResponse;
import pl.calvivio.taxi.models.api.OrderTime;
import pl.calvivio.taxi.models.api.ServerError;
import pl.calvivio.taxi.models.api.TransportFeeRequest;
import pl.calvivio.taxi.models.api.TransportFeeResponse;
import pl.calvivio.taxi.models.api.UserAddressRequest;
import pl.calvivio.taxi.models.data.Address;
import pl.calvivio.taxi.models.data.BaseAddress;
import pl.calvivio.taxi.models.events.AddressPairSelectedEvent;
import pl.calvivio.taxi.models.events.NetworkRestoredEvent;
import pl.calvivio.taxi.models.events.TransportFeeConfirmed;
import pl.calvivio.taxi.models.events.UserAddressesEvent;
import pl.calvivio.taxi.ui.dialogs.ErrorDialog;
import pl.calvivio.taxi.ui.dialogs.TransportFeeDialog;

public class AddressPairSearchFragment extends BaseFragment implements InputProcessor {

    /**
     * newInstance writes these argument keys and loadData and saveAddresses read them back, so
     * renaming a key on only one side silently loses that value.
     */
    private static final String ARG_ORDER_ID = "orderId";
    private static final String ARG_PREBOOK_DATA = "prebookData";
    private static final String ARG_REQUEST_MODE = "requestMode";
    private static final String ARG_START_ADDRESS = "startAddress";
    private static final String ARG_STOP_ADDRESS = "stopAddress";

    // modes
    public static final int MODE_START = 0x00;
    public static final int MODE_STOP = 0x01;
    /**
     * The four modes from here down make the start field read-only in isStartAddressEditable; both
     * passenger transport modes also hide the save button, and only MODE_DRIVE_PASSENGER_TRANSPORT
     * turns saving into a transport fee request.
     */
    public static final int MODE_ORDER = 0x02;
    public static final int MODE_DRIVE = 0x03;
    public static final int MODE_ORDER_PASSENGER_TRANSPORT = 0x04;
    public static final int MODE_DRIVE_PASSENGER_TRANSPORT = 0x05;

    @BindView(R.id.container_start_address)
    View startAddressContainer;

    @BindView(R.id.input_start_address)
    EditText startAddressInput;

    @BindView(R.id.input_stop_address)
    EditText stopAddressInput;

    @BindView(R.id.list_view)
    ListView listView;

    @BindView(R.id.button_save)
    View saveButton;

    @BindView(R.id.progress_list_view)
    ProgressBar loadingProgressBar;

    /**
     * The handler is built with this fragment as its InputProcessor, which is why
     * onInputProcessingComplete and getTimeSinceLastInput are implemented here; start and cancel
     * drive it.
     */
    private final AddressInputHandler inputHandler = new AddressInputHandler(this);

    private int requestMode;
    private AddressSuggestionAdapter addressAdapter;
    /**
     * removeUserAddressesFromHistory and showDefaultAddresses read its length without a null
     * check, so it must be loaded before either of them runs.
     */
    private Address[] historicAddresses;
    /**
     * Null means favourites have not arrived yet; loadUserAddresses and NetworkRestoredEvent both
     * send a UserAddressRequest in that case.
     */
    private Address[] userAddresses = null;

    /**
     * Stays -1 until the first edit, so before any typing getTimeSinceLastInput returns the
     * current epoch milliseconds plus one.
     */
    private long lastInputTimestamp = -1;

    /**
     * This field and the non-private fields below are written directly by the generated state
     * injector in the same package, so they cannot be private. It is set when a suggestion request
     * is sent and cleared on response, on cancel and on pause.
     */
    protected String currentRequestUuid;

    /**
     * True from startInputProcessing until onInputProcessingComplete, so keystrokes in between
     * only refresh lastInputTimestamp and do not restart the handler.
     */
    private boolean inputInProgress = false;

    protected boolean addressWasEdited = false;

    /**
     * Makes the arguments apply once; after recreation the restored true value stops loadData from
     * overwriting the restored addresses.
     */
    boolean initialAddressLoaded;

    Address startAddress;

    /**
     * Last non-null start address; sendAddressSuggestionRequest uses it as the reference location
     * while the start text is being retyped and startAddress is null.
     */
    Address previousStartAddress;

    Address stopAddress;

    /**
     * Only counts when startAddress is non-null; see isStopAddressInput.
     */
    boolean isStopAddressFocused;

    /**
     * Only fee responses and fee errors that match this UUID are acted on.
     */
    String transportFeeRequestId;

    /**
     * Builds a new Address with the copy constructor so the arguments hold Address parcelables;
     * null passes straight through.
     */
    private static Address getAddressCopy(BaseAddress address) {
        return address != null ? new Address(address) : null;
    }

    /**
     * Its only caller is onAddressChange with an empty field, so the direct completion call shows
     * the default list and resets inputInProgress.
     */
    private void cancelInputProcessing() {
        inputHandler.cancel();
        currentRequestUuid = null;
        onInputProcessingComplete();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_address_pair_search;
    }

    /**
     * The stop field is only used once a start address has been chosen and the stop field is
     * marked active.
     */
    private String getAddressInput() {
        return isStopAddressInput() ? getStopAddressInput() : getStartAddressInput();
    }

    private String getStartAddressInput() {
        return startAddressInput.getText().toString();
    }

    private String getStopAddressInput() {
        return stopAddressInput.getText().toString();
    }

    /**
     * Hides the keyboard only for a field that has focus; the null checks cover calls made while
     * the views are not bound.
     */
    private void hideKeyboard() {
        if (startAddressInput != null && startAddressInput.isFocused()) {
            hideKeyboard(startAddressInput);
        }
        if (stopAddressInput != null && stopAddressInput.isFocused()) {
            hideKeyboard(stopAddressInput);
        }
    }

    private void initAddressTextFields() {
        updateStartAddressStatus();
        updateStopAddressStatus();
        updateSaveButton();
        setFocusChangeListeners();
    }

    private void initListView() {
        addressAdapter = new AddressSuggestionAdapter(getActivity());
        listView.setAdapter(addressAdapter);
    }

    /**
     * Checks only the active field; for example, with a start chosen and an empty, focused stop
     * field it returns true.
     */
    private boolean isAddressEmpty() {
        return AppUtils.isNullOrEmpty(getAddressInput());
    }

    /**
     * Only MODE_START, MODE_STOP and values outside the listed modes leave the start field
     * editable.
     */
    private boolean isStartAddressEditable() {
        switch (requestMode) {
            case MODE_ORDER:
            case MODE_ORDER_PASSENGER_TRANSPORT:
            case MODE_DRIVE:
            case MODE_DRIVE_PASSENGER_TRANSPORT:
                return false;
            default:
                return true;
        }
    }

    private boolean isStopAddressInput() {
        return startAddress != null && isStopAddressFocused;
    }

    /**
     * requestMode is read again on every init, but addresses are taken from the arguments only the
     * first time and only into fields that are still null, so restored addresses win. Assigning
     * previousStartAddress at the same time gives suggestions a reference point from the start.
     */
    private void loadData() {
        Bundle args = getArguments();

        if (args != null) {
            requestMode = args.getInt(ARG_REQUEST_MODE);
            if (!initialAddressLoaded) {
                if (startAddress == null) {
                    previousStartAddress = startAddress = args.getParcelable(ARG_START_ADDRESS);
                }
                if (stopAddress == null) {
                    stopAddress = args.getParcelable(ARG_STOP_ADDRESS);
                }
                initialAddressLoaded = true;
            }
        }
    }

    /**
     * If the cache has no favourites, a request is sent and UserAddressesEvent fills them in
     * later; otherwise favourites are removed from the history now. The defaults are shown either
     * way, possibly history only.
     */
    private void loadUserAddresses() {
        historicAddresses = PreferenceStore.getAddressHistory(getActivity());
        userAddresses = DataCache.getInstance().getUserAddresses();
        if (userAddresses == null) {
            new UserAddressRequest().send();
        } else {
            removeUserAddressesFromHistory();
        }
        showDefaultAddresses();
    }

    /**
     * Copies the order's addresses and passes on its prebook data and id, which saveAddresses
     * needs for the transport fee request.
     */
    public static AddressPairSearchFragment newDriveInstance(int requestMode, OrderStatusData order) {
        final BaseAddress originalStartAddress = order.getStartAddress();
        final BaseAddress originalStopAddress = order.getStopAddress();
        
        return newInstance(requestMode,
                getAddressCopy(originalStartAddress),
                getAddressCopy(originalStopAddress),
                order.getPrebookData(),
                order.getOrderId());
    }

    /**
     * Values that are absent are left out of the bundle rather than stored as null; a missing
     * order id later reads back as 0 from getLong.
     */
    private static AddressPairSearchFragment newInstance(int requestMode,
                                                         Address startAddress,
                                                         Address stopAddress,
                                                         OrderStatusData.PrebookData prebookData,
                                                         Long orderId) {
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_REQUEST_MODE, requestMode);
        if (startAddress != null) {
            bundle.putParcelable(ARG_START_ADDRESS, startAddress);
        }
        if (stopAddress != null) {
            bundle.putParcelable(ARG_STOP_ADDRESS, stopAddress);
        }
        if (prebookData != null) {
            bundle.putParcelable(ARG_PREBOOK_DATA, prebookData);
        }
        if (orderId != null) {
            bundle.putLong(ARG_ORDER_ID, orderId);
        }

        AddressPairSearchFragment frag = new AddressPairSearchFragment();
        frag.setArguments(bundle);
        return frag;
    }

    public static AddressPairSearchFragment newOrderInstance(int requestMode, Address startAddress, Address stopAddress) {
        return newInstance(requestMode, startAddress, stopAddress, null, null);
    }

    /**
     * Called by both text watchers and again after restart or network restore when an edit is
     * pending. Each call stamps the time, and the handler is started only when it is idle, so fast
     * typing keeps a single run alive instead of starting new ones.
     */
    private void onAddressChange() {
        addressWasEdited = true;

        lastInputTimestamp = System.currentTimeMillis();
        // When the active field is empty, the handler is stopped and the default list is shown instead
        // of searching.
        if (isAddressEmpty()) {
            cancelInputProcessing();
        }
        else if (!inputInProgress) {
            startInputProcessing();
        }
    }

    /**
     * A picked row becomes the stop address and is saved at once when a start exists and the stop
     * field is active; otherwise it becomes the start, and setStartAddress moves focus to the stop
     * field.
     */
    private void onAddressSelected(Address address) {
        if (startAddress != null && isStopAddressFocused) {
            setStopAddress(address);
            updateStopAddressField();
            saveAddresses();
        }
        else {
            setStartAddress(address);
            updateStartAddressField();
        }
    }

    /**
     * Removes history entries that the cache marks as favourite so they are not listed twice, and
     * saves the history only if something was removed. Example: history [A, B, C] with B a
     * favourite becomes [A, C] and is saved; with no favourites nothing is written.
     */
    private void removeUserAddressesFromHistory() {
        if (historicAddresses.length > 0) {
            final DataCache dataCache = DataCache.getInstance();
            boolean includesUserAddress = false;
            final Vector<Address> strippedHistory = new Vector<>();

            for (Address historicAddress : historicAddresses) {
                if (!dataCache.isAddressFavourite(historicAddress)) {
                    strippedHistory.add(historicAddress);
                } else {
                    includesUserAddress = true;
                }
            }

            if (includesUserAddress) {
                historicAddresses = strippedHistory.toArray(new Address[0]);
                PreferenceStore.saveAddressHistory(getActivity(), historicAddresses);
            }
        }
    }

    /**
     * Type 1 asks for stop suggestions and 0 for start suggestions. The UUID is stored before send
     * so that the response can be matched.
     */
    private void sendAddressSuggestionRequest() {
        Address address = startAddress != null ? startAddress : previousStartAddress;
        int addressType = isStopAddressInput() ? 1 : 0;
        AddressSuggestionRequest addressSuggestionRequest = new AddressSuggestionRequest(address, getAddressInput(), addressType);
        currentRequestUuid = addressSuggestionRequest.getUuid();
        addressSuggestionRequest.send();
    }

    /**
     * When the start field gains focus, or loses it with no start chosen, it becomes the active
     * field and a stop field with no address is reset. The keyboard is hidden on blur unless a
     * start exists and focus moved to the stop field.
     */
    private void setFocusChangeListeners() {
        if (isStartAddressEditable()) {
            startAddressInput.setOnFocusChangeListener((v, hasFocus) -> {
                if (startAddress == null || hasFocus) {
                    isStopAddressFocused = false;
                    if (stopAddress == null) {
                        updateStopAddressField();
                    }
                }
                if (!hasFocus && !(startAddress != null && (stopAddressInput == null || stopAddressInput.isFocused()))) {
                    hideKeyboard(startAddressInput);
                }
            });
        }

        // In editable modes, gaining focus marks the stop field active, and losing focus hides the
        // keyboard only if focus did not go to the start field. In locked modes the stop field is
        // the only input, so losing focus always hides the keyboard.
        stopAddressInput.setOnFocusChangeListener((v, hasFocus) -> {
            EditText inputField;
            if (isStartAddressEditable()) {
                if (hasFocus) {
                    isStopAddressFocused = true;
                    return;
                }
                if (startAddressInput == null || startAddressInput.isFocused()) {
                    return;
                }
                inputField = stopAddressInput;
            } else if (stopAddressInput != null && !hasFocus) {
                inputField = stopAddressInput;
            } else {
                return;
            }
            hideKeyboard(inputField);
        });
    }

    /**
     * A null start, as passed by the start watcher, keeps previousStartAddress and disables the
     * stop field. A non-null start is recorded as the previous one and sends focus and the
     * keyboard to the stop field.
     */
    private void setStartAddress(Address address) {
        startAddress = address;
        if (startAddress != null) {
            previousStartAddress = startAddress;
        }
        updateSaveButton();
        updateStopAddressStatus();
        if (startAddress != null) {
            isStopAddressFocused = true;
            stopAddressInput.requestFocus();
            showKeyboard(stopAddressInput);
        }
    }

    private void setStopAddress(Address address) {
        stopAddress = address;
        updateStopAddressField();
    }

    /**
     * Favourites are set first and history is appended after them. The spinner is hidden only when
     * there is something to show, so with empty history and favourites not yet fetched it stays
     * until UserAddressesEvent or an error.
     */
    private void showDefaultAddresses() {
        addressAdapter.setAddresses(userAddresses);
        addressAdapter.addAddresses(historicAddresses);

        if (historicAddresses.length > 0 || userAddresses != null) {
            loadingProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * inputInProgress stays true until onInputProcessingComplete resets it.
     */
    private void startInputProcessing() {
        inputHandler.start();
        addressAdapter.clearAddresses();
        loadingProgressBar.setVisibility(View.VISIBLE);
        inputInProgress = true;
    }

    /**
     * Runs on every start. Outside MODE_START a chosen start puts focus on the stop field;
     * otherwise focus goes to the start field. A pending edit is searched again because onPause
     * cancelled the previous search.
     */
    private void updateAddressInputFields() {
        EditText inputToShow;
        if (startAddress != null && requestMode != MODE_START) {
            isStopAddressFocused = true;
            stopAddressInput.requestFocus();
            inputToShow = stopAddressInput;
        } else {
            isStopAddressFocused = false;
            startAddressInput.requestFocus();
            inputToShow = startAddressInput;
        }
        showKeyboard(inputToShow);

        if (addressWasEdited) {
            onAddressChange();
        }
    }

    /**
     * Example: in MODE_STOP with a start chosen the button shows; in either passenger transport
     * mode it stays hidden even with a start.
     */
    private void updateSaveButton() {
        saveButton.setVisibility(startAddress != null
                && requestMode != MODE_ORDER_PASSENGER_TRANSPORT
                && requestMode != MODE_DRIVE_PASSENGER_TRANSPORT
                ? View.VISIBLE : View.GONE);
    }

    /**
     * The watcher is detached around setText because its afterTextChanged clears startAddress, so
     * without this, showing a chosen address would erase it at once. It is reattached only in
     * editable modes.
     */
    private void updateStartAddressField() {
        if (startAddressInput != null) {
            startAddressInput.removeTextChangedListener(startAddressTextWatcher);
            startAddressInput.setText(startAddress != null ? startAddress.getSearchText() : null);
            if (isStartAddressEditable()) {
                startAddressInput.addTextChangedListener(startAddressTextWatcher);
            }
        }
    }

    /**
     * The disabled background is only ever set here, never reset to the enabled look.
     */
    private void updateStartAddressStatus() {
        boolean isStartAddressEditable = isStartAddressEditable();
        startAddressContainer.setEnabled(isStartAddressEditable);
        if (!isStartAddressEditable) {
            startAddressContainer.setBackgroundResource(R.color.address_background_disabled);
        }
        startAddressInput.setFocusable(isStartAddressEditable);
        startAddressInput.setEnabled(isStartAddressEditable);
    }

    /**
     * The watcher is detached around setText for the same reason as on the start field, but here
     * it is always reattached.
     */
    private void updateStopAddressField() {
        if (stopAddressInput != null) {
            stopAddressInput.removeTextChangedListener(stopAddressTextWatcher);
            stopAddressInput.setText(stopAddress != null ? stopAddress.getSearchText() : null);
            stopAddressInput.addTextChangedListener(stopAddressTextWatcher);
        }
    }

    /**
     * The stop field stays disabled until a start address exists.
     */
    private void updateStopAddressStatus() {
        stopAddressInput.setEnabled(startAddress != null);
    }

    /**
     * Milliseconds since the last edit, computed from lastInputTimestamp.
     */
    @Override
    public long getTimeSinceLastInput() {
        return System.currentTimeMillis() - lastInputTimestamp;
    }

    /**
     * Order matters: loadData sets requestMode and the addresses before the fields are configured,
     * and the adapter must exist before loadUserAddresses fills it.
     */
    @Override
    protected void initFragment() {
        super.initFragment();

        logAnalyticsEvent(R.string.firebase_fragment_address_search);

        loadData();
        initListView();
        initAddressTextFields();
        loadUserAddresses();
    }

    @OnItemClick(R.id.list_view)
    protected void onAddressItemClick(int position) {
        onAddressSelected(addressAdapter.getItem(position));
    }

    /**
     * A long press on a suggestion that is not user-defined opens adding it as a saved address and
     * consumes the press; user-defined addresses and null rows are passed on.
     */
    @OnItemLongClick(R.id.list_view)
    protected boolean onAddressItemLongClick(int position) {
        Address address = addressAdapter.getItem(position);
        if (address != null && !address.isUserDefined()) {
            addFragment(MenuAddressFragment.newAddInstance(address));
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only the response to the current request replaces the list, so responses to earlier
     * keystrokes are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AddressSuggestionResponse response) {
        if (response.matchesRequestUuid(currentRequestUuid)) {
            Address[] addressSuggestions = response.getAddresses();

            addressAdapter.setAddresses(addressSuggestions);

            loadingProgressBar.setVisibility(View.GONE);
            currentRequestUuid = null;
        }
    }

    /**
     * Errors from suggestion or favourite requests stop the spinner and show a dialog, and a
     * failed suggestion request falls back to the default list. Fee errors show a dialog only for
     * the pending fee request; errors from other request types are ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ServerError error) {
        final boolean isAddressSuggestionRequest = error.isRequestClass(AddressSuggestionRequest.class);
        if (isAddressSuggestionRequest || error.isRequestClass(UserAddressRequest.class)) {
            loadingProgressBar.setVisibility(View.GONE);

            showErrorDialog(error);
            if (isAddressSuggestionRequest) {
                showDefaultAddresses();
            }
        } else if (error.isRequestClass(TransportFeeRequest.class)) {
            if (error.matchesRequestUuid(transportFeeRequestId)) {
                ErrorDialog.forServerError(getContext(), error).show(this);
            }
        }
    }

    /**
     * A null fee shows an error dialog for code 411; otherwise the fee dialog is shown for the
     * stop address.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TransportFeeResponse response) {
        if (response.matchesRequestUuid(transportFeeRequestId)) {
            Long transportFee = response.getTransportFee();
            (transportFee != null ?
                    TransportFeeDialog.newInstance(stopAddress, transportFee)
                    : ErrorDialog.forErrorCode(getContext(), 411)).show(this);
        }
    }

    /**
     * After reconnecting, favourites are requested again if they never arrived, and the search is
     * rerun if the user had typed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NetworkRestoredEvent event) {
        if (userAddresses == null) {
            new UserAddressRequest().send();
        }
        if (addressWasEdited) {
            onAddressChange();
        }
    }

    /**
     * A confirmed transport fee closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TransportFeeConfirmed event) {
        popFragment();
    }

    /**
     * The default list is refreshed only while it is what the user sees, meaning no edits yet or
     * an empty active field; otherwise the suggestions stay.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserAddressesEvent event) {
        userAddresses = event.getAddresses();
        removeUserAddressesFromHistory();
        if (!addressWasEdited || isAddressEmpty()) {
            showDefaultAddresses();
        }
    }

    /**
     * Reads the field at completion time so the query uses the latest text, and resets
     * inputInProgress last so the next edit starts a new run.
     */
    @Override
    public void onInputProcessingComplete() {
        if (isAddressEmpty()) {
            showDefaultAddresses();
        }
        else {
            sendAddressSuggestionRequest();
        }
        inputInProgress = false;
    }

    /**
     * Returning false leaves the touch to the list for scrolling and clicks.
     */
    @OnTouch(R.id.list_view)
    boolean onListTouch(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            hideKeyboard();
        }
        return false;
    }

    /**
     * Cancels the pending search and detaches the watchers so text set while paused does not count
     * as an edit; onResume reattaches them through the update field methods.
     */
    @Override
    public void onPause() {
        super.onPause();

        inputHandler.cancel();
        currentRequestUuid = null;
        inputInProgress = false;

        if (startAddressInput != null) {
            startAddressInput.removeTextChangedListener(startAddressTextWatcher);
        }
        if (stopAddressInput != null) {
            stopAddressInput.removeTextChangedListener(stopAddressTextWatcher);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        updateStartAddressField();
        updateStopAddressField();
    }

    @Override
    public void onStart() {
        super.onStart();

        // close fragment if no address is set and address editing is disabled
        if (!isStartAddressEditable() && startAddress == null) {
            showToast(R.string.address_missing_error);
            popFragment();
        } else {
            updateAddressInputFields();
        }
    }

    /**
     * The keyboard is hidden before the fragment is removed so it does not stay over the previous
     * screen.
     */
    @Override
    protected void popFragment() {
        hideKeyboard();
        super.popFragment();
    }
    
    /**
     * Any change to the start text drops the chosen start, disables the stop field and starts a
     * search for start suggestions.
     */
    private final TextWatcher startAddressTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            isStopAddressFocused = false;
            setStartAddress(null);
            onAddressChange();
        }
    };

    /**
     * Any change to the stop text drops the chosen stop and starts a search for stop suggestions.
     */
    private final TextWatcher stopAddressTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            isStopAddressFocused = true;
            stopAddress = null;
            onAddressChange();
        }
    };

    /**
     * Without a start address only a toast is shown. In MODE_DRIVE_PASSENGER_TRANSPORT a fee is
     * requested and the screen stays open until TransportFeeConfirmed; every other mode posts the
     * pair, with a stop that may be null, and closes.
     */
    @OnClick(R.id.button_save)
    public void saveAddresses() {
        if (startAddress != null) {
            if (requestMode == MODE_DRIVE_PASSENGER_TRANSPORT) {
                Bundle args = getArguments();
                OrderStatusData.PrebookData prebookData = args != null
                        ? args.getParcelable(ARG_PREBOOK_DATA) : null;
                int[] cabOptions = prebookData != null ? prebookData.getCabOptions() : null;
                OrderTime orderTime = prebookData != null ? prebookData.getOrderTime() : null;
                // getLong returns 0 when the arguments hold no order id.
                Long orderId = args != null ? args.getLong(ARG_ORDER_ID) : null;
                TransportFeeRequest feeRequest = new TransportFeeRequest(startAddress, stopAddress, cabOptions, orderTime, orderId);
                transportFeeRequestId = feeRequest.getUuid();
                feeRequest.send();
            } else {
                EventBus.getDefault().post(new AddressPairSelectedEvent(startAddress, stopAddress));
                popFragment();
            }
        } else {
            showToast(R.string.address_missing_error);
        }
    }
}
