/*
 * Lets the user pick one phone from a list. newInstance flattens the phones into two parallel
 * string arrays, ids and numbers, stored in the arguments. The createBuilder override shows the
 * numbers as list rows. A tap looks up the id at the same index, saves it to PreferenceStore, and
 * reports Activity.RESULT_OK through sendResult with the definition's tag.
 */
package pl.calvivio.taxi.ui.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import pl.calvivio.taxi.R;
import pl.calvivio.taxi.models.DialogDefinition;
import pl.calvivio.taxi.models.data.UserData;
import app.map.PreferenceStore;
import app.support.AppUtils;

public class PhoneSelectionDialog extends BaseDialog {

    public static PhoneSelectionDialog newInstance(UserData.Phone[] phones) {
        PhoneSelectionDialog dialog = new PhoneSelectionDialog();
        Bundle args = new Bundle();
        args.putParcelable("dialogDefinition", buildDefinition());
        putPhoneArrays(args, phones);
        dialog.setArguments(args);
        return dialog;
    }

    private static DialogDefinition buildDefinition() {
        // The text argument is -1; this class's createBuilder never reads it, so no message is
        // shown above the list.
        DialogDefinition definition = new DialogDefinition("PhoneSelectionDialog", -1);
        definition.setTitle(R.string.dialog_phone_selection);
        return definition;
    }

    private static void putPhoneArrays(Bundle bundle, UserData.Phone[] phones) {
        // phones must be non-null; an empty array yields an empty list. Index i refers to the same
        // phone in both arrays: for [A, B], ids[1] is B's id and labels[1] is B's number.
        final int count = phones.length;
        String[] idsArray = new String[count];
        String[] labelsArray = new String[count];
        for (int i = 0; i < count; i++) {
            UserData.Phone phone = phones[i];
            idsArray[i] = phone.getId();
            labelsArray[i] = phone.getNumber();
        }
        bundle.putStringArray("phoneIds", idsArray);
        bundle.putStringArray("phoneLabels", labelsArray);
    }

    private void onPhoneClick(DialogInterface dialog, int which) {
        onPhoneSelected(which);
    }

    private void onPhoneSelected(int which) {
        Bundle args = getArguments();
        String selectedPhoneId = null;
        if (args != null) {
            String[] ids = args.getStringArray("phoneIds");
            if (ids != null) {
                // which is the tapped row index from setItems, so it matches the parallel arrays
                // built in putPhoneArrays.
                selectedPhoneId = ids[which];
            }
        }

        // A null or empty id saves nothing and sends no result, although the list dialog still
        // closes on the tap.
        if (AppUtils.isNotEmpty(selectedPhoneId)) {
            Activity activity = getActivity();
            PreferenceStore.saveSelectedPhone(activity, selectedPhoneId);
            sendResult(getDefinition().tag, Activity.RESULT_OK);
        }
    }

    @Override
    protected AlertDialog.Builder createBuilder() {
        DialogDefinition definition = getDefinition();
        Bundle args = getArguments();

        // Builds a fresh builder without calling super, so no buttons or message from the
        // definition are applied, only the title and cancelable flag.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Dialog)
                .setTitle(definition.title)
                .setCancelable(definition.cancelable);

        // Falls back to an empty list when the fragment has no arguments.
        String[] labels = new String[]{};
        if (args != null) {
            labels = args.getStringArray("phoneLabels");
        }

        builder.setItems(labels, this::onPhoneClick);

        return builder;
    }
}
