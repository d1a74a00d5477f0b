/*
 * Shows the user's promotions in a list and adds a bottom drawer, opened by swipe or tap, where a
 * new promo code is typed and sent. initFragment sets up the list, requests promotion data and
 * waits for the first layout pass to place the drawer. Results and errors return as main-thread
 * bus events that refill the views or show dialogs. The isDrawerExpanded flag is kept across
 * recreation by the Icepick injector and shared by the animation, swipe and tap paths. It decides
 * both the drawer's vertical offset and the list footer's height.
 */
package pl.calvivio.taxi.ui.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import adapters.PromotionsListAdapter;

import gestures.SwipeListener;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

import pl.calvivio.taxi.R;
import pl.calvivio.taxi.models.DialogDefinition;
import pl.calvivio.taxi.models.PromotionsData;
import pl.calvivio.taxi.models.api.PromoCodeRequest;
import pl.calvivio.taxi.models.api.PromoCodeResponse;
import pl.calvivio.taxi.models.api.PromotionsDataRequest;
import pl.calvivio.taxi.models.api.ServerError;
import pl.calvivio.taxi.models.data.Promotion;
import pl.calvivio.taxi.models.events.ErrorDialogActionEvent;
import pl.calvivio.taxi.models.events.NetworkRestoredEvent;
import pl.calvivio.taxi.ui.dialogs.BaseDialog;
import pl.calvivio.taxi.ui.views.SwipeLinearLayout;

import app.support.AppUtils;

