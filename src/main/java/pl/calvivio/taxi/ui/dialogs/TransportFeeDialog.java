/*
 * Asks the user to confirm a transport fee for a stop address. newInstance stores the address and
 * fee in the arguments next to the definition. onCreateDialog adds a view that shows the formatted
 * fee. The stored address and fee are posted in a TransportFeeConfirmed event only when which
 * equals Activity.RESULT_OK; every other value posts nothing.
 */
package pl.calvivio.taxi.ui.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.greenrobot.eventbus.EventBus;
import pl.calvivio.taxi.R;
import pl.calvivio.taxi.models.DialogDefinition;
import pl.calvivio.taxi.models.data.Address;
import pl.calvivio.taxi.models.events.TransportFeeConfirmed;
import app.support.AppUtils;

public class TransportFeeDialog extends BaseDialog {

    private void addFeeView(AlertDialog.Builder builder) {
        Activity activity = getActivity();

        Bundle args = getArguments();
        // Without an activity or arguments the fee view is skipped, and only the base builder's
        // content is shown.
        if (activity != null && args != null) {

            LayoutInflater inflater = activity.getLayoutInflater();
            @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.dialog_transport_fee, null);
            // Padding is in raw pixels, adding vertical space around the fee label only.
            view.setPadding(0, 30, 0, 30);

            TextView feeTextView = view.findViewById(R.id.label_transport_fee);
            // getLong returns 0 when the key is absent, so a missing fee is formatted as zero
            // rather than failing.
            Long fee = args.getLong("transportFee");
            feeTextView.setText(AppUtils.formatTransportFee(activity, fee));

            builder.setView(view);
        }
    }

    private static DialogDefinition buildDefinition() {
        DialogDefinition definition = new DialogDefinition("TransportFeeDialog", R.string.dialog_transport_fee);
        definition.setTitle(R.string.dialog_transport_fee_title);
        definition.setButtons(R.string.button_back, R.string.button_confirm);
        return definition;
    }

    public static TransportFeeDialog newInstance(Address address, long transportFee) {
        TransportFeeDialog dialog = new TransportFeeDialog();
        Bundle args = new Bundle();
        args.putParcelable("dialogDefinition", buildDefinition());
        args.putParcelable("stopAddress", address);
        args.putLong("transportFee", transportFee);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = createBuilder();
        addFeeView(builder);
        AlertDialog dialog = builder.create();
        return dialog;
    }

    @Override
    void sendResult(String tag, int which) {
        Bundle args = getArguments();
        // Only RESULT_OK, which is -1, triggers the event; any other button is ignored here.
        if (which == Activity.RESULT_OK && args != null) {
            // The address is read back exactly as newInstance stored it, so a null address passed
            // in is posted as null.
            Address address = args.getParcelable("stopAddress");
            long transportFee = args.getLong("transportFee");
            TransportFeeConfirmed event = new TransportFeeConfirmed(address, transportFee);
            EventBus.getDefault().post(event);
        }
    }

}
