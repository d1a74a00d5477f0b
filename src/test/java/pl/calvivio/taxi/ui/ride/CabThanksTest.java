/*
 * Robolectric tests of the thanks screen, each on a ride that paidRide has driven and paid, so the
 * user's status is thanks. They check that a low rating needs a comment before it is accepted and
 * shown, that confirming opens the main screen, and that back asks before finishing.
 */
package pl.calvivio.taxi.ui.ride;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import pl.calvivio.taxi.R;
import pl.calvivio.taxi.models.api.OrderRatingResponse;
import pl.calvivio.taxi.ui.activities.CabThanksActivity;

/** Thanks screen (status 3): rate the ride, finish it, leave with back. */
public class CabThanksTest extends RideTest {

    @Test
    public void lowRatingNeedsACommentThenIsSentAndShown() {
        paidRide();
        CabThanksActivity screen = start(CabThanksActivity.class);
        waitUntil(() -> view(screen, R.id.container_rating).isShown());
        tap(screen, R.id.container_rating);
        Dialog dialog = dialog(screen, "OrderRatingDialog");
        ((RatingBar) dialog.findViewById(R.id.ratingbar)).setRating(2);
        positive(dialog);
        assertEquals(screen.getString(R.string.cancel_reason_not_selected), ShadowToast.getTextOfLatestToast());

        RadioGroup comments = dialog.findViewById(R.id.container_rating_comment);
        assertEquals(5, comments.getChildCount());
        // The first option matches comment 1 of the backend's list, and its English text is the
        // one checked below.
        comments.getChildAt(0).performClick();
        positive(dialog);
        // Waits for the rating reply, so the screen has been updated before its views are read.
        awaitEvent(OrderRatingResponse.class);
        assertEquals("The driver was late", ((TextView) view(screen, R.id.label_rating_comment)).getText().toString());
        assertEquals(2f, ((RatingBar) view(screen, R.id.ratingbar)).getRating(), 0f);
    }

    @Test
    public void confirmingFinishesTheOrderAndOpensTheMap() {
        paidRide();
        CabThanksActivity screen = start(CabThanksActivity.class);
        waitUntil(() -> view(screen, R.id.container_rating).isShown());
        tap(screen, R.id.button_thanks_confirmation);
        assertEquals(MAIN, nextScreen(screen));
    }

    @Test
    public void backAsksBeforeLeaving() {
        paidRide();
        CabThanksActivity screen = start(CabThanksActivity.class);
        screen.onBackPressed();
        positive(dialog(screen, "ExitConfirmationDialog"));
        assertTrue(screen.isFinishing());
    }
}
