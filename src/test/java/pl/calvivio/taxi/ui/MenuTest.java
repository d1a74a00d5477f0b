package pl.calvivio.taxi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.Spinner;

import com.canhub.cropper.BitmapUtils;
import com.canhub.cropper.CropImageView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.junit.After;
import org.robolectric.Robolectric;
import android.graphics.drawable.LayerDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.TaxiBackend;
import pl.calvivio.taxi.R;
import pl.calvivio.taxi.models.DataCache;
import pl.calvivio.taxi.models.api.OrderFinalizationRequest;
import pl.calvivio.taxi.models.api.OrderFinalizationResponse;
import pl.calvivio.taxi.models.api.OrderPaymentConfirmationRequest;
import pl.calvivio.taxi.models.api.OrderPaymentConfirmationResponse;
import pl.calvivio.taxi.models.api.OrderPaymentRequest;
import pl.calvivio.taxi.models.api.OrderRequest;
import pl.calvivio.taxi.models.api.OrderResponse;
import pl.calvivio.taxi.models.api.UserStatusRequest;
import pl.calvivio.taxi.models.api.UserStatusResponse;
import pl.calvivio.taxi.models.PaymentStatusData;
import pl.calvivio.taxi.models.api.UserDataRequest;
import pl.calvivio.taxi.models.data.Address;
import pl.calvivio.taxi.models.data.UserData;
import pl.calvivio.taxi.models.data.CabOptionsWrapper;
import pl.calvivio.taxi.ui.activities.BaseActivity;
import pl.calvivio.taxi.ui.fragments.AddressSearchFragment;
import pl.calvivio.taxi.ui.fragments.MenuAddressFragment;
import pl.calvivio.taxi.ui.fragments.MenuAgreementsFragment;
import pl.calvivio.taxi.ui.fragments.MenuAvatarFragment;
import pl.calvivio.taxi.ui.fragments.MenuUserDetailsFragment;
import pl.calvivio.taxi.ui.fragments.MenuEmissionsFragment;
import pl.calvivio.taxi.ui.fragments.MenuLoyaltyProgramFragment;
import pl.calvivio.taxi.ui.fragments.MenuPromotionsFragment;
import pl.calvivio.taxi.ui.views.AgreementRow;

/** Issue 8: the side menu's jobs, from the menu of a logged-in user on the main map. */
public class MenuTest extends ScreenTest {

    /** Stands in for the main map until MainActivity builds. */
    public static class Host extends BaseActivity {
        @Override
        protected int getLayoutRes() {
            return R.layout.activity_phone_verification;
        }

        @Override
        protected int getCurrentStatus() {
            return 0;
        }
    }

    private Host main;
    private TaxiBackend.Account account;

    private TaxiBackend.Account user() {
        String email = newEmail();
        loggedIn(email, newPhone());
        return account = backend.account(email);
    }

    private <F extends Fragment> View open(F fragment) {
        if (main == null) {
            new UserDataRequest().send();
            awaitEvent(UserData.class);
            main = start(Host.class, null);
        }
        main.addFragment(fragment);
        return shown(main, fragment.getClass()).requireView();
    }

