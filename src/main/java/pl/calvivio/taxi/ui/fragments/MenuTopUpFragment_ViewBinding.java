/*
 * Connects MenuTopUpFragment to its inflated layout. The constructor runs the base binding, looks
 * up the amount field and the confirm button, fails if either is missing or of the wrong type, and
 * routes debounced clicks to confirmPayment. unbind undoes this and may run only once.
 */
package pl.calvivio.taxi.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.calvivio.taxi.R;

public class MenuTopUpFragment_ViewBinding extends BaseFragment_ViewBinding {
	private MenuTopUpFragment target;

	/**
	 * Kept so that unbind can detach the click listener after the fragment's button field is
	 * cleared.
	 */
	private View paymentConfirmationView;

	public MenuTopUpFragment_ViewBinding(MenuTopUpFragment target, View source) {
		super(target, source);

		this.target = target;

		View view;
		target.paymentValueField = Utils.findRequiredViewAsType(source, R.id.field_payment_value, "field 'paymentValueField'", EditText.class);
		view = Utils.findRequiredView(source, R.id.button_payment_confirmation, "field 'paymentConfirmationButton' and method 'confirmPayment'");
		target.paymentConfirmationButton = Utils.castView(view, R.id.button_payment_confirmation, "field 'paymentConfirmationButton'", Button.class);
		paymentConfirmationView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.confirmPayment();
			}
		});
	}

	@Override
	public void unbind() {
		MenuTopUpFragment target = this.target;
		// A second unbind finds target already null and throws instead of clearing the bindings
		// twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.paymentValueField = null;
		target.paymentConfirmationButton = null;

		paymentConfirmationView.setOnClickListener(null);
		paymentConfirmationView = null;

		super.unbind();
	}
}
