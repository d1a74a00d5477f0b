/*
 * Shows a dialog where the user picks ride options with four toggles and then chooses a cab from a
 * list of proposals. newInstance packs the options and flags into the arguments. onCreateDialog
 * registers with the EventBus, inflates and binds the view, and fills the toggles from saved state
 * or from the arguments. onStart then either shows empty proposal lists when an order time is set
 * or asks the hosting CabOrderActivity for proposals; that activity answers through
 * updateCabProposal or showError. A selection event dismisses the dialog and posts a
 * CabOptionsEvent, while updatingToggles keeps toggle changes made by code from triggering
 * requests.
 */
package pl.calvivio.taxi.ui.dialogs;

import adapters.CabOptionsAdapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.calvivio.taxi.R;
import pl.calvivio.taxi.models.DialogDefinition;
import pl.calvivio.taxi.models.api.CabProposalResponse;
import pl.calvivio.taxi.models.data.Cab;
import pl.calvivio.taxi.models.data.CabOptionsWrapper;
import pl.calvivio.taxi.models.events.CabOptionsEvent;
import pl.calvivio.taxi.models.events.OptionsTransportTypeSelected;
import pl.calvivio.taxi.ui.activities.CabOrderActivity;

public class CabOptionsDialog extends BaseDialog {

