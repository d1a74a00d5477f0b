/*
 * Looks up each bound view of CabPaymentActivity in a source view and assigns it to the matching
 * field; ButterKnife's findRequired calls throw when an id is absent or has the wrong type. The
 * confirm button also gets a debouncing click listener that calls confirmPayment. unbind nulls
 * every field and removes the listener, and it may run only once.
 */
package pl.calvivio.taxi.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.calvivio.taxi.R;
import pl.calvivio.taxi.ui.views.AutoResizeTextView;

public class CabPaymentActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CabPaymentActivity target;

  /**
   * Kept so that unbind can detach the click listener from the button.
   */
  private View view7f090089;

  public CabPaymentActivity_ViewBinding(CabPaymentActivity target) {
    // When no source is given, views are looked up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public CabPaymentActivity_ViewBinding(final CabPaymentActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.orderDetailsContainer = Utils.findRequiredView(source, R.id.container_order_details, "field 'orderDetailsContainer'");
    target.orderIdLabel = Utils.findRequiredViewAsType(source, R.id.label_order_id, "field 'orderIdLabel'", TextView.class);
    target.pickupTimeLabel = Utils.findRequiredViewAsType(source, R.id.label_order_start_time, "field 'pickupTimeLabel'", TextView.class);
    target.startAddressLabel = Utils.findRequiredViewAsType(source, R.id.address_start_street, "field 'startAddressLabel'", AutoResizeTextView.class);
    target.startAddressCityLabel = Utils.findRequiredViewAsType(source, R.id.address_start_city, "field 'startAddressCityLabel'", TextView.class);
    target.stopAddressLabel = Utils.findRequiredViewAsType(source, R.id.address_stop_street, "field 'stopAddressLabel'", AutoResizeTextView.class);
    target.stopAddressCityLabel = Utils.findRequiredViewAsType(source, R.id.address_stop_city, "field 'stopAddressCityLabel'", TextView.class);
    target.paymentValue = Utils.findRequiredViewAsType(source, R.id.label_payment_value, "field 'paymentValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_payment_confirmation, "field 'paymentConfirmationButton' and method 'confirmPayment'");
    target.paymentConfirmationButton = Utils.castView(view, R.id.button_payment_confirmation, "field 'paymentConfirmationButton'", Button.class);
    view7f090089 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.confirmPayment();
      }
    });
  }

  @Override
  public void unbind() {
    CabPaymentActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderDetailsContainer = null;
    target.orderIdLabel = null;
    target.pickupTimeLabel = null;
    target.startAddressLabel = null;
    target.startAddressCityLabel = null;
    target.stopAddressLabel = null;
    target.stopAddressCityLabel = null;
    target.paymentValue = null;
    target.paymentConfirmationButton = null;

    // Removing the listener drops the button's reference to the activity through the anonymous
    // listener.
    view7f090089.setOnClickListener(null);
    view7f090089 = null;

    super.unbind();
  }
}