    /** Waits with the phone's clock running: delayed work (input debounce, animations) comes due. */
    private static void waitAdvancing(BooleanSupplier condition) {
        waitUntil(() -> {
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
        OrderRequest order = new OrderRequest(new CabOptionsWrapper(), null);
        order.setAddresses(start, stop);
        order.send();
        long id = awaitEvent(OrderResponse.class).getOrderId();
        for (int i = 0; i < 3; i++) {
            new UserStatusRequest().send();
            awaitEvent(UserStatusResponse.class);
        }
        new OrderPaymentRequest(id).send();
        new OrderPaymentConfirmationRequest(awaitEvent(PaymentStatusData.class).getExtOrderId()).send();
        awaitEvent(OrderPaymentConfirmationResponse.class);
        new OrderFinalizationRequest(id).send();
        awaitEvent(OrderFinalizationResponse.class);
    }

    @Test
    public void emissionsChartGrowsBothBars() {
        user();
        rideFinished();
        View chart = open(MenuEmissionsFragment.newInstance());
        waitUntil(() -> chart.findViewById(R.id.container_emissions).getVisibility() == View.VISIBLE);
        assertTrue(text(chart, R.id.label_emissions_distance).endsWith(" km"));
        View ours = chart.findViewById(R.id.bar_emissions_calvivio), others = chart.findViewById(R.id.bar_emissions_others);
        waitAdvancing(() -> others.getHeight() > 0 && others.getAnimation() == null);
        assertTrue(ours.getHeight() > 0 && ours.getHeight() < others.getHeight());
    }

    private View promotions() {
        user();
        View screen = open(MenuPromotionsFragment.newInstance());
        RecyclerView list = screen.findViewById(R.id.recycler_view_promos);
        waitUntil(() -> list.getAdapter().getItemCount() == 0 && screen.findViewById(R.id.list_view_empty).getVisibility() == View.VISIBLE);
        tap(screen, R.id.container_drawer);
        return screen;
    }

    @Test
    public void promoCodeIsAddedAndListed() {
        View screen = promotions();
        type(screen, R.id.input_promo_code, "START10");
        tap(screen, R.id.button_add_promotion);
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
        assertEquals(702, errorShown(main));
    }

    @Test
    public void loyaltyScreenShowsTheLevelReached() {
        user().loyalty = 2;
        rideFinished();
        View screen = open(MenuLoyaltyProgramFragment.newInstance());
        waitUntil(() -> "2".equals(text(screen, R.id.label_loyalty_percentage)));
        assertEquals("10%", text(screen, R.id.label_discount_level_6));
        assertTrue(text(screen, R.id.label_loyalty_distance_total_value).matches("[1-9]\\d* km"));
        assertTrue(screen.findViewById(R.id.image_discount_level_2).getBackground() instanceof LayerDrawable);
        assertFalse(screen.findViewById(R.id.image_discount_level_3).getBackground() instanceof LayerDrawable);
    }

    @Test
    public void consentsAreSavedWithTheRequiredOnesTicked() {
        user();
        View screen = open(MenuAgreementsFragment.newInstance());
        TableLayout rows = screen.findViewById(R.id.container_agreements);
        waitUntil(() -> rows.getChildCount() == 3);
        assertFalse(screen.findViewById(R.id.button_save).isEnabled());
        tap(rows.getChildAt(0), R.id.checkbox_terms);
        tap(rows.getChildAt(1), R.id.checkbox_terms);
        tap(screen, R.id.button_save);
        waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag(MenuAgreementsFragment.class.toString()) == null);
        TableLayout saved = open(MenuAgreementsFragment.newInstance()).findViewById(R.id.container_agreements);
        waitUntil(() -> saved.getChildCount() == 3);
        assertFalse(saved.getChildAt(1).isEnabled());
        assertTrue(((AgreementRow) saved.getChildAt(1)).isChecked() && !((AgreementRow) saved.getChildAt(2)).isChecked());
    }

    private View addAddressForm() {
        user();
        return open(MenuAddressFragment.newAddInstance());
    }

    @Test
    public void addressWithoutPlaceShowsToast() {
        View form = addAddressForm();
        type(form, R.id.field_address_name, "Dom");
        tap(form, R.id.button_save);
        assertEquals(app.getString(R.string.dialog_error_user_address), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addressIsSavedWithTheFoundPlace() {
        View form = addAddressForm();
        type(form, R.id.field_address_name, "Dom");
        tap(form, R.id.label_address_search);
        View search = shown(main, AddressSearchFragment.class).requireView();
        type(search, R.id.input_address, "Pulawska 12");
        ListView found = search.findViewById(R.id.list_view);
        waitAdvancing(() -> found.getCount() > 0);
        shadowOf(found).performItemClick(0);
        waitUntil(() -> text(form, R.id.label_address_search).contains("Pulawska 12"));
        tap(form, R.id.button_save);
        waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag(MenuAddressFragment.class.toString()) == null);
    }

    /** The GPU's texture size limit, which the cropper reads through EGL (absent here) once. */
    private static void gpuTextureLimit(int pixels) throws Exception {
        Field limit = BitmapUtils.class.getDeclaredField("mMaxTextureSize");
        limit.setAccessible(true);
        limit.setInt(null, pixels);
    }

    @After
    public void stopPicassoAndGpu() throws Exception {
        gpuTextureLimit(0);
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        Picasso picasso = (Picasso) singleton.get(null);
        singleton.set(null, null);
        if (picasso != null) {
            picasso.shutdown();
        }
    }

    @Test
    public void userDetailsAreSaved() {
        user();
        View details = open(MenuUserDetailsFragment.newInstance());
        waitUntil(() -> "Jan".equals(text(details, R.id.field_first_name)));
        ((Spinner) details.findViewById(R.id.spinner_user_title)).setSelection(1);
        type(details, R.id.field_first_name, "Ewa");
        type(details, R.id.field_self_adv, "Quiet rides");
        tap(details, R.id.button_save);
        waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag(MenuUserDetailsFragment.class.toString()) == null);
        assertEquals("Ewa", account.firstName);
        assertEquals("Quiet rides", account.selfAdv);
        assertEquals(Integer.valueOf(1), account.title);
    }

    @Test
    public void avatarIsPickedCroppedAndUploaded() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class);
        gpuTextureLimit(2048);
        ComponentName gallery = new ComponentName("com.android.documentsui", "com.android.documentsui.DocumentsActivity");
        IntentFilter images = new IntentFilter(Intent.ACTION_GET_CONTENT);
        images.addDataType("image/*");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(gallery);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(gallery, images);
        user();
        View details = open(MenuUserDetailsFragment.newInstance());
        tap(details, R.id.container_edit_avatar);
        Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(gallery, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getComponent());

        File picked = new File(app.getCacheDir(), "picked.png");
        Bitmap photo = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        View crop = shown(main, MenuAvatarFragment.class).requireView();
        CropImageView cropView = crop.findViewById(R.id.image_avatar_crop);
        waitUntil(() -> cropView.getWholeImageRect() != null && cropView.getWholeImageRect().width() == 600);
        tap(crop, R.id.button_save);
        ImageView icon = details.findViewById(R.id.icon_edit_avatar);
        waitUntil(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.button_avatar_edit);
        ImageView avatar = details.findViewById(R.id.menu_user_avatar);
        waitAdvancing(() -> avatar.getDrawable() instanceof BitmapDrawable);
        assertTrue(DataCache.getInstance().getUserData().getAvatarUrl().startsWith(backend.url()));
    }
}