    /**
     * The current option selection. It is restored by the Icepick injector when saved state
     * exists, otherwise built from the arguments or from the toggles.
     */
    CabOptionsWrapper optionsWrapper;
    /**
     * Set from the arguments in onStart. When true, toggle changes send no requests and a
     * selection may proceed without a cab.
     */
    boolean isOrderTimeDefined;
    /**
     * The fee from the latest proposal response, passed on in the CabOptionsEvent; it stays null
     * until a response arrives.
     */
    Long transportFee;
    @BindView(R.id.toggle_combi)
    ToggleButton combiToggle;
    @BindView(R.id.toggle_premium)
    ToggleButton premiumToggle;
    @BindView(R.id.toggle_booster_seat_small)
    ToggleButton boosterSeatSmallToggle;
    @BindView(R.id.toggle_booster_seat_big)
    ToggleButton boosterSeatBigToggle;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.label_cab_error)
    View errorView;
    @BindView(R.id.recycler_view_drivers)
    RecyclerView recyclerView;

    private CabOptionsAdapter cabAdapter;
    /**
     * True while code, not the user, is changing toggles. requestOptionsUpdate returns early while
     * it is set, because setChecked fires the checked-change listeners.
     */
    private boolean updatingToggles;

    private void requestLocationSettings() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // Shows the error dialog for code 900 instead of requesting new proposals; nothing
            // happens when the dialog is detached from an activity.
            ErrorDialog.forErrorCode(activity, 900)
                    .show(activity);
        }
    }

    /**
     * Sorts the given array in place by Cab's natural order and returns its first three elements,
     * or fewer if it is shorter, stamping each with transportType. The returned Cab objects are
     * the same instances as in the input, so the stamp changes them there too. Five cabs give the
     * first three after sorting, two cabs give both, an empty array gives an empty array and null
     * gives null.
     */
    private Cab[] takeTopCabs(Cab[] cabs, int transportType) {
        int elements = 3;
        Cab[] options = null;
        if (cabs != null) {
            Arrays.sort(cabs);
            elements = Math.min(cabs.length, elements);
            options = new Cab[elements];
            for (int i = 0; i < elements; i++) {
                options[i] = cabs[i];
                options[i].setTransportType(transportType);
            }
        }
        return options;
    }

    private CabOptionsWrapper readOptionsFromArguments() {
        CabOptionsWrapper optionsWrapper;
        // Relies on the arguments from newInstance being present.
        int[] options = getArguments().getIntArray("options");
        optionsWrapper = new CabOptionsWrapper(options);
        return optionsWrapper;
    }

    /**
     * A null transportType is stored as 1. The passenger transport flag is stored only when given,
     * so onStart reads a missing flag as false.
     */
    public static CabOptionsDialog newInstance(CabOptionsWrapper options, boolean isOrderTimeDefined, Boolean isPassengerTransportFeatureEnabled, Integer transportType) {
        CabOptionsDialog dialog = new CabOptionsDialog();
        Bundle arguments = new Bundle();
        arguments.putParcelable("dialogDefinition", createDialogDefinition());
        arguments.putBoolean("orderTimeDefined", isOrderTimeDefined);
        arguments.putIntArray("options", options.getOptions());
        arguments.putInt("transportType", transportType != null ? transportType : 1);
        if (isPassengerTransportFeatureEnabled != null) {
            arguments.putBoolean("passengerTransportEnabled", isPassengerTransportFeatureEnabled);
        }
        dialog.setArguments(arguments);
        return dialog;
    }

    private void applyOptionsToToggles() {
        // Set before any setChecked so the listeners these calls trigger send no requests; it is
        // cleared at the end.
        updatingToggles = true;

        String toggleSubtitle = getString(R.string.label_booster_seat_subtitle);
        appendSubtitle(boosterSeatSmallToggle, toggleSubtitle);
        appendSubtitle(boosterSeatBigToggle, toggleSubtitle);

        toggleSubtitle = getString(R.string.label_premium_subtitle);
        appendSubtitle(premiumToggle, toggleSubtitle);

        combiToggle.setChecked(optionsWrapper.isCombiSelected());
        premiumToggle.setChecked(optionsWrapper.isPremiumSelected());
        boosterSeatSmallToggle.setChecked(optionsWrapper.isBoosterSeatSmallSelected());
        boosterSeatBigToggle.setChecked(optionsWrapper.isBoosterSeatBigSelected());
        updatingToggles = false;
    }

    private void readOptionsFromToggles() {
        // Creates a wrapper when none exists yet, then overwrites all four options with the
        // current toggle states.
        if (optionsWrapper == null) {
            optionsWrapper = new CabOptionsWrapper();
        }
        optionsWrapper.setCombi(combiToggle.isChecked());
        optionsWrapper.setBoosterSeatSmall(boosterSeatSmallToggle.isChecked());
        optionsWrapper.setBoosterSeatBig(boosterSeatBigToggle.isChecked());
        optionsWrapper.setPremium(premiumToggle.isChecked());
    }

    private void initRecyclerView() {
        // The transport type comes from the arguments, where newInstance defaults it to 1.
        cabAdapter = new CabOptionsAdapter(getContext(), getArguments().getInt("transportType"));
        initRecyclerViewLayoutManager();
        recyclerView.setAdapter(cabAdapter);
    }
    private void initRecyclerViewLayoutManager() {
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);

        Context context = getContext();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    private void buildDialogView(androidx.appcompat.app.AlertDialog.Builder builder) {
        // Registration happens here and is undone in onDismiss, so selection events reach the
        // dialog only between creation and dismissal.
        EventBus.getDefault().register(this);

        Activity activity = getActivity();
        // onStart uses the adapter created below, so this path must run with an attached activity.
        if (activity != null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.dialog_options_selection, null);
            ButterKnife.bind(this, dialogView);
            // A wrapper restored from saved state takes precedence over the one passed in the
            // arguments.
            if (optionsWrapper == null) {
                optionsWrapper = readOptionsFromArguments();
            }
            applyOptionsToToggles();
            initRecyclerView();
            dialogView.setPadding(0, 30, 0, 0);
            builder.setView(dialogView);
        }
    }


    private void appendSubtitle(ToggleButton toggle, String subtitle) {
        SpannableString textOn = buildSubtitledText(toggle.getTextOn().toString(), subtitle);
        if (textOn != null) {
            toggle.setTextOn(textOn);
        }
        SpannableString textOff = buildSubtitledText(toggle.getTextOff().toString(), subtitle);
        if (textOff != null) {
            toggle.setTextOff(textOff);
        }
    }
    private SpannableString buildSubtitledText(String toggleText, String subtitle) {
        SpannableString subtitledString = null;
        // Returns null when the text already ends with the subtitle, so repeated calls do not
        // stack subtitles and callers leave the toggle unchanged. For a 7-character text and a
        // 10-character subtitle the result has 18 characters, and the smaller-font span covers
        // indices 7 to 18: the newline plus the subtitle.
        if (!toggleText.endsWith(subtitle)) {
            final String appendedSubtitle = "\n" + subtitle;
            subtitledString = new SpannableString(toggleText + appendedSubtitle);

            int smallFontSize = getResources().getDimensionPixelSize(R.dimen.toggle_subtitle);
            subtitledString.setSpan(new AbsoluteSizeSpan(smallFontSize), toggleText.length(),
                    toggleText.length() + appendedSubtitle.length(), 0);
        }
        return subtitledString;
    }

    private static DialogDefinition createDialogDefinition() {
        DialogDefinition dialogDefinition = new DialogDefinition(CabOptionsDialog.class.getSimpleName(), -1, 1);
        dialogDefinition.setTitle(R.string.label_options);
        dialogDefinition.setButtons(R.string.button_cancel, -1);
        return dialogDefinition;
    }


    /**
     * The list is made INVISIBLE rather than GONE, so it keeps its layout space while the error
     * label shows.
     */
    public void showError() {
        progressBar.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.INVISIBLE);
    }

    public void requestOptionsUpdate() {
        // No request is sent when an order time is set, because onStart shows empty lists instead.
        // None is sent either while toggles are being changed by code.
        if (isOrderTimeDefined || updatingToggles) {
            return;
        }

        FragmentActivity activity = getActivity();
        // Only a CabOrderActivity host can serve the request; with any other host the view stays
        // unchanged.
        if (activity instanceof CabOrderActivity) {
            progressBar.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.INVISIBLE);
            // The toggles are read into the wrapper right before sending, so the request carries
            // the current selection.
            readOptionsFromToggles();
            ((CabOrderActivity) activity).requestCabOptionsUpdate(optionsWrapper);
        }
    }

    public void updateCabProposal(CabProposalResponse cabProposalResponse) {
        progressBar.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);

        // The fee is stored before the emptiness check, so even an empty response updates the
        // value later posted with a selection.
        transportFee = cabProposalResponse.getTransportFee();
        Cab[] passengerTransportProposal = cabProposalResponse.getPassengerTransportProposal();
        Cab[] cabProposal = cabProposalResponse.getCabProposal();

        boolean isCabProposalEmpty = cabProposal == null || cabProposal.length == 0;
        boolean isPassengerTransportProposalEmpty = passengerTransportProposal == null || passengerTransportProposal.length == 0;

        // The error shows only when both lists are null or empty. One non-empty list is enough to
        // display proposals, and the other is passed on as an empty array or as null, matching how
        // it arrived.
        if (isPassengerTransportProposalEmpty && isCabProposalEmpty) {
            cabAdapter.setProposals(null, null);
            showError();
            return;
        }

        // Passenger transport proposals are stamped with type 1 and car proposals with type 0,
        // with at most three of each.
        Cab[] passengerTransportCabs = takeTopCabs(passengerTransportProposal, 1);
        Cab[] carCabs = takeTopCabs(cabProposal, 0);
        cabAdapter.setProposals(passengerTransportCabs, carCabs);
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        androidx.appcompat.app.AlertDialog.Builder builder = createBuilder();
        buildDialogView(builder);
        return builder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Pairs with the register call in buildDialogView.
        EventBus.getDefault().unregister(this);
    }


    @OnCheckedChanged(R.id.toggle_combi)
    public void combiSelected(boolean checked) {
        // Combi and premium exclude each other. Checking one unchecks the other, and if that
        // toggle's state actually changed, its own listener also calls requestOptionsUpdate.
        if (checked && premiumToggle != null) {
            premiumToggle.setChecked(false);
        }
        requestOptionsUpdate();
    }

    @OnCheckedChanged(R.id.toggle_premium)
    public void vanSelected(boolean checked) {
        if (checked && combiToggle != null) {
            combiToggle.setChecked(false);
        }
        requestOptionsUpdate();
    }

    @OnCheckedChanged(R.id.toggle_booster_seat_small)
    public void boosterSeatSmallSelected(boolean checked) {
        // Checking small while big is on reverts small and shows the error dialog instead of
        // sending a request. The revert is wrapped in updatingToggles because setChecked(false)
        // calls this method again, and its else branch would otherwise send a request.
        if (checked && boosterSeatBigToggle != null && boosterSeatBigToggle.isChecked()) {
            updatingToggles = true;
            boosterSeatSmallToggle.setChecked(false);
            updatingToggles = false;
            requestLocationSettings();
        } else {
            requestOptionsUpdate();
        }
    }

    @OnCheckedChanged(R.id.toggle_booster_seat_big)
    public void boosterSeatBigSelected(boolean checked) {
        // Mirror of boosterSeatSmallSelected with the two toggles swapped.
        if (checked && boosterSeatSmallToggle != null && boosterSeatSmallToggle.isChecked()) {
            updatingToggles = true;
            boosterSeatBigToggle.setChecked(false);
            updatingToggles = false;
            requestLocationSettings();
        } else {
            requestOptionsUpdate();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OptionsTransportTypeSelected event) {
        // Options are read from the toggles first, so the posted event carries the current
        // selection.
        readOptionsFromToggles();
        int transportType = event.getTransportType();
        Cab selectedCab = event.getSelectedCab();
        // With an order time set, a null cab is accepted. Otherwise a cab is required; without
        // one, only a toast is shown and the dialog stays open.
        if (isOrderTimeDefined || selectedCab != null) {
            dismiss();
            EventBus.getDefault().post(new CabOptionsEvent(optionsWrapper, selectedCab, transportType, transportFee));
        } else {
            Context context = getContext();
            if (context != null) {
                Toast.makeText(context, R.string.error_missing_cab_with_options, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        Bundle arguments = getArguments();
        // A missing arguments bundle or a missing key both count as false.
        isOrderTimeDefined = arguments != null && arguments.getBoolean("orderTimeDefined");
        boolean isPassengerTransportFeatureEnabled = arguments != null && arguments.getBoolean("passengerTransportEnabled");
        // cabAdapter must already exist, created in buildDialogView during onCreateDialog.
        cabAdapter.setOrderTimeDefined(isOrderTimeDefined);

        if (isOrderTimeDefined) {
            progressBar.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // No request is made and both lists start empty. Passenger proposals are an empty
            // array only when the feature flag is set, otherwise null.
            cabAdapter.setProposals(isPassengerTransportFeatureEnabled ? new Cab[0] : null, new Cab[0]);
        } else {
            // This runs on every start, so proposals are requested again each time the dialog
            // starts.
            requestOptionsUpdate();
        }
    }
}
