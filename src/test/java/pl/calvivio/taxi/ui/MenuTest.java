/*
 * Covers the side menu of MainActivity at a fixed 360 by 640 dp screen, against a test backend
 * whose account record the tests read and change directly. Each test builds its user with user or
 * userWithoutConsents, which log in and keep the backend record in account. openMenu and open then
 * start the main screen, tap the menu and its entries, and hand back fragment views for checks.
 * Finished rides come from API requests in rideFinished, not from screens. The cropper's texture
 * limit is set by reflection where needed and zeroed after every test.
 */
package pl.calvivio.taxi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.canhub.cropper.BitmapUtils;
import com.canhub.cropper.CropImageView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import backend.TaxiBackend;
import pl.calvivio.taxi.R;
import pl.calvivio.taxi.models.DataCache;
import pl.calvivio.taxi.models.PaymentStatusData;
import pl.calvivio.taxi.models.api.OrderFinalizationRequest;
import pl.calvivio.taxi.models.api.OrderFinalizationResponse;
import pl.calvivio.taxi.models.api.OrderPaymentConfirmationRequest;
import pl.calvivio.taxi.models.api.OrderPaymentConfirmationResponse;
import pl.calvivio.taxi.models.api.OrderPaymentRequest;
import pl.calvivio.taxi.models.api.OrderRequest;
import pl.calvivio.taxi.models.api.OrderResponse;
import pl.calvivio.taxi.models.api.SetAgreementsRequest;
import pl.calvivio.taxi.models.api.SetAgreementsResponse;
import pl.calvivio.taxi.models.api.UserStatusRequest;
import pl.calvivio.taxi.models.api.UserStatusResponse;
import pl.calvivio.taxi.models.data.Address;
import pl.calvivio.taxi.models.data.CabOptionsWrapper;
import pl.calvivio.taxi.models.data.Route;
import pl.calvivio.taxi.models.data.User;
import pl.calvivio.taxi.ui.activities.LaunchActivity;
import pl.calvivio.taxi.ui.activities.MainActivity;
import pl.calvivio.taxi.ui.fragments.AddressSearchFragment;
import pl.calvivio.taxi.ui.fragments.MenuAddressFragment;
import pl.calvivio.taxi.ui.fragments.MenuAddressesFragment;
import pl.calvivio.taxi.ui.fragments.MenuAgreementsFragment;
import pl.calvivio.taxi.ui.fragments.MenuAvatarFragment;
import pl.calvivio.taxi.ui.fragments.MenuEmissionsFragment;
import pl.calvivio.taxi.ui.fragments.MenuFragment;
import pl.calvivio.taxi.ui.fragments.MenuLoyaltyProgramFragment;
import pl.calvivio.taxi.ui.fragments.MenuPromotionsFragment;
import pl.calvivio.taxi.ui.fragments.MenuRoutesFragment;
import pl.calvivio.taxi.ui.fragments.MenuUserDetailsFragment;
import pl.calvivio.taxi.ui.views.AgreementRow;

/** The side menu's jobs, from the menu of a logged-in user on the main map of a phone. */
@Config(qualifiers = "w360dp-h640dp")
public class MenuTest extends ScreenTest {

    private MainActivity main;
    /**
     * Set by openMenu; open reuses it, so within one test the menu is opened only the first time.
     */
    private View menu;
    /**
     * The backend's record of the logged-in user, set by userWithoutConsents; asserts read it and
     * openMenu waits for its name.
     */
    private TaxiBackend.Account account;

    /** A user who logged in earlier, verified a phone and gave every consent. */
    private TaxiBackend.Account user() {
        TaxiBackend.Account user = userWithoutConsents();
        ArrayList<SetAgreementsRequest.Agreement> consents = new ArrayList<>();
        // Agreements 1 to 3 are each sent with value 1, the same three rows the agreements screen
        // lists in the consent tests.
        for (long id = 1; id <= 3; id++) {
            consents.add(new SetAgreementsRequest.Agreement(id, 1));
        }
        new SetAgreementsRequest(consents).send();
        // Waiting for the reply means the consents are saved before any screen loads them.
        awaitEvent(SetAgreementsResponse.class);
        return user;
    }

