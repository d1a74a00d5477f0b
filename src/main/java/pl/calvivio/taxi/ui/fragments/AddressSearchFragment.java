/*
 * Lets the user type one address and pick a server suggestion. Each edit goes through the text
 * watcher to onAddressChange, which starts the input handler and shows the spinner; the handler
 * reports back through onInputProcessingComplete, which sends a suggestion request and remembers
 * its UUID. Only the response with that UUID fills the list, on the main thread. Picking a row
 * posts UserAddressSelectedEvent and pops the screen. inputInProgress, currentRequestUuid and the
 * spinner's visibility are the shared state: onPause drops the pending work, and onResume resends
 * the request if the spinner was still showing.
 */
package pl.calvivio.taxi.ui.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.OnItemClick;

import adapters.AddressSuggestionAdapter;

import handlers.AddressInputHandler;

import listeners.InputProcessor;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.support.AppUtils;

import pl.calvivio.taxi.R;
import pl.calvivio.taxi.models.api.AddressSuggestionRequest;
import pl.calvivio.taxi.models.api.AddressSuggestionResponse;
import pl.calvivio.taxi.models.api.ServerError;
import pl.calvivio.taxi.models.data.Address;
import pl.calvivio.taxi.models.events.UserAddressSelectedEvent;

/**
 * Screen for finding one address, as AddressPairSearchFragment does for a pair. The chosen
 * suggestion is posted as a UserAddressSelectedEvent and the screen closes.
 */
public class AddressSearchFragment extends BaseFragment implements InputProcessor {

    /**
     * Arguments key of the address the screen starts from; newInstance writes it and
     * getInitialAddress reads it.
     */
    private static final String ARG_ADDRESS = "address";

    @BindView(R.id.input_address)
    EditText addressInput;

    @BindView(R.id.list_view)
    ListView listView;

    @BindView(R.id.progress_list_view)
    ProgressBar loadingProgressBar;

    /**
     * The handler gets this fragment as its InputProcessor.
     */
    private final AddressInputHandler inputHandler = new AddressInputHandler(this);

    private AddressSuggestionAdapter addressAdapter;

    /**
     * Stays at -1 until the first edit.
     */
    private long lastInputTimestamp = -1;

    /**
     * True from inputHandler.start until onInputProcessingComplete, so further keystrokes in that
     * window only update the timestamp.
     */
    private boolean inputInProgress = false;

    /**
     * UUID of the one request whose response is accepted. It is cleared when that response
     * arrives, when the field is emptied and on pause.
     */
    private String currentRequestUuid;

    /**
     * A null address is allowed; getInitialAddress then returns null and the field starts empty.
     */
    public static AddressSearchFragment newInstance(Address address) {
        AddressSearchFragment fragment = new AddressSearchFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_ADDRESS, address);
        fragment.setArguments(args);
        return fragment;
    }

    private Address getInitialAddress() {
        Bundle args = getArguments();
        return args != null ? args.getParcelable(ARG_ADDRESS) : null;
    }

    private String getAddressInput() {
        return addressInput.getText().toString();
    }

    /**
     * Typing "ab" stamps the time twice. "a" starts the handler, clears the list and shows the
     * spinner. "b" only moves the timestamp, because the handler is already running.
     */
    private void onAddressChange() {
        lastInputTimestamp = System.currentTimeMillis();
        if (AppUtils.isNullOrEmpty(getAddressInput())) {
            inputHandler.cancel();
            currentRequestUuid = null;
            // With empty text this only hides the spinner and resets inputInProgress; no request
            // is sent.
            onInputProcessingComplete();
        } else if (!inputInProgress) {
            inputHandler.start();
            addressAdapter.clearAddresses();
            loadingProgressBar.setVisibility(View.VISIBLE);
            inputInProgress = true;
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_address_search;
    }

    /**
     * Measured from the last edit. Before any edit the timestamp is -1, so the result is the
     * current epoch time plus 1 ms.
     */
    @Override
    public long getTimeSinceLastInput() {
        return System.currentTimeMillis() - lastInputTimestamp;
    }

    @Override
    protected void initFragment() {
        super.initFragment();
        logAnalyticsEvent(R.string.firebase_fragment_address_search);

        addressAdapter = new AddressSuggestionAdapter(getActivity());
        listView.setAdapter(addressAdapter);

        Address address = getInitialAddress();
        if (address != null) {
            addressInput.setText(address.getSearchText());
        }
        // The watcher is added after the initial text is set, so prefilling the field doesn't
        // start a search.
        addressInput.addTextChangedListener(addressTextWatcher);
    }

    @Override
    public void onInputProcessingComplete() {
        if (AppUtils.isNotEmpty(getAddressInput())) {
            // The request carries the starting address (possibly null) along with the current
            // text.
            AddressSuggestionRequest request = new AddressSuggestionRequest(getInitialAddress(), getAddressInput(), 0);
            // The UUID is stored before sending, so a response can't come back before there is
            // anything to match it against.
            currentRequestUuid = request.getUuid();
            request.send();
        } else {
            loadingProgressBar.setVisibility(View.GONE);
        }
        // The spinner stays visible until the matching response or a server error arrives.
        inputInProgress = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AddressSuggestionResponse response) {
        // Responses to earlier queries carry other UUIDs and are ignored, so a slow old reply
        // can't overwrite newer suggestions.
        if (response.matchesRequestUuid(currentRequestUuid)) {
            addressAdapter.setAddresses(response.getAddresses());
            loadingProgressBar.setVisibility(View.GONE);
            currentRequestUuid = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ServerError error) {
        // Errors of other request types are left to other subscribers.
        if (error.isRequestClass(AddressSuggestionRequest.class)) {
            loadingProgressBar.setVisibility(View.GONE);
            showErrorDialog(error);
        }
    }

    @OnItemClick(R.id.list_view)
    protected void onAddressItemClick(int position) {
        Address address = addressAdapter.getItem(position);
        if (address != null) {
            // Posted before popping, so subscribers get the address while this screen is still on
            // the stack.
            EventBus.getDefault().post(new UserAddressSelectedEvent(address));
            popFragment();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        addressInput.requestFocus();
        showKeyboard(addressInput);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A visible spinner means a search was pending when onPause cancelled it, so the request
        // is sent again with the current text.
        if (loadingProgressBar.getVisibility() == View.VISIBLE) {
            onInputProcessingComplete();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Handler, UUID and progress flag are reset together; the spinner is left visible as the
        // marker onResume checks.
        inputHandler.cancel();
        currentRequestUuid = null;
        inputInProgress = false;
    }

    @Override
    protected void popFragment() {
        // The keyboard is hidden while the field is still attached, before the pop removes the
        // view.
        hideKeyboard(addressInput);
        super.popFragment();
    }

    /**
     * Only afterTextChanged does any work; it runs once per edit, after the text is final.
     */
    private final TextWatcher addressTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            onAddressChange();
        }
    };
}
