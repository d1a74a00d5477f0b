/*
 * Shows the user's loyalty discount: the current percentage and level icon, tinted by level, plus
 * the amount to the next level, total distance, emission difference and a strip of up to six level
 * labels with progress backgrounds. loyaltyData is the one source for all of these views.
 * initFragment either draws it at once or sends a LoyaltyProgramDataRequest behind a progress
 * dialog. The answer arrives as a LoyaltyProgramData event on the main thread, which stores it and
 * calls updateViews. A request error opens a dialog whose answer retries or pops the fragment, and
 * a restored network retries only while no data is held.
 */
package pl.calvivio.taxi.ui.fragments;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.calvivio.taxi.R;
import pl.calvivio.taxi.models.LoyaltyProgramData;
import pl.calvivio.taxi.models.api.LoyaltyProgramDataRequest;
import pl.calvivio.taxi.models.api.ServerError;
import pl.calvivio.taxi.models.events.ErrorDialogActionEvent;
import pl.calvivio.taxi.models.events.NetworkRestoredEvent;

import androidx.core.content.ContextCompat;

import app.support.AppUtils;

public class MenuLoyaltyProgramFragment extends BaseFragment {
    /**
     * Holds one label per level, and updateDiscountLevelLabels walks them in order, so index i
     * shows level i+1.
     */
    private static final int[] DISCOUNT_LEVEL_LABEL_IDS = {
        R.id.label_discount_level_1,
        R.id.label_discount_level_2,
        R.id.label_discount_level_3,
        R.id.label_discount_level_4,
        R.id.label_discount_level_5,
        R.id.label_discount_level_6
    };
    /**
     * Only five ids, starting at level 2, because level 1 has no progress segment of its own;
     * entry i is coloured once the user's level is at least i+2.
     */
    private static final int[] DISCOUNT_LEVEL_IMAGE_IDS = {
        R.id.image_discount_level_2,
        R.id.image_discount_level_3,
        R.id.image_discount_level_4,
        R.id.image_discount_level_5,
        R.id.image_discount_level_6
    };
    private static final int[] DISCOUNT_LEVEL_IMAGES = {
        R.drawable.icon_loyalty_level_big_1,
        R.drawable.icon_loyalty_level_big_2,
        R.drawable.icon_loyalty_level_big_3,
        R.drawable.icon_loyalty_level_big_4,
        R.drawable.icon_loyalty_level_big_5,
        R.drawable.icon_loyalty_level_big_6
    };
    private static final int[] DISCOUNT_LEVEL_COLORS = {
        R.color.loyalty_level_1,
        R.color.loyalty_level_2,
        R.color.loyalty_level_3,
        R.color.loyalty_level_4,
        R.color.loyalty_level_5,
        R.color.loyalty_level_6
    };
    @BindView(R.id.label_discount_level_progress)
    TextView discountProgressLabel;
    @BindView(R.id.container_discount_level_progress)
    View discountProgressContainer;
    @BindView(R.id.label_loyalty_percentage)
    TextView percentageLabel;
    @BindView(R.id.label_loyalty_percentage_symbol)
    TextView percentageSymbolLabel;
    @BindView(R.id.image_loyalty)
    ImageView loyaltyImage;
    @BindView(R.id.label_loyalty_next_level_container)
    View nextLevelContainer;
    @BindView(R.id.label_loyalty_next_level_value)
    TextView nextLevelValueLabel;
    @BindView(R.id.label_loyalty_distance_total_value)
    TextView distanceTotalValueLabel;
    @BindView(R.id.label_loyalty_emission_diff)
    TextView emissionDiffLabel;
    /**
     * Null until the first LoyaltyProgramData event; while null, initFragment and
     * NetworkRestoredEvent send a request. MenuLoyaltyProgramFragment$$Icepick reads and writes it
     * directly.
     */
    protected LoyaltyProgramData loyaltyData;

    public static MenuLoyaltyProgramFragment newInstance() {
        return new MenuLoyaltyProgramFragment();
    }

    private void requestLoyaltyProgramData() {
        showProgressDialog(R.string.progress_loyalty_program);
        new LoyaltyProgramDataRequest().send();
    }

    /**
     * Clamps the level into 1..6 before turning it into an index. Level 0 gives min(0,6)-1 = -1,
     * which is raised to index 0, and level 9 gives min(9,6)-1 = index 5.
     */
    private int getCashbackLevelColor(int level) {
        return DISCOUNT_LEVEL_COLORS[Math.max(Math.min(level, DISCOUNT_LEVEL_COLORS.length) - 1, 0)];
    }

    /**
     * Uses the same clamping, so levels above six show the sixth icon and levels below one show
     * the first.
     */
    private int getDiscountLevelImage(int level) {
        return DISCOUNT_LEVEL_IMAGES[Math.max(Math.min(level, DISCOUNT_LEVEL_IMAGES.length) - 1, 0)];
    }