    private TaxiBackend.Account userWithoutConsents() {
        String email = newEmail();
        loggedIn(email, newPhone());
        // Looks up the backend record by e-mail and keeps it in account, so each test reads and
        // changes its own user.
        return account = backend.account(email);
    }

    /** The positive button of the dialog shown under this tag. */
    private void confirm(String dialogTag) {
        ((AlertDialog) ((DialogFragment) shown(main, dialogTag)).requireDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the click's effects run on the main looper before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The main map, its menu button tapped. */
    private void openMenu() {
        main = start(MainActivity.class, null);
        tap(screen(main), R.id.button_menu);
        menu = shown(main, MenuFragment.class).requireView();
        // The header name comes from the server, so this waits for the backend's first and last
        // name joined by a space.
        waitUntil(() -> text(menu, R.id.menu_user_name).equals(account.firstName + " " + account.lastName));
    }

    /** The menu entry tapped, its screen shown. */
    private View open(int button, Class<? extends Fragment> type) {
        // The menu opens only if no earlier call opened it, so one test can reach several entries
        // from the same menu view.
        if (menu == null) {
            openMenu();
        }
        tap(menu, button);
        return shown(main, type).requireView();
    }

    /** Waits with the phone's clock running: delayed work (input debounce, animations) comes due. */
    private static void waitAdvancing(BooleanSupplier condition) {
        waitUntil(() -> {
            // Each poll advances the looper by 100 ms before checking, so debounced and animated
            // work keeps coming due while waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A ride ordered, driven, paid and closed through the app's requests. */
    private void rideFinished() {
        Address start = new Address(0, null, 21.01, 52.23);
        start.setHumanReadableAddress("Warszawa", "Pulawska", "12");
        Address stop = new Address(0, null, 21.05, 52.55);
        stop.setHumanReadableAddress("Warszawa", "Zlota", "3");
        // Orders with default cab options between two addresses that lie apart, so the ride has a
        // distance for the loyalty and emission screens.
        OrderRequest order = new OrderRequest(new CabOptionsWrapper(), null);
        order.setAddresses(start, stop);
        order.send();
        long id = awaitEvent(OrderResponse.class).getOrderId();
        // Status is polled three times between ordering and paying, letting the ride move on
        // before payment.
        for (int i = 0; i < 3; i++) {
            new UserStatusRequest().send();
            awaitEvent(UserStatusResponse.class);
        }
        new OrderPaymentRequest(id).send();
        // The confirmation needs the external order id from the payment reply, so these two steps
        // must run in this order.
        new OrderPaymentConfirmationRequest(awaitEvent(PaymentStatusData.class).getExtOrderId()).send();
        awaitEvent(OrderPaymentConfirmationResponse.class);
        // Finalising closes the ride, which the history, loyalty and emission tests then read.
        new OrderFinalizationRequest(id).send();
        awaitEvent(OrderFinalizationResponse.class);
    }

    /** The GPU's texture size limit, which the cropper reads through EGL (absent here) once. */
    private static void gpuTextureLimit(int pixels) throws Exception {
        // The field is static on BitmapUtils, so the value holds for every cropper use until it is
        // reset.
        Field limit = BitmapUtils.class.getDeclaredField("mMaxTextureSize");
        limit.setAccessible(true);
        limit.setInt(null, pixels);
    }

    @After
    public void resetGpu() throws Exception {
        // Zero puts the static limit back, so a test that sets none does not inherit one.
        gpuTextureLimit(0);
    }

    @Test
    public void menuHeaderShowsTheUserAndTheEntriesTheAccountHas() {
        // Company name and loyalty are set on the backend record before the menu loads; loyalty 0
        // is the case where the loyalty entry is hidden.
        user().companyName = "Calvivio Sp. z o.o.";
        account.loyalty = 0;
        openMenu();
        assertEquals("Calvivio Sp. z o.o.", text(menu, R.id.menu_user_company));
        assertEquals("Version 4.127.2", text(menu, R.id.label_version));
        assertEquals(View.GONE, menu.findViewById(R.id.button_loyalty).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.button_emissions).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.button_promotions).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.menu_master_subtitle).getVisibility());
    }

    @Test
    public void userDetailsAreSaved() {
        user();
        View details = open(R.id.button_user_details, MenuUserDetailsFragment.class);
        // Waits for the form to fill from the backend before editing it.
        waitUntil(() -> "Jan".equals(text(details, R.id.field_first_name)));
        ((Spinner) details.findViewById(R.id.spinner_user_title)).setSelection(1);
        // Title index 1 is selected here and is expected to reach the backend as title 1.
        type(details, R.id.field_first_name, "Ewa");
        type(details, R.id.field_self_adv, "Quiet rides");
        tap(details, R.id.button_save);
        // The fragment closing marks the save as done; only then are the backend fields checked.
        waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag(MenuUserDetailsFragment.class.toString()) == null);
        assertEquals("Ewa", account.firstName);
        assertEquals("Quiet rides", account.selfAdv);
        assertEquals(Integer.valueOf(1), account.title);
        // The header shows the new first name with the unchanged last name.
        assertEquals("Ewa Nowak", text(menu, R.id.menu_user_name));
    }

    @Test
    public void avatarIsPickedCroppedAndUploaded() throws Exception {
        // The limit is set before the cropper needs it; 2048 pixels is above the 600-pixel width
        // checked below.
        gpuTextureLimit(2048);
        // A documents activity that accepts image GET_CONTENT is registered, so the avatar tap has
        // a gallery to start.
        ComponentName gallery = new ComponentName("com.android.documentsui", "com.android.documentsui.DocumentsActivity");
        IntentFilter images = new IntentFilter(Intent.ACTION_GET_CONTENT);
        images.addDataType("image/*");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(gallery);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(gallery, images);
        user();
        View details = open(R.id.button_user_details, MenuUserDetailsFragment.class);
        tap(details, R.id.container_edit_avatar);
        Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;
        // The app starts a chooser for a result; the intent it wraps in EXTRA_INTENT must name the
        // registered gallery.
        assertEquals(gallery, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getComponent());

        // A 600 by 400 blue PNG in the cache directory acts as the picked photo, and its width is
        // what the crop view is later waited on.
        File picked = new File(app.getCacheDir(), "picked.png");
        Bitmap photo = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Returning the chooser's result with a file URI is what opens the crop fragment.
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        View crop = shown(main, MenuAvatarFragment.class).requireView();
        CropImageView cropView = crop.findViewById(R.id.image_avatar_crop);
        waitUntil(() -> cropView.getWholeImageRect() != null && cropView.getWholeImageRect().width() == 600);
        tap(crop, R.id.button_save);
        ImageView icon = details.findViewById(R.id.icon_edit_avatar);
        // The test takes the edit icon going back to button_avatar_edit as the upload having
        // ended.
        waitUntil(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.button_avatar_edit);
        ImageView avatar = details.findViewById(R.id.menu_user_avatar), inMenu = menu.findViewById(R.id.menu_user_avatar);
        waitAdvancing(() -> avatar.getDrawable() instanceof BitmapDrawable && inMenu.getDrawable() instanceof BitmapDrawable);
        // The stored avatar URL must lie on the test backend, so the new picture came from the
        // upload.
        assertTrue(DataCache.getInstance().getUserData().getAvatarUrl().startsWith(backend.url()));
    }

    private ListView addresses() {
        user();
        View screen = open(R.id.button_addresses, MenuAddressesFragment.class);
        // A new user starts with the empty view shown; tapping add then opens the address form
        // over the list.
        waitUntil(() -> screen.findViewById(R.id.list_view_empty).getVisibility() == View.VISIBLE);
        touch(screen.findViewById(R.id.button_add));
        return screen.findViewById(R.id.list_view);
    }

    /** A saved address's row tapped, then the item of its menu. */
    private void addressMenu(ListView list, int item) {
        shadowOf(list).performItemClick(0);
        ListView items = ShadowAlertDialog.getLatestAlertDialog().getListView();
        // Matches by title text, so the item's place in the menu does not matter; with no match
        // nothing is clicked.
        for (int i = 0; i < items.getCount(); i++) {
            if (app.getString(item).equals(((MenuItem) items.getItemAtPosition(i)).getTitle().toString())) {
                shadowOf(items).performItemClick(i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void savedAddressIsAddedRenamedOrderedFromAndRemoved() {
        ListView list = addresses();
        View form = shown(main, MenuAddressFragment.class).requireView();
        type(form, R.id.field_address_name, "Dom");
        tap(form, R.id.label_address_search);
        View search = shown(main, AddressSearchFragment.class).requireView();
        type(search, R.id.input_address, "Pulawska 12");
        ListView found = search.findViewById(R.id.list_view);
        // Suggestions follow the input debounce, so this wait advances the clock.
        waitAdvancing(() -> found.getCount() > 0);
        shadowOf(found).performItemClick(0);
        // The form shows the picked street once the search has closed.
        waitUntil(() -> text(form, R.id.label_address_search).contains("Pulawska 12"));
        tap(form, R.id.button_save);
        waitUntil(() -> list.getCount() == 1);
        assertEquals("Dom", ((Address) list.getItemAtPosition(0)).getName());

        addressMenu(list, R.string.context_edit_address);
        View edit = shown(main, MenuAddressFragment.class).requireView();
        type(edit, R.id.field_address_name, "Praca");
        tap(edit, R.id.button_save);
        waitUntil(() -> "Praca".equals(((Address) list.getItemAtPosition(0)).getName()));

        addressMenu(list, R.string.context_call_cab);
        Intent order = nextScreen();
        assertEquals(".ui.activities.CabOrderActivity", screenName(order));
        // Ordering from a saved address hands its street to the order screen.
        assertEquals("Pulawska", ((Address) order.getParcelableExtra("address")).getStreet());

        addressMenu(list, R.string.context_remove_address);
        waitUntil(() -> list.getCount() == 0);
    }

    @Test
    public void addressWithoutPlaceShowsToast() {
        addresses();
        View form = shown(main, MenuAddressFragment.class).requireView();
        type(form, R.id.field_address_name, "Dom");
        tap(form, R.id.button_save);
        // Saving with a name but no place shows a toast instead of saving.
        assertEquals(app.getString(R.string.dialog_error_user_address), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rideHistoryRowOpensRouteDetails() {
        user();
        rideFinished();
        ListView routes = open(R.id.button_routes, MenuRoutesFragment.class).findViewById(R.id.list_view);
        // Exactly one ride exists, the one finished above.
        waitUntil(() -> routes.getCount() == 1);
        shadowOf(routes).performItemClick(0);
        Intent details = nextScreen();
        assertEquals(".ui.activities.RouteDetailsActivity", screenName(details));
        // A missing extra reads as -1, so it fails the comparison instead of passing.
        assertEquals(((Route) routes.getItemAtPosition(0)).getOrderId(), Long.valueOf(details.getLongExtra("orderId", -1)));
    }

    private View promotions() {
        user();
        View screen = open(R.id.button_promotions, MenuPromotionsFragment.class);
        RecyclerView list = screen.findViewById(R.id.recycler_view_promos);
        // A new user has no promotions, so the adapter is empty and the empty view shows; tapping
        // the drawer reveals the code input.
        waitUntil(() -> list.getAdapter().getItemCount() == 0 && screen.findViewById(R.id.list_view_empty).getVisibility() == View.VISIBLE);
        tap(screen, R.id.container_drawer);
        return screen;
    }

    @Test
    public void promoCodeIsAddedAndListed() {
        View screen = promotions();
        type(screen, R.id.input_promo_code, "START10");
        tap(screen, R.id.button_add_promotion);
        // Adding a code first shows a confirmation dialog, identified here by its text resource.
        assertEquals(R.string.dialog_promo_code_confirmation, definition(shown(main, "PromoCodeConfirmationDialog")).textRes);
        RecyclerView list = screen.findViewById(R.id.recycler_view_promos);
        waitUntil(() -> list.getChildCount() == 1);
        assertEquals("Code: START10", text(list.getChildAt(0), R.id.label_discount_code));
    }

    @Test
    public void unknownPromoCodeShowsError702() {
        View screen = promotions();
        type(screen, R.id.input_promo_code, "NOSUCHCODE");
        tap(screen, R.id.button_add_promotion);
        // An unknown code makes the screen show error code 702 instead of adding a row.
        assertEquals(702, errorShown(main));
    }

    @Test
    public void loyaltyTermsAcceptedLeadToTheLevelReached() {
        user();
        rideFinished();
        openMenu();
        tap(menu, R.id.button_loyalty);
        // Accepting the terms dialog opens the program screen.
        confirm("LoyaltyProgramAcceptanceDialog");
        View screen = shown(main, MenuLoyaltyProgramFragment.class).requireView();
        // After one finished ride the backend record is at level 2, which the screen shows once
        // loaded.
        assertEquals(2, account.loyalty);
        waitUntil(() -> "2".equals(text(screen, R.id.label_loyalty_percentage)));
        assertEquals("10%", text(screen, R.id.label_discount_level_6));
        // The total must be a positive whole number of kilometres.
        assertTrue(text(screen, R.id.label_loyalty_distance_total_value).matches("[1-9]\\d* km"));
        // Only the level reached gets a LayerDrawable background; the next level up does not.
        assertTrue(screen.findViewById(R.id.image_discount_level_2).getBackground() instanceof LayerDrawable);
        assertFalse(screen.findViewById(R.id.image_discount_level_3).getBackground() instanceof LayerDrawable);
    }

    @Test
    public void emissionsChartGrowsBothBars() {
        user();
        rideFinished();
        View chart = open(R.id.button_emissions, MenuEmissionsFragment.class);
        waitUntil(() -> chart.findViewById(R.id.container_emissions).getVisibility() == View.VISIBLE);
        assertTrue(text(chart, R.id.label_emissions_distance).endsWith(" km"));
        View ours = chart.findViewById(R.id.bar_emissions_calvivio), others = chart.findViewById(R.id.bar_emissions_others);
        // Waits until the others bar has height and no animation left, then our bar must be
        // nonzero and shorter.
        waitAdvancing(() -> others.getHeight() > 0 && others.getAnimation() == null);
        assertTrue(ours.getHeight() > 0 && ours.getHeight() < others.getHeight());
    }

    @Test
    public void consentsAreSavedWithTheRequiredOnesTicked() {
        userWithoutConsents();
        View screen = open(R.id.button_agreements, MenuAgreementsFragment.class);
        TableLayout rows = screen.findViewById(R.id.container_agreements);
        // The three consent rows load first; save stays disabled until the required ones are
        // ticked.
        waitUntil(() -> rows.getChildCount() == 3);
        assertFalse(screen.findViewById(R.id.button_save).isEnabled());
        // Only the first two rows are ticked, so the third is left unticked.
        tap(rows.getChildAt(0), R.id.checkbox_terms);
        tap(rows.getChildAt(1), R.id.checkbox_terms);
        tap(screen, R.id.button_save);
        waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag(MenuAgreementsFragment.class.toString()) == null);
        TableLayout saved = open(R.id.button_agreements, MenuAgreementsFragment.class).findViewById(R.id.container_agreements);
        waitUntil(() -> saved.getChildCount() == 3);
        // Reopened, the second row is ticked and disabled, so that accepted consent cannot be
        // unticked here, while the third is still unticked.
        assertFalse(saved.getChildAt(1).isEnabled());
        assertTrue(((AgreementRow) saved.getChildAt(1)).isChecked() && !((AgreementRow) saved.getChildAt(2)).isChecked());
    }

    @Test
    public void backClosesTheAppWhileRequiredConsentsAreMissing() {
        userWithoutConsents();
        View screen = open(R.id.button_agreements, MenuAgreementsFragment.class);
        // While required consents are missing the back button is hidden, and system back finishes
        // the activity.
        waitUntil(() -> screen.findViewById(R.id.label_agreements_required).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.button_back).getVisibility());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void logoutLeadsToTheLoginOptions() {
        user();
        openMenu();
        touch(menu.findViewById(R.id.button_logout));
        // The logout dialog must be confirmed before the app leaves the main screen.
        confirm("LogoutTag");
        // The launch screen started from the logout intent shows the login options, and the user
        // is no longer stored as logged in.
        LaunchActivity launch = start(LaunchActivity.class, nextScreen());
        assertEquals(View.VISIBLE, launch.findViewById(R.id.container_login).getVisibility());
        assertFalse(User.getInstance(app).isLoggedIn());
    }
}
