package handlers;

/**
 * A fragment that may take the back press before its activity does (OrderListActivity asks each
 * of its fragments in turn).
 */
public interface BackPressHandler {

    /**
     * @return true when the press was consumed, false to leave it to the activity
     */
    boolean onBackPressed();
}
