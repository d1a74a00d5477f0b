/*
 * Shows a comparison of two emission values: a filled chart with two bars and value labels, or a
 * placeholder when there are no emissions. The fragment requests the data when it has none, and
 * again after a network restore. An error dialog offers a retry or closes the fragment. Bar
 * heights depend on a label's laid-out position, so the bars animate only after both the first
 * global layout and a delayed ChartAnimationEvent have occurred. Two flags record which of these
 * came first, so the one that arrives second starts the animation.
 */
package pl.calvivio.taxi.ui.fragments;

import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.calvivio.taxi.R;
import pl.calvivio.taxi.models.EmissionsData;
import pl.calvivio.taxi.models.api.EmissionsDataRequest;
import pl.calvivio.taxi.models.api.ServerError;
import pl.calvivio.taxi.models.events.ChartAnimationEvent;
import pl.calvivio.taxi.models.events.ErrorDialogActionEvent;
import pl.calvivio.taxi.models.events.NetworkRestoredEvent;

import app.support.AppUtils;
import app.support.DelayedEventPoster;

import animations.BarHeightAnimation;

public class MenuEmissionsFragment extends BaseFragment {

    /**
     * Delay in milliseconds before the chart animation event is posted.
     */
    public static final int CHART_ANIMATION_DELAY = 500;

    @BindView(R.id.container_emissions) View emissionsContainer;
    @BindView(R.id.container_emissions_placeholder) View emissionsPlaceholderContainer;
    @BindView(R.id.bar_emissions_calvivio) ImageView calvivioBar;
    @BindView(R.id.bar_emissions_others) ImageView othersBar;
    @BindView(R.id.label_emissions_calvivio_chart) TextView calvivioChartLabel;
    @BindView(R.id.label_emissions_others_chart) TextView othersChartLabel;
    @BindView(R.id.label_emissions_distance) TextView distanceValueLabel;
    @BindView(R.id.label_emissions_others) TextView othersEmissionsValueLabel;
    @BindView(R.id.label_emissions_calvivio) TextView calvivioEmissionsValueLabel;
    @BindView(R.id.label_emissions_difference) TextView emissionsDifferenceValueLabel;
    @BindView(R.id.label_emissions_footnote) TextView footnoteLabel;

    /**
     * Stays on the fragment instance, so initFragment can redraw from it without a new request.
     */
    private EmissionsData emissionsData;

    /**
     * Set once by the first global layout; it means bar heights can now be computed.
     */
    private boolean globalLayoutComplete = false;
    /**
     * Set when the animation event arrives before layout, so the layout callback runs the
     * animation instead.
     */
    private boolean chartsAnimationPending = false;

    /**
     * Each bar grows over 3000 ms.
     */
    private void animateBarToHeight(View bar, int height) {
        BarHeightAnimation animation = new BarHeightAnimation(bar, height);
        animation.setDuration(3000);
        bar.startAnimation(animation);
    }

    /**
     * Each bar height is the percentage multiplied by the label's top offset, truncated to an int.
     * For example, a top of 400 px and a percentage of 0.25 give a 100 px bar. A percentage of
     * zero or below leaves that bar unanimated.
     */
    private void animateChartBars() {
        float calvivioEmissionPercentage = emissionsData.getCalvivioEmissionPercentage();
        float othersEmissionPercentage = emissionsData.getOthersEmissionPercentage();
        // The chart label's top offset is the full height available to the bars
        int totalChartHeight = calvivioChartLabel.getTop();
        if (calvivioEmissionPercentage > 0) {
            int calvivioBarHeight = (int)(totalChartHeight * calvivioEmissionPercentage);
            animateBarToHeight(calvivioBar, calvivioBarHeight);
        }
        if (othersEmissionPercentage > 0) {
            int othersBarHeight = (int)(totalChartHeight * othersEmissionPercentage);
            animateBarToHeight(othersBar, othersBarHeight);
        }
    }

