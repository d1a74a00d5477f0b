/*
 * Asks the user to accept or deny the loyalty program terms. The plain message is replaced by an
 * inflated TextView that renders the definition's text resource as HTML. Tapping that text opens
 * the terms page through an ACTION_VIEW intent. The created dialog goes through setupRedButton,
 * and the chosen button is posted as a DialogActionEvent with the tag and which.
 */
package pl.calvivio.taxi.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.greenrobot.eventbus.EventBus;
import pl.calvivio.taxi.R;
import pl.calvivio.taxi.models.DialogDefinition;
import pl.calvivio.taxi.models.events.DialogActionEvent;

public class LoyaltyProgramDialog extends BaseDialog {
    public static LoyaltyProgramDialog newInstance() {
        LoyaltyProgramDialog dialog = new LoyaltyProgramDialog();
        Bundle args = new Bundle();
        args.putParcelable("dialogDefinition", buildDefinition());
        dialog.setArguments(args);
        return dialog;
    }

    private static DialogDefinition buildDefinition() {
        DialogDefinition dialog = new DialogDefinition("LoyaltyProgramAcceptanceDialog", R.string.dialog_loyalty_program_acceptance);
        dialog.setTitle(R.string.dialog_loyalty_program_acceptance_title);
        dialog.setButtons(R.string.button_deny, R.string.button_accept);
        return dialog;
    }

    private void addTermsMessage(AlertDialog.Builder builder) {
        // Clears any message the base builder set, so the text appears only once, in the custom
        // view below.
        builder.setMessage(null);

        Activity activity = getActivity();
        if (activity != null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            TextView textView = (TextView) inflater.inflate(R.layout.dialog_clickable_message, null);
            // Html.fromHtml renders markup from the string resource, but a TextView does not
            // follow links by itself here.
            textView.setText(Html.fromHtml(getString(getDefinition().textRes)));
            // The whole TextView is a single click target, so a tap anywhere on the text opens the
            // terms, not just on a link.
            textView.setOnClickListener(this::openTermsLink);
            // setPadding takes raw pixels, so the spacing varies with screen density.
            textView.setPadding(36, 30, 36, 0);

            builder.setView(textView);
        }
    }

    private void openTermsLink(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://rest.taxi-app.example:9074/mobile/terms/?type=loyalty"));
        startActivity(intent);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = createBuilder();
        addTermsMessage(builder);
        AlertDialog dialog = builder.create();
        setupRedButton(dialog);
        return dialog;
    }

    @Override
    void sendResult(String tag, int which) {
        DialogActionEvent event = new DialogActionEvent(tag, which);
        EventBus.getDefault().post(event);
    }

}
