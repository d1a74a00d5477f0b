/*
 * Gives every fragment a fixed lifecycle. onCreateView inflates the layout, onViewCreated binds
 * the views, restores the saved fields and only then calls initFragment. Subscription to the event
 * bus lasts from onStart to onStop, and bindings are released in onDestroyView. The navigation,
 * dialog, toast and analytics helpers go through the host BaseActivity or the parent fragment
 * manager. They do nothing when the fragment is detached or the host is another activity.
 */
package pl.calvivio.taxi.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import icepick.Icepick;
import pl.calvivio.taxi.models.api.ServerError;
import pl.calvivio.taxi.ui.activities.BaseActivity;
import pl.calvivio.taxi.ui.dialogs.ErrorDialog;

/**
 * Base of the app's fragments: inflates getLayoutRes() (-1 means no view), binds the views, keeps
 * the Icepick state, registers on the event bus while started, and reaches the host activity's
 * fragment, progress, toast and analytics helpers.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Null when ButterKnife is turned off, and again after onDestroyView.
     */
    private Unbinder unbinder;

    protected abstract int getLayoutRes();

    public boolean enableButterKnife() {
        return true;
    }

    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutRes = getLayoutRes();
        // With a null view the framework skips onViewCreated, so no binding or initFragment runs.
        return layoutRes != -1 ? inflater.inflate(layoutRes, container, false) : null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Binding, then state restore, then initFragment: initFragment can rely on both bound
        // views and restored fields.
        super.onViewCreated(view, savedInstanceState);
        if (enableButterKnife()) {
            unbinder = ButterKnife.bind(this, view);
        }
        restoreInstanceState(savedInstanceState);
        initFragment();
    }

    void restoreInstanceState(Bundle savedInstanceState) {
        Icepick.restoreInstanceState(this, savedInstanceState);
    }

    void initFragment() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    @Override
    public void onStart() {
        // Registering after super.onStart and unregistering before super.onStop means events reach
        // the fragment only while it is started.
        super.onStart();
        if (isEventBusEnabled()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        if (isEventBusEnabled()) {
            EventBus.getDefault().unregister(this);
        }
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Unbinding clears the view fields and listeners, so the fragment doesn't keep the
        // destroyed view alive while it sits on the back stack.
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * Null when detached or when the host is not a BaseActivity; the helpers below then do
     * nothing.
     */
    private BaseActivity getBaseActivity() {
        FragmentActivity activity = getActivity();
        return activity instanceof BaseActivity ? (BaseActivity) activity : null;
    }

    void popFragment() {
        // The isAdded check matters because getParentFragmentManager throws when the fragment
        // isn't attached. The pop takes the top back stack entry, which isn't necessarily this
        // fragment.
        if (isAdded()) {
            getParentFragmentManager().popBackStack();
        }
    }

    void removeFragment() {
        if (isAdded()) {
            getParentFragmentManager().beginTransaction().remove(this).commit();
        }
    }

    void addFragment(Fragment fragment) {
        BaseActivity activity = getBaseActivity();
        if (activity != null) {
            activity.addFragment(fragment);
        }
    }

    /**
     * Adds the fragment to the parent manager in the given container, with a back stack entry so
     * popFragment undoes it. The tag is the class's toString, e.g. "class
     * pl.calvivio.taxi.ui.fragments.AddressSearchFragment".
     */
    void addFragment(Fragment fragment, int containerId) {
        if (isAdded()) {
            getParentFragmentManager().beginTransaction()
                    .add(containerId, fragment, fragment.getClass().toString())
                    .addToBackStack(null)
                    .commit();
        }
    }

    void replaceFragment(Fragment fragment) {
        BaseActivity activity = getBaseActivity();
        if (activity != null) {
            activity.replaceFragment(fragment);
        }
    }

    void showProgressDialog(int messageRes) {
        BaseActivity activity = getBaseActivity();
        if (activity != null) {
            activity.showProgressDialog(messageRes);
        }
    }

    void dismissProgressDialog() {
        BaseActivity activity = getBaseActivity();
        if (activity != null) {
            activity.dismissProgressDialog();
        }
    }

    void showErrorDialog(ServerError error) {
        // Flag 0 is the default button set.
        showErrorDialog(error, 0);
    }

    void showErrorDialog(ServerError error, int buttonsFlag) {
        // The context is null once detached; no dialog is built then.
        Context context = getContext();
        if (context != null) {
            ErrorDialog.forServerErrorWithFlags(context, error, buttonsFlag).show(this);
        }
    }

    void showToast(int messageRes) {
        BaseActivity activity = getBaseActivity();
        if (activity != null) {
            activity.showToast(messageRes);
        }
    }

    void logAnalyticsEvent(int eventNameRes) {
        BaseActivity activity = getBaseActivity();
        if (activity != null) {
            activity.logAnalyticsEvent(eventNameRes);
        }
    }

    void hideKeyboard(View view) {
        Context context = getContext();
        if (view != null && context != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // Hiding works through the view's window token, so a view that is not attached to
                // a window has no effect.
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    void showKeyboard(View view) {
        Context context = getContext();
        if (view != null && context != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // SHOW_IMPLICIT asks for the keyboard as an implicit request rather than a forced
                // one.
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }
}
