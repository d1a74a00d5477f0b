/*
 * Event holding an external order id. matchesExtOrderId hands the comparison to
 * AppUtils.equalsIgnoreCaseNullSafe.
 */
package pl.calvivio.taxi.models.events;

import app.support.AppUtils;

public class PendingPaymentEvent {

  private final String extOrderId;

  public PendingPaymentEvent(String extOrderId) {
    this.extOrderId = extOrderId;
  }

  public boolean matchesExtOrderId(String extOrderId) {
    return AppUtils.equalsIgnoreCaseNullSafe(this.extOrderId, extOrderId);
  }


}
