/*
 * Holds the user's prepaid and debit accounts and answers payment questions by integer method code
 * (cash 0, app 1, prepaid 2, debit 3). Static helpers map a code to a label string resource and
 * test whether it is cashless. Instance methods read the nested accounts and treat a null account
 * as not allowed, with zero balance, zero limit and no top-up text. Wherever both accounts could
 * answer, debit is checked before prepaid.
 */
package pl.calvivio.taxi.models.data;

import pl.calvivio.taxi.R;

public class UserPaymentData {

	public static final int PAYMENT_CASH = 0;
	public static final int PAYMENT_APP = 1;
	public static final int PAYMENT_PREPAID = 2;
	public static final int PAYMENT_DEBIT = 3;

	public static abstract class PaymentMethod {

		private boolean allowed;
		private float balance;
		private String topUpDescription;
		private boolean topUp;

		public float getBalance() {
			return balance;
		}

		public String getTopUpDescription() {
			return topUpDescription;
		}

		public boolean isAllowed() {
			return allowed;
		}

		public boolean isTopUpAllowed() {
			return topUp;
		}

	}

	public static class Prepaid extends PaymentMethod {

	}

	public static class Debit extends PaymentMethod {

		private float limit;

		public float getLimit() {
			return limit;
		}

	}

	private Prepaid prepaid;
	private Debit debit;

	/**
	 * Prepaid and debit share one cashless label. Any code outside 0–3 falls through to the cash
	 * label, so 7 yields label_payment_cash.
	 */
	public static int getPaymentMethodNameRes(int paymentMethod) {
		switch (paymentMethod) {
			case UserPaymentData.PAYMENT_APP:
				return R.string.label_payment_app;
			case UserPaymentData.PAYMENT_PREPAID:
			case UserPaymentData.PAYMENT_DEBIT:
				return R.string.label_payment_cashless;
			case UserPaymentData.PAYMENT_CASH:
			default:
				return R.string.label_payment_cash;
		}
	}

	public static boolean isModeCashless(int paymentMethod) {
		return paymentMethod == PAYMENT_DEBIT || paymentMethod == PAYMENT_PREPAID;
	}

	/**
	 * Returns PAYMENT_DEBIT when debit is allowed, even if prepaid is allowed too; -1 means
	 * neither account is usable.
	 */
	public int getAllowedCashlessMethod() {
		if (isDebitAllowed())
			return UserPaymentData.PAYMENT_DEBIT;
		if (isPrePaidAllowed())
			return UserPaymentData.PAYMENT_PREPAID;
		return -1;
	}

	/**
	 * A code other than debit or prepaid, or a null account, gives 0, so a result of 0 does not
	 * tell an empty account from an absent one.
	 */
	public float getBalance(int paymentMethod) {
		if (paymentMethod == UserPaymentData.PAYMENT_DEBIT && debit != null) {
			return debit.getBalance();
		} else if (paymentMethod == UserPaymentData.PAYMENT_PREPAID && prepaid != null) {
			return prepaid.getBalance();
		}
		return 0f;
	}

	public float getDebitLimit() {
		return debit != null ? debit.getLimit() : 0f;
	}

	/**
	 * The top-up checks test each account for null before it is used. Returns null when neither
	 * account allows top-up.
	 */
	public String getTopUpDescription() {
		if (isDebitTopUpAllowed()) {
			return debit.getTopUpDescription();
		} else if (isPrePaidTopUpAllowed()) {
			return prepaid.getTopUpDescription();
		}
		return null;
	}

	public boolean isDebitAllowed() {
		return debit != null && debit.isAllowed();
	}

	public boolean isDebitTopUpAllowed() {
		return debit != null && debit.isTopUpAllowed();
	}

	public boolean isPrePaidAllowed() {
		return prepaid != null && prepaid.isAllowed();
	}

	public boolean isPrePaidTopUpAllowed() {
		return prepaid != null && prepaid.isTopUpAllowed();
	}

}
