/*
 * Event carrying the payment method the user picked, as an int code.
 */
package pl.calvivio.taxi.models.events;

public class PaymentSelectionEvent {

	private final int paymentMethod;

	public PaymentSelectionEvent(int paymentMethod) {
		this.paymentMethod = paymentMethod;
	}

	public int getPaymentMethod() {
		return paymentMethod;
	}

}
