/*
 * Holds one cancellation reason with Polish and English texts; instances sort by their order
 * field, lowest first.
 */
package pl.calvivio.taxi.models;

public class CancelReason implements Comparable<CancelReason> {

    private int order;
    private long reasonId;
    private String reasonPl;
    private String reasonEn;

    @Override
    public int compareTo(final CancelReason another) {
        return Integer.compare(order, another.order);
    }

    public String getReason(final String languageCode) {
        // Polish text only for "pl" in any letter case; any other code, including null, gives the
        // English text.
        return "pl".equalsIgnoreCase(languageCode) ? reasonPl : reasonEn;
    }

    public long getReasonId() {
        return reasonId;
    }
}