    private void displayEmissionsViews() {
        emissionsContainer.setVisibility(View.VISIBLE);
        footnoteLabel.setText(Html.fromHtml(getString(R.string.label_emissions_footnote)));
        // The %d conversion requires getDistance to return an integral type. String.format uses
        // the default locale.
        distanceValueLabel.setText(String.format("%d %s", emissionsData.getDistance(), getString(R.string.unit_distance)));
        othersEmissionsValueLabel.setText(getString(R.string.unit_emissions, emissionsData.getOthersEmission()));
        calvivioEmissionsValueLabel.setText(getString(R.string.unit_emissions, emissionsData.getCalvivioEmission()));
        emissionsDifferenceValueLabel.setText(getString(R.string.unit_emissions_difference, emissionsData.getDifference()));
        // Only the filled path requests the bar animation; the placeholder path never posts the
        // event.
        requestChartBarAnimation();
    }

    private void displayEmptyEmissionsViews() {
        emissionsPlaceholderContainer.setVisibility(View.VISIBLE);
    }

    public static MenuEmissionsFragment newInstance() {
        return new MenuEmissionsFragment();
    }

    /**
     * The listener removes itself on its first call, so the layout flag is set only once.
     */
    private void registerForAnimationUpdate() {
        calvivioBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                AppUtils.removeGlobalLayoutListener(calvivioBar, this);
                resolvePendingAnimations();
            }
        });
    }

    /**
     * The event comes back through the bus to onEventMainThread(ChartAnimationEvent) after the
     * delay.
     */
    private void requestChartBarAnimation() {
        ChartAnimationEvent event = new ChartAnimationEvent();
        DelayedEventPoster.postEventDelayed(event, CHART_ANIMATION_DELAY);
    }

    private void requestEmissionsData() {
        showProgressDialog(R.string.progress_loyalty_program);
        new EmissionsDataRequest().send();
    }

    /**
     * Runs an animation that was requested before layout finished, then clears the pending flag.
     */
    private void resolvePendingAnimations() {
        globalLayoutComplete = true;
        if (chartsAnimationPending) {
            animateChartBars();
            chartsAnimationPending = false;
        }
    }

    /**
     * The chart labels are filled on both the data and the empty path.
     */
    private void updateChartLabels() {
        calvivioChartLabel.setText(getString(R.string.unit_emissions, emissionsData.getCalvivioEmission()));
        othersChartLabel.setText(getString(R.string.unit_emissions, emissionsData.getOthersEmission()));
    }

    private void updateViews() {
        updateChartLabels();
        if (emissionsData.hasEmissions()) {
            displayEmissionsViews();
        } else {
            displayEmptyEmissionsViews();
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_menu_emissions;
    }

    @Override
    protected void initFragment() {
        super.initFragment();
        logAnalyticsEvent(R.string.firebase_fragment_menu_emissions);
        registerForAnimationUpdate();
        if (emissionsData != null) {
            updateViews();
        } else {
            requestEmissionsData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EmissionsData emissions) {
        dismissProgressDialog();
        emissionsData = emissions;
        updateViews();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ServerError e) {
        if (e.isRequestClass(EmissionsDataRequest.class)) {
            // Only failures of the emissions request are handled here; errors from other requests
            // are ignored.
            showErrorDialog(e, 16);
        }
    }

    /**
     * Animates at once if layout is done. Otherwise it marks the animation pending for
     * resolvePendingAnimations.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChartAnimationEvent e) {
        if (globalLayoutComplete) {
            animateChartBars();
            chartsAnimationPending = false;
        } else {
            chartsAnimationPending = true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ErrorDialogActionEvent e) {
        // A positive action retries the request; any other action closes the fragment.
        if (e.isRequestClass(EmissionsDataRequest.class)) {
            if (e.isPositive()) {
                requestEmissionsData();
            } else {
                popFragment();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NetworkRestoredEvent e) {
        // Re-requests only if nothing has been loaded yet, so existing data is not fetched again.
        if (emissionsData == null) {
            requestEmissionsData();
        }
    }

    @OnClick(R.id.label_emissions_footnote)
    public void openEmissionsLink() {
        Intent intent;
        // The server-supplied link is tried first. If starting that activity throws, the fixed
        // fallback address opens instead, and the same fallback is used when there is no link. The
        // fallback call itself has no catch.
        if (emissionsData.hasEmissionLink()) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(emissionsData.getEmissionLink())));
                return;
            } catch (Exception e) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://taxi-service.example"));
            }
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://taxi-service.example"));
        }
        startActivity(intent);
    }
}
