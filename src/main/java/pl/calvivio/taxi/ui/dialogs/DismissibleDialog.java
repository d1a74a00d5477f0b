package pl.calvivio.taxi.ui.dialogs;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Dialog fragment shown under its own tag, from an activity or from a fragment's activity. The
 * tag lets screens find the dialog again and dismiss it.
 */
public abstract class DismissibleDialog extends DialogFragment {

    public abstract String getDialogTag();

    /**
     * Shown in the fragment's activity, so the dialog outlives a fragment that removes itself.
     * Nothing is shown when the fragment is detached.
     */
    public void show(Fragment fragment) {
        show(fragment.getActivity());
    }

    public void show(FragmentActivity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        FragmentManager manager = activity.getSupportFragmentManager();
        // A transaction after the state is saved would throw, so the dialog is dropped then.
        if (!manager.isStateSaved()) {
            show(manager, getDialogTag());
        }
    }
}