    /**
     * Returns null when the fragment has no activity or the resource does not load; start selects
     * the left-end shape used for the first segment.
     */
    private Drawable getDiscountProgressDrawable(int color, boolean start) {
        int drawableId = (start)
            ? R.drawable.background_discount_progress_left
            : R.drawable.background_discount_progress;
        Drawable drawable = null;
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            LayerDrawable layerDrawable = (LayerDrawable) ContextCompat.getDrawable(activity, drawableId);
            if (layerDrawable != null) {
                // mutate() gives this drawable its own state, so setColor below does not recolour
                // other drawables loaded from the same resource.
                layerDrawable = (LayerDrawable) layerDrawable.mutate();
                drawable = layerDrawable;
                GradientDrawable gradient = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.discount_progress_layer);
                gradient.setColor(color);
            }
        }
        return drawable;
    }

    private void updateDiscountLevelLabels(View view) {
        LoyaltyProgramData.DiscountLevel discountLevelData = null;
        int discountLevel = 0;
        for (int labelId : DISCOUNT_LEVEL_LABEL_IDS) {
            // The pre-increment makes the requested levels 1 to 6, matching the label order.
            LoyaltyProgramData.DiscountLevel discountLevelDataInfo = loyaltyData.getDiscountLevelData(++discountLevel);
            // levels without their own data repeat the last known value
            if (discountLevelDataInfo != null) {
                discountLevelData = discountLevelDataInfo;
            }
            // Labels before the first level that has data keep their layout text.
            if (discountLevelData != null) {
                // "%%" prints a literal percent sign, so a value of 5 shows as "5%".
                String label = String.format("%s%%", discountLevelData.getPercentValue());
                TextView labelView = (TextView) view.findViewById(labelId);
                labelView.setText(label);
            }
        }
    }

    private void updateDiscountLevelViews(int discountLevel, int color) {
        percentageLabel.setText(loyaltyData.getDiscountPercentage());
        percentageLabel.setTextColor(color);
        percentageSymbolLabel.setTextColor(color);
        loyaltyImage.setImageResource(getDiscountLevelImage(discountLevel));
    }

    private void updateDiscountProgress(int discountLevel, int color, View view) {
        // One segment fewer than the level, capped at five. Level 1 or lower gives none; level 4
        // gives three, for levels 2, 3 and 4; level 8 gives five.
        int levelCount = Math.min(discountLevel - 1, DISCOUNT_LEVEL_IMAGE_IDS.length);
        Drawable cachedDrawable = null;
        for (int level = 0; level < levelCount; level++) {
            Drawable progressDrawable;
            // The first segment gets the left-end shape; every later one reuses a single drawable
            // that is loaded only once.
            if (level == 0) {
                progressDrawable = getDiscountProgressDrawable(color, true);
            } else {
                if (cachedDrawable == null) {
                    cachedDrawable = getDiscountProgressDrawable(color, false);
                }
                progressDrawable = cachedDrawable;
            }
            View backgroundView = view.findViewById(DISCOUNT_LEVEL_IMAGE_IDS[level]);
            AppUtils.setViewBackground(backgroundView, progressDrawable);
        }
    }

    private void updateProgressDisplay(int discountLevel, int color) {
        View view = getView();
        if (view != null && loyaltyData.hasDiscountLevels()) {
            discountProgressLabel.setVisibility(View.VISIBLE);
            discountProgressContainer.setVisibility(View.VISIBLE);
            updateDiscountLevelLabels(view);
            updateDiscountProgress(discountLevel, color, view);
        }
    }

    private void updateViews() {
        int discountLevel = loyaltyData.getDiscountLevel();
        // Stays null without a context; then the tinted percentage, icon and progress strip are
        // skipped, while the plain text labels are still filled.
        Integer color = null;
        final Context context = getContext();
        if (context != null) {
            final int colorRes = getCashbackLevelColor(discountLevel);
            color = ContextCompat.getColor(context, colorRes);
        }
        if (color != null) {
            updateDiscountLevelViews(discountLevel, color);
        }
        nextLevelContainer.setVisibility(
            (loyaltyData.hasDiscountDiff()) ? View.VISIBLE : View.GONE);
        nextLevelValueLabel.setText(String.format("%s %s",
            loyaltyData.getShortFormattedDiscountDiff(), getString(R.string.unit_currency)));
        distanceTotalValueLabel.setText(String.format(
            "%d %s", loyaltyData.getDistance(), getString(R.string.unit_distance)));
        emissionDiffLabel.setVisibility(
            (loyaltyData.hasEmissionDiff()) ? View.VISIBLE : View.GONE);
        emissionDiffLabel.setText(Html.fromHtml(
            getString(R.string.label_loyalty_emission_diff, loyaltyData.getShortFormattedEmissionDiff())));
        if (color != null) {
            updateProgressDisplay(discountLevel, color);
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_menu_loyalty_program;
    }

    @Override
    protected void initFragment() {
        super.initFragment();
        logAnalyticsEvent(R.string.firebase_fragment_menu_loyalty_program);
        // loyaltyData may already be set by an earlier event or restored state; in that case no
        // request is sent.
        if (loyaltyData != null) {
            updateViews();
        } else {
            requestLoyaltyProgramData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoyaltyProgramData data) {
        // Closes the dialog opened by requestLoyaltyProgramData before the new data is drawn.
        dismissProgressDialog();
        loyaltyData = data;
        updateViews();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ServerError error) {
        if (error.isRequestClass(LoyaltyProgramDataRequest.class)) {
            showErrorDialog(error, 16);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ErrorDialogActionEvent event) {
        if (event.isRequestClass(LoyaltyProgramDataRequest.class)) {
            // A positive answer retries the request; any other answer leaves this screen.
            if (event.isPositive()) {
                requestLoyaltyProgramData();
            } else {
                popFragment();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NetworkRestoredEvent event) {
        // Fetches only when nothing has been loaded yet, so data already shown is not reloaded on
        // each reconnect.
        if (loyaltyData == null) {
            requestLoyaltyProgramData();
        }
    }
}
