/*
 * Binds MenuPaymentOptionsFragment's six view fields and routes top-up button clicks to
 * onTopUpClicked, then undoes both on unbind. The button is found once as a plain View for the
 * listener and cast to ImageButton for the field. A second unbind throws because target is already
 * null.
 */
package pl.calvivio.taxi.ui.fragments;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.calvivio.taxi.R;

public class MenuPaymentOptionsFragment_ViewBinding extends BaseFragment_ViewBinding {
  private MenuPaymentOptionsFragment target;

  /**
   * Kept only so unbind can remove the click listener.
   */
  private View topUpView;

  public MenuPaymentOptionsFragment_ViewBinding(final MenuPaymentOptionsFragment target,
      View source) {
    super(target, source);

    this.target = target;

    target.cashlessLimitLabel = Utils.findRequiredViewAsType(source, R.id.label_cashless_limit, "field 'cashlessLimitLabel'", TextView.class);
    target.cashlessLimitValueLabel = Utils.findRequiredViewAsType(source, R.id.label_cashless_limit_value, "field 'cashlessLimitValueLabel'", TextView.class);
    target.cashlessBalanceLabel = Utils.findRequiredViewAsType(source, R.id.label_cashless_balance, "field 'cashlessBalanceLabel'", TextView.class);
    target.cashlessBalanceValueLabel = Utils.findRequiredViewAsType(source, R.id.label_cashless_balance_value, "field 'cashlessBalanceValueLabel'", TextView.class);
    target.paymentProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_payment, "field 'paymentProgressBar'", ProgressBar.class);
    View view = Utils.findRequiredView(source, R.id.button_top_up, "field 'topUpButton' and method 'onTopUpClicked'");
    target.topUpButton = Utils.castView(view, R.id.button_top_up, "field 'topUpButton'", ImageButton.class);
    topUpView = view;
    // ButterKnife's debouncing listener ignores clicks that follow another too quickly, so rapid
    // repeat taps do not each call onTopUpClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onTopUpClicked();
      }
    });
  }

  @Override
  public void unbind() {
    MenuPaymentOptionsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cashlessLimitLabel = null;
    target.cashlessLimitValueLabel = null;
    target.cashlessBalanceLabel = null;
    target.cashlessBalanceValueLabel = null;
    target.paymentProgressBar = null;
    target.topUpButton = null;

    // Removing the listener drops the anonymous listener's captured reference to the fragment.
    topUpView.setOnClickListener(null);
    topUpView = null;

    super.unbind();
  }
}
