/*
 * A base page of the payment method list. It nests a content layout, whose first child is a hidden
 * error text, inside a pull-to-refresh layout. The screen can call start, stop, save and restore
 * before the layout exists. In that case the started flag and the pending state are held until
 * buildLayout: setupViews runs first, then the pending state is restored, then onStart. Subclasses
 * add their views to the content layout and decide through canScrollUp when a pull may refresh.
 */
package com.payu.android.sdk.internal;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.payu.android.sdk.internal.TokenStore.UserType;
import com.payu.android.sdk.internal.translation.TranslationFactory;
import com.payu.android.sdk.internal.translation.TranslationKey;

/**
 * A page of the payment method list screen: its content sits in a pull-to-refresh layout above an
 * error view. The screen drives the page through start, stop, hide, save and restore; a page started
 * before its first attach starts once its layout is built.
 */
public abstract class BasePaymentView extends BaseView implements SwipeRefreshLayout.OnRefreshListener {

    protected RelativeLayout contentLayout;
    private SwipeRefreshLayout refreshLayout;
    private TextView errorView;
    /**
     * Set by start and cleared by stop; buildLayout reads it to run a deferred onStart.
     */
    private boolean started;
    /**
     * State given to restore before the layout exists, applied once in buildLayout.
     */
    private Bundle pendingState;

    public BasePaymentView(Context context, EventBus eventBus, ViewContext viewContext) {
        super(context);
    }

    @Override
    protected Maybe<String> getTitle() {
        return Maybe.of(TranslationFactory.getInstance().translate(TranslationKey.SELECT_PAYMENT_METHOD));
    }

    @Override
    protected final void buildLayout() {
        setupViews();
        if (pendingState != null) {
            restoreState(pendingState);
            pendingState = null;
        }
        if (started) {
            onStart();
        }
    }

    protected void setupViews() {
        contentLayout = new RelativeLayout(getContext());
        errorView = new TextView(getContext());
        errorView.setText(TranslationFactory.getInstance().translate(TranslationKey.CONNECTION_ERROR_TRY_AGAIN_LATER));
        errorView.setGravity(Gravity.CENTER);
        errorView.setVisibility(View.GONE);
        // Added first, so views added later to the content layout are drawn over the error text.
        contentLayout.addView(errorView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        refreshLayout = new SwipeRefreshLayout(getContext());
        refreshLayout.setOnRefreshListener(this);
        // A pull starts a refresh only when the page reports it cannot scroll further up.
        refreshLayout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(SwipeRefreshLayout parent, View child) {
                return canScrollUp();
            }
        });
        refreshLayout.addView(contentLayout);
        addView(refreshLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public final void start() {
        started = true;
        // Without the layout, onStart is deferred to buildLayout by the started flag.
        if (isBuilt()) {
            onStart();
        }
    }

    public final void stop() {
        // onStop only runs for a page that was both built and started, pairing it with an onStart
        // that actually ran.
        if (isBuilt() && started) {
            onStop();
        }
        started = false;
    }

    public final Bundle save() {
        // Before the layout is built, this returns the pending state, which may be null.
        return isBuilt() ? saveState() : pendingState;
    }

    public final void restore(Bundle state) {
        if (isBuilt()) {
            restoreState(state);
        } else {
            // A second restore before building replaces the first.
            pendingState = state;
        }
    }

    protected void onStart() {
    }

    protected void onStop() {
    }

    protected void restoreState(Bundle savedState) {
    }

    protected Bundle saveState() {
        return new Bundle();
    }

    /**
     * The page left the screen while the screen stays.
     */
    public void onHidden() {
    }

    protected abstract boolean canScrollUp();

    protected final View getErrorView() {
        return errorView;
    }

    protected final void setRefreshing(boolean refreshing) {
        // refreshLayout exists only after setupViews, so this needs the layout built.
        refreshLayout.setRefreshing(refreshing);
    }

    protected final RelativeLayout getContainerLayout() {
        return contentLayout;
    }

    protected final void addToLayout(View view, RelativeLayout.LayoutParams layoutParams) {
        contentLayout.addView(view, layoutParams);
    }

    /**
     * Views are added to the container layout, so they are removed from it too.
     */
    @Override
    public void removeView(View view) {
        // Views placed through addToLayout live in the content layout, so they are removed from
        // there.
        if (view.getParent() == contentLayout) {
            contentLayout.removeView(view);
        } else {
            super.removeView(view);
        }
    }

    /**
     * The screen's window (View's own getWindow is the framework's hidden one).
     */
    protected final Window getHostWindow() {
        // Requires the view's context to be an Activity; any other context fails the cast.
        return ((Activity) getContext()).getWindow();
    }

    protected final boolean isLoggedIn() {
        // Logged in means the shared user store holds a PAYU_USER entry.
        return ViewContext.getUserStore().contains(UserType.PAYU_USER);
    }
}