public class MenuPromotionsFragment
    extends BaseFragment
{
    /**
     * Tag of the dialog shown after the server accepts a promo code.
     */
    private static final String PROMO_CODE_CONFIRMATION_DIALOG_TAG = "PromoCodeConfirmationDialog";

    private final PromotionsListAdapter promotionsListAdapter = new PromotionsListAdapter();

    @BindView(R.id.fragment_menu_promotion) View fragmentContainer;
    @BindView(R.id.button_add_promotion) Button addPromoCodeButton;
    @BindView(R.id.recycler_view_promos) RecyclerView recyclerView;
    @BindView(R.id.list_view_empty) TextView listViewEmptyLabel;
    @BindView(R.id.input_promo_code) EditText promoCodeField;
    @BindView(R.id.label_promo_code_message) TextView promoCodeMessage;
    @BindView(R.id.recycler_view_footer) View recyclerViewFooter;
    @BindView(R.id.container_drawer_swipe) SwipeLinearLayout drawerContainer;
    @BindView(R.id.container_drawer_content) View drawerContentContainer;

    /**
     * True when the drawer content is fully shown. It is not private so the generated state
     * injector can read and write it.
     */
    protected boolean isDrawerExpanded;

    /**
     * Stays null until the first promotion data arrives, and sendPromotionCode and the
     * network-restored handler both check for that.
     */
    private PromotionsData promotionsData;

    /**
     * Slides the drawer from its current offset to the given translationY in 200 ms. A target of 0
     * shows the whole drawer, and the content height pushes the content out of view at the bottom.
     * The footer is resized only when the animation ends, using the flag the caller has already
     * set.
     */
    private void animateDrawer(final float to)
    {
        final ObjectAnimator drawerAnimation = ObjectAnimator
            .ofFloat(drawerContainer, "translationY", drawerContainer.getTranslationY(), to)
            .setDuration(200);
        drawerAnimation.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationStart(final Animator animation)
            {
                super.onAnimationStart(animation);
                drawerContainer.setPressed(true);
            }

            @Override
            public void onAnimationEnd(final Animator animation)
            {
                super.onAnimationEnd(animation);
                drawerContainer.setPressed(false);
                setRecyclerViewFooterHeight();
            }
        });
        drawerAnimation.start();
    }

    /**
     * The keyboard is hidden before the drawer slides away. The flag is cleared right after the
     * animation starts, not when it finishes.
     */
    private void closeDrawer()
    {
        hideKeyboard(promoCodeField);
        animateDrawer(drawerContentContainer.getHeight());
        isDrawerExpanded = false;
    }

    private void initRecyclerView()
    {
        initRecyclerViewLayoutManager();
        recyclerView.setAdapter(promotionsListAdapter);
    }

    private void initRecyclerViewLayoutManager()
    {
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
    }

    public static MenuPromotionsFragment newInstance()
    {
        return new MenuPromotionsFragment();
    }

    private void openDrawer()
    {
        animateDrawer(0);
        isDrawerExpanded = true;
    }

    /**
     * Drawer offset and footer height need measured sizes, so this work waits for a layout pass.
     * The listener removes itself after the first pass.
     */
    private void registerForLayoutUpdate()
    {
        fragmentContainer.getViewTreeObserver().addOnGlobalLayoutListener(
            new ViewTreeObserver.OnGlobalLayoutListener()
            {
                @Override
                public void onGlobalLayout()
                {
                    // Only the first layout pass is needed to position the drawer
                    AppUtils.removeGlobalLayoutListener(fragmentContainer, this);
                    updateDrawerOnLayout();
                }
            });
    }

    private void requestPromotions()
    {
        showProgressDialog(R.string.progress_promotions);
        new PromotionsDataRequest().send();
    }

    /**
     * Makes the list footer as tall as the part of the drawer covering the list, so the last items
     * can scroll above it. For a 300 px drawer with 220 px of content, the footer is 300 px
     * expanded and 80 px collapsed. Nothing happens once the bindings are cleared and the footer
     * is null.
     */
    private void setRecyclerViewFooterHeight()
    {
        if (recyclerViewFooter != null)
        {
            final ViewGroup.LayoutParams layoutParams = recyclerViewFooter.getLayoutParams();

            layoutParams.height = drawerContainer.getHeight();
            if (!isDrawerExpanded)
            {
                layoutParams.height -= drawerContentContainer.getHeight();
            }
            recyclerViewFooter.setLayoutParams(layoutParams);
        }
    }

    /**
     * A drawer restored as collapsed jumps down by its content height with no animation. Then the
     * footer, swipe handling and a listener for later content size changes are set up.
     */
    private void updateDrawerOnLayout()
    {
        if (!isDrawerExpanded)
        {
            final float h = drawerContentContainer.getHeight();

            drawerContainer.setTranslationY(h);
        }
        setRecyclerViewFooterHeight();
        initDrawerSwipeGestureDetector();
        drawerContentContainer.addOnLayoutChangeListener(
            (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->
            {
                final int height = bottom - top;

                // Keep a collapsed drawer hidden when its content changes height
                if ((drawerContainer != null) && !isDrawerExpanded)
                {
                    // Only a real height change moves a collapsed drawer. A layout with the same
                    // height leaves the current offset alone.
                    if (oldBottom - oldTop != height)
                    {
                        drawerContainer.setTranslationY(height);
                    }
                }
                setRecyclerViewFooterHeight();
            });
    }

    /**
     * Assumes promotionsData is set, which holds because only the data event calls this. A null or
     * empty promotion array shows the empty label. When new codes are not allowed, the input and
     * button are hidden and a different message is shown.
     */
    private void updateViews()
    {
        final Promotion[] promotions = promotionsData.getPromotions();
        promotionsListAdapter.setItems(promotions);
        listViewEmptyLabel.setVisibility(promotions == null || promotions.length == 0 ? View.VISIBLE : View.GONE);

        final boolean canAddNewCode = promotionsData.canAddNewCode();
        promoCodeMessage.setText(canAddNewCode
            ? R.string.label_add_promo_code_message
            : R.string.label_promo_code_disabled_message);
        promoCodeField.setVisibility(canAddNewCode ? View.VISIBLE : View.GONE);
        addPromoCodeButton.setVisibility(canAddNewCode ? View.VISIBLE : View.GONE);
    }

    @Override
    protected int getLayoutRes()
    {
        return R.layout.fragment_menu_promotions;
    }

    /**
     * A swipe toward the state the drawer is already in does nothing.
     */
    protected void initDrawerSwipeGestureDetector()
    {
        drawerContainer.setSwipeListener(getContext(), new SwipeListener()
        {
            @Override
            public void onSwipeDown()
            {
                if (isDrawerExpanded)
                {
                    closeDrawer();
                }
            }

            @Override
            public void onSwipeUp()
            {
                if (!isDrawerExpanded)
                {
                    openDrawer();
                }
            }
        });
    }

    @Override
    protected void initFragment()
    {
        super.initFragment();
        logAnalyticsEvent(R.string.firebase_fragment_menu_promotions);

        initRecyclerView();
        // Each run of initFragment sends a new promotions request, even if data was loaded before.
        requestPromotions();
        registerForLayoutUpdate();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final PromotionsData promos)
    {
        dismissProgressDialog();
        promotionsData = promos;
        updateViews();
    }

    /**
     * A successful code closes and clears the drawer and shows a confirmation dialog. It then
     * requests fresh promotion data, which opens a new progress dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final PromoCodeResponse response)
    {
        dismissProgressDialog();
        closeDrawer();
        promoCodeField.setText(null);
        BaseDialog d = BaseDialog.newInstance(new DialogDefinition(
            PROMO_CODE_CONFIRMATION_DIALOG_TAG,
            R.string.dialog_promo_code_confirmation,
            1));
        d.show(this);
        requestPromotions();
    }

    /**
     * Only errors from this screen's two request types are handled, and any other ServerError is
     * ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final ServerError error)
    {
        if (error.isRequestClass(PromotionsDataRequest.class))
        {
            dismissProgressDialog();
            showErrorDialog(error, 16);
        }
        else if (error.isRequestClass(PromoCodeRequest.class))
        {
            dismissProgressDialog();
            showErrorDialog(error);
        }
    }

    /**
     * For the promotions load error dialog, a positive answer retries and any other answer closes
     * this screen. Answers to promo code errors are not acted on here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final ErrorDialogActionEvent e)
    {
        if (e.isRequestClass(PromotionsDataRequest.class))
        {
            if (e.isPositive())
            {
                requestPromotions();
            }
            else
            {
                popFragment();
            }
        }
    }

    /**
     * Reloads after a network outage only if no promotion data has arrived yet.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final NetworkRestoredEvent e)
    {
        if (promotionsData == null)
        {
            requestPromotions();
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();

        hideKeyboard(promoCodeField);
    }

    /**
     * Nothing is sent before data arrives or when the server disallows new codes, and empty input
     * only shows a toast. The outcome arrives later through the bus handlers.
     */
    @OnClick(R.id.button_add_promotion)
    public void sendPromotionCode()
    {
        if (promotionsData != null && promotionsData.canAddNewCode())
        {
            final String code = promoCodeField.getText().toString();
            if (AppUtils.isNotEmpty(code))
            {
                logAnalyticsEvent(R.string.firebase_fragment_menu_new_promotion);
                showProgressDialog(R.string.progress_promo_code);
                new PromoCodeRequest(code).send();
            }
            else
            {
                showToast(R.string.dialog_error_promo_code);
            }
        }
    }

    @OnClick(R.id.container_drawer)
    public void toggleDrawer()
    {
        if (isDrawerExpanded)
        {
            closeDrawer();
        }
        else
        {
            openDrawer();
        }
    }
}
