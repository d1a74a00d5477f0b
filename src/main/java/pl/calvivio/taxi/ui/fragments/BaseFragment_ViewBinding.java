/*
 * Binds the back button for every fragment, when the layout has one, so a tap pops the fragment.
 * The lookup is optional and unbind detaches the listener only if one was set.
 */
package pl.calvivio.taxi.ui.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import pl.calvivio.taxi.R;

/**
 * Binds the optional back button of a fragment layout to popFragment.
 */
public class BaseFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which makes a second unbind throw.
   */
  private BaseFragment target;

  /**
   * Null when the layout has no button_back.
   */
  private View backButtonView;

  public BaseFragment_ViewBinding(final BaseFragment target, View source) {
    this.target = target;

    // findViewById is used rather than a required lookup, so layouts without a back button still
    // bind.
    View view = source.findViewById(R.id.button_back);
    if (view != null) {
      backButtonView = view;
      // The debouncing listener ignores a repeat tap before the first is handled, so one tap pops
      // one entry.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.popFragment();
        }
      });
    }
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    if (backButtonView != null) {
      backButtonView.setOnClickListener(null);
      backButtonView = null;
    }
  }
}
