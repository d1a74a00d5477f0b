/*
 * Shows the saved payment methods with swipe removal, add buttons and a login button, driven by
 * fetch and removal events from the event bus. A PaymentMethodsModel holds the methods and a
 * hidden set; PaymentMethodAdapter observes it, and this view observes the adapter to switch
 * between the list and the empty header. Removal is deferred: dismissed rows are hidden and queued
 * in pendingRemovals while a RemovalProgressDialog runs, undo restores them, and onStop or
 * onHidden dispatches the queue to methodRouter's handlers. The loading container with the buttons
 * moves between the list footer and the layout bottom as the model becomes empty or not.
 */
package com.payu.android.sdk.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.payu.android.sdk.internal.rest.request.payment.method.RetrievePaymentMethodsRequest;
import com.payu.android.sdk.internal.translation.Translation;
import com.payu.android.sdk.internal.translation.TranslationFactory;
import com.payu.android.sdk.internal.translation.TranslationKey;
import com.payu.android.sdk.payment.service.PaymentEntrypointService;
import com.payu.android.sdk.payment.ui.PayuAccountLoginEvent;
import com.payu.android.sdk.payment.ui.PayuAccountLogoutEvent;
import com.payu.android.sdk.payment.ui.RemovePaymentMethodRequestEvent;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class SavedPaymentMethodsView extends BasePaymentView implements AdapterView.OnItemClickListener, RemovalProgressDialog.RemovalListener {

    private final EventBus eventBus;
    /**
     * Removal checks compare each method against these params.
     */
    final PaymentParams paymentParams;
    private final Picasso imageLoader;
    private final PaymentMethodMapper storage;
    private final TokenSelector repository;
    private final CardStore callbacks;
    private final CardMapper tokenStore;
    private final MethodRouter methodRouter;
    private final Translation translation = TranslationFactory.getInstance();
    private ScrollView loadingContainer;
    private FrameLayout footerContainer;
    private ListView listView;
    private ListScrollHelper scrollHelper;
    private View emptyView;
    PaymentMethodAdapter paymentMethodAdapter;
    private EnvironmentHolder resourceLoader;
    private ButtonStyler imageRequests;
    private RemovalProgressDialog.RemovalDialogConfig removalConfig;
    private PaymentMethodsModel methodsModel;
    private PaymentButton addCardsButton;
    private PaymentButton addBankButton;

    /**
     * Posts a login request; its button shows only while logged out.
     */
    private View.OnClickListener addCardsListener = new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
            eventBus.post(new LoginRequestEvent());
        }
    };

    private View.OnClickListener addCardListener = new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
            eventBus.post(new NewCardEvent());
        }
    };

    private View.OnClickListener bankTransferListener = new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
            eventBus.post(new BankTransferEvent(PaymentBrand.PBL));
        }
    };
    private RemovalProgressDialog removalDialog;
    /**
     * Re-evaluates list versus empty view on every adapter change; registered in onStart and
     * unregistered in onStop.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public final void onChanged() {
            updateVisibility();
        }

        @Override
        public final void onInvalidated() {
            updateVisibility();
        }
    };

    /**
     * Methods hidden from the list whose removal has not been dispatched yet; saved in the state
     * bundle under waiting_for_removal, which needs a Serializable ArrayList.
     */
    private ArrayList<PaymentMethod2> pendingRemovals = ListUtils.newArrayList();
    /**
     * Set when a delete succeeds so the next successful fetch clears the queue and the hidden set.
     */
    private boolean awaitingRemovalResult = false;

    public SavedPaymentMethodsView(Context context, EventBus eventBus, Picasso imageLoader, CardMapper tokenStore, PaymentMethodMapper storage, PaymentParams paymentParams,
                                   EnvironmentHolder environmentHolder, CardStore callbacks, ViewContext viewContext, MethodRouter methodRouter, TokenFilter tokenFilter) {
        super(context, eventBus, viewContext);
        this.imageLoader = imageLoader;
        this.eventBus = eventBus;
        this.paymentParams = paymentParams;
        resourceLoader = environmentHolder;
        this.tokenStore = tokenStore;
        this.callbacks = callbacks;
        this.storage = storage;
        this.methodRouter = methodRouter;
        repository = new TokenSelector(callbacks, tokenStore, new DefaultTimeProvider(), tokenFilter);
    }

    @Override
    protected final void setupViews() {
        super.setupViews();
        imageRequests = new ButtonStyler(new DrawableFactory());
        paymentMethodAdapter = new PaymentMethodAdapter(getContext(), imageLoader, resourceLoader, storage, new ViewHolderFactory());
        methodsModel = new PaymentMethodsModel(new SystemClock(), new DefaultTimeProvider(), new MethodOrderPolicy(), repository);
        RelativeLayout paymentMethodHeader = new PaymentMethodHeaderLayout(getContext(), imageLoader, resourceLoader);
        // Stays hidden until updateVisibility finds the model empty.
        paymentMethodHeader.setVisibility(View.GONE);
        emptyView = paymentMethodHeader;
        LinearLayout emptyViewCotent = new LinearLayout(getContext());
        emptyViewCotent.setOrientation(LinearLayout.VERTICAL);
        emptyViewCotent.addView(emptyView);
        PaymentButton addCardButton = new PaymentButton(getContext(), imageLoader, imageRequests);
        addCardButton.setLabel(translation.translate(TranslationKey.NEW_CARD));
        addCardButton.setIconUrl(resourceLoader.getResourceUrl(ResourcePath.ADD_CARD_BUTTON_ICON.getPath()));
        addCardButton.setId(15728658);
        addCardButton.setOnClickListener(addCardListener);
        int buttonHeight = UiDimension.BUTTON_HEIGHT.getPx(getContext());
        emptyViewCotent.addView(addCardButton, ViewGroup.LayoutParams.MATCH_PARENT, buttonHeight);
        addBankButton = new PaymentButton(getContext(), imageLoader, imageRequests);
        addBankButton.setLabel(translation.translate(TranslationKey.BANK_TRANSFER));
        addBankButton.setVisibility(View.GONE);
        addBankButton.setIconUrl(resourceLoader.getResourceUrl(ResourcePath.ADD_BANK_BUTON_ICON.getPath()));
        addBankButton.setOnClickListener(bankTransferListener);
        emptyViewCotent.addView(addBankButton, ViewGroup.LayoutParams.MATCH_PARENT, buttonHeight);
        addCardsButton = new PaymentButton(getContext(), imageLoader, imageRequests);
        addCardsButton.setLabel(translation.translate(TranslationKey.ADD_CARDS_FROM_PAYU));
        addCardsButton.setIconUrl(resourceLoader.getResourceUrl(ResourcePath.LOGIN_BUTTON_ICON.getPath()));
        addCardsButton.setVisibility(View.GONE);
        addCardsButton.setOnClickListener(addCardsListener);
        emptyViewCotent.addView(addCardsButton, ViewGroup.LayoutParams.MATCH_PARENT, buttonHeight);
        // This same container is later moved between the list footer and the layout bottom by
        // updateFooterLayout.
        loadingContainer = new WrappingScrollView(getContext(), emptyViewCotent);
        footerContainer = new FrameLayout(getContext());
        footerContainer.setPadding(0, UiDimension.MARGIN_BIG.getPx(getContext()), 0, 0);
        ListView list = new ListView(getContext());
        list.setDividerHeight(0);
        list.setDrawSelectorOnTop(true);
        list.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this));
        listView = list;
        // The footer is added as not selectable, so taps on it don't reach onItemClick.
        listView.addFooterView(footerContainer, null, false);
        scrollHelper = new ListScrollHelper(listView);
        // Wraps paymentMethodAdapter; its swipeState and removalState are shared with the touch
        // handler below.
        PaymentMethodListAdapter removableAdapter = new PaymentMethodListAdapter(paymentMethodAdapter, getContext());
        listView.setAdapter(removableAdapter);
        // With isAllowedLongClick true this clears any long-click listener.
        updateLongClickListener();
        final ListView listView = this.listView;
        final PaymentMethodListAdapter delegate = removableAdapter;
        delegate.selectionCallback = new ListSelectionCallback() {
            @Override
            public final void onItemsDismissed(List<Integer> items) {
                PaymentMethodAdapter adapter = paymentMethodAdapter;
                // Dismissed positions are mapped through ItemMapper to methods, which are then
                // hidden and queued for removal.
                showRemovalProgress(CollectionStream.from(items).map(new ItemMapper(adapter)).toList());
            }

            @Override
            public final boolean canDismiss(int index) {
                // A row can be dismissed only when its index lies inside the adapter's items,
                // which rules out the footer position, and it is removable and either the user is
                // logged out or it matches paymentParams; for example a removable method that
                // doesn't match is kept while logged in.
                return isAllowedLongClick() && (index < paymentMethodAdapter.getCount()) && (!isLoggedIn() && paymentMethodAdapter.getPaymentMethod(index).removable || paymentMethodAdapter.getPaymentMethod(index).removable
                        && paymentMethodAdapter.getPaymentMethod(index).paymentMethod.matches(paymentParams));
            }
        };
        ListTouchHandler touchHandler = new ListTouchHandler(listView, delegate, delegate.swipeState, delegate.removalState);
        listView.setOnTouchListener(touchHandler);
        listView.setOnScrollListener(new ListTouchHandler.ScrollListener(touchHandler));
        this.listView.setOnItemClickListener(this);
        Animation animation = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in);
        animation.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
        listView.setLayoutAnimation(new LayoutAnimationController(animation, 0.5F));
        // Places the loading container by whether the model is empty before the adapter gets its
        // data source.
        updateFooterLayout();
        paymentMethodAdapter.setDataSource(methodsModel);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The list sits above the loading container once that one is moved out of the footer.
        layoutParams.addRule(RelativeLayout.ABOVE, 15728657);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        addToLayout(listView, layoutParams);
        // Dialog settings are kept here and copied into a new dialog on each removal.
        removalConfig = new RemovalProgressDialog.RemovalDialogConfig(getHostWindow());
        removalConfig.listener = this;
        removalConfig.message = translation.translate(TranslationKey.PAYMENT_METHOD_DELETED);
    }

    @Override
    protected final void restoreState(Bundle savedState) {
        // Uses the same key as saveState; a non-empty list is hidden and queued again with a fresh
        // dialog.
        ArrayList<PaymentMethod2> removals = (ArrayList<PaymentMethod2>) savedState.getSerializable("waiting_for_removal");
        if ((removals != null) && (!removals.isEmpty())) {
            showRemovalProgress(removals);
        }
    }

    @Override
    public final void onUndo(Parcelable args) {
        // Undo unhides every hidden method and drops the queue without dispatching it.
        methodsModel.clearHidden();
        pendingRemovals.clear();
    }

    @Override
    protected final void onStop() {
        if (removalDialog != null) {
            // Any open removal dialog is dismissed, then the queued removals are dispatched so
            // leaving the screen doesn't lose them.
            removalDialog.dismiss(false);
        }
        processPendingRemovals();
        paymentMethodAdapter.unregisterDataSetObserver(dataObserver);
        eventBus.unregister(this);
    }

    @Override
    protected final void onStart() {
        eventBus.register(this, false, 0);
        paymentMethodAdapter.registerDataSetObserver(dataObserver);
        updateAddCardsButton();
        updateLongClickListener();
        // With nothing queued, methods left from before are cleared and unhidden, so the list
        // starts empty until the fetch below answers.
        if (pendingRemovals.isEmpty() && !methodsModel.methods.isEmpty()) {
            showEmptyState();
            methodsModel.clearHidden();
        }
        refreshPaymentMethods();
    }

    @Override
    protected final Bundle saveState() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("waiting_for_removal", pendingRemovals);
        return bundle;
    }

    @Override
    public final void onRefresh() {
        refreshPaymentMethods();
    }

    @Override
    protected final boolean canScrollUp() {
        // Scrolling up is possible in the list or, while the empty view shows, in the loading
        // container once it is scrolled away from its top.
        return scrollHelper.canScrollUp() || ((emptyView.getVisibility() == View.VISIBLE) && (loadingContainer.getScrollY() > 0));
    }

    @Override
    public final void onHidden() {
        processPendingRemovals();
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        PaymentMethodItem item = paymentMethodAdapter.getPaymentMethod(position);
        if (item.active) {
            // Unlike the list screen, the filter here is built from a fresh NewTokenStore on the
            // private payu_sdk_preferences file and a new CardMapper, and the base TokenSaveTask
            // runs without the extra token step.
            SharedPreferences preferences = getContext().getSharedPreferences("payu_sdk_preferences", Context.MODE_PRIVATE);
            NewTokenStore newTokenStore = new NewTokenStore(preferences, new AuthorizationTokenStore());
            CardMapper cardMapper = new CardMapper();
            TokenFilter tokenManager = new TokenFilter(newTokenStore, cardMapper);
            new TokenSaveTask(item.paymentMethod.getValue(), methodsModel.getItems(), callbacks, eventBus, tokenManager, cardMapper, new NoopCallback()).execute(new Void[0]);
            return;
        }
        Toast.makeText(getContext(), translation.translate(TranslationKey.PAYMENT_METHOD_INACTIVE), Toast.LENGTH_LONG).show();
    }

    public final void onPaymentProcessEventMainThread(DeletePaymentMethodFailedEvent event) {
        // Failure keeps exactly the queued methods hidden: the hidden set is reset and refilled
        // from pendingRemovals before refetching.
        Toast.makeText(getContext(), translation.translate(TranslationKey.PAYMENT_METHOD_REMOVAL_FAILED), Toast.LENGTH_SHORT).show();
        methodsModel.clearHidden();
        methodsModel.hideMethods(pendingRemovals);
        refreshPaymentMethods();
    }

    public final void onPaymentProcessEventMainThread(DeletePaymentMethodSucceededEvent event) {
        // The flag is consumed by the next FetchSucceededEvent.
        awaitingRemovalResult = true;
        refreshPaymentMethods();
    }

    public final void onPaymentProcessEventMainThread(FetchFailedEvent event) {
        // Everything but the error view is hidden.
        listView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        loadingContainer.setVisibility(View.GONE);
        getErrorView().setVisibility(View.VISIBLE);
        setRefreshing(false);
    }

    public final void onPaymentProcessEventMainThread(FetchSucceededEvent event) {
        // Card methods and the selected ones go to the model; the bank transfer button shows only
        // when the event has pblMethods.
        ArrayList cardMethods = ListUtils.newArrayList(event.paymentMethods);
        methodsModel.setPaymentMethods(cardMethods, event.selectedMethods);
        List<CardPaymentMethod> pblMethods = event.pblMethods;
        setAddPblButtonVisible(!pblMethods.isEmpty());
        setRefreshing(false);
        // After a confirmed delete, the queue and hidden set are cleared once the refetched list
        // has arrived.
        if (awaitingRemovalResult) {
            awaitingRemovalResult = false;
            pendingRemovals.clear();
            methodsModel.clearHidden();
        }
    }

    public final void onPaymentProcessEventMainThread(PayuAccountLoginEvent event) {
        Toast.makeText(getContext(), translation.translate(TranslationKey.CARDS_FETCHED_FROM_PAYU_ACCOUNT), Toast.LENGTH_SHORT).show();
    }

    public final void onPaymentProcessEventMainThread(PayuAccountLogoutEvent event) {
        // On logout the login button returns, the model is emptied and methods are fetched again.
        updateAddCardsButton();
        showEmptyState();
        refreshPaymentMethods();
    }

    public final void onPaymentProcessEventMainThread(RemovePaymentMethodRequestEvent event) {
        // This request is dispatched at once, with no dialog or undo.
        dispatchPaymentMethod(event.getPaymentMethod());
        refreshPaymentMethods();
    }

    @Override
    protected final Parcelable onSaveInstanceState() {
        // The state Bundle doubles as the view's saved instance state, since Bundle is Parcelable.
        return saveState();
    }

    private void dispatchPaymentMethod(PaymentMethod2 method) {
        // Methods matching methodRouter.params go to the primary handler, all others to the
        // secondary one.
        boolean isCard = method.matches(methodRouter.params);
        (isCard ? methodRouter.primaryHandler : methodRouter.secondaryHandler).handle(method);
    }

    private void showRemovalProgress(List<PaymentMethod2> methods) {
        // Queue and hide before showing the dialog, so the rows leave the list at once; the dialog
        // is kept so onStop can dismiss it.
        pendingRemovals.addAll(methods);
        methodsModel.hideMethods(methods);
        RemovalProgressDialog.RemovalDialogConfig config = removalConfig;
        RemovalProgressDialog dialog = new RemovalProgressDialog(config.window);
        dialog.setListener(config.listener);
        dialog.setToken(config.token);
        dialog.setMessage(config.message);
        dialog.setDuration(config.duration);
        dialog.setStyle(config.style);
        dialog.setTranslucent(config.translucent);
        dialog.setBackgroundAlpha(config.backgroundAlpha);
        removalDialog = dialog;
        dialog.show(true);
    }

    private void showEmptyState() {
        methodsModel.setPaymentMethods(Collections.emptyList(), Collections.emptyList());
        emptyView.setVisibility(View.GONE);
    }

    private void updateLongClickListener() {
        // The anonymous listener would post a RemovePaymentMethodEvent when logged out, or when
        // logged in and the method is removable and matches paymentParams.
        listView.setOnItemLongClickListener(isAllowedLongClick() ? null : new AdapterView.OnItemLongClickListener() {
            @Override
            public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (isLoggedIn() && paymentMethodAdapter.getPaymentMethod(position).removable
                        && paymentMethodAdapter.getPaymentMethod(position).paymentMethod.matches(paymentParams) || !isLoggedIn()) {
                    eventBus.post(new RemovePaymentMethodEvent(paymentMethodAdapter.getPaymentMethod(position)));
                    return true;
                }
                return false;
            }
        });
    }

    final void updateFooterLayout() {
        // An empty model moves the container out of the footer to the bottom of the container
        // layout, with the id the list's ABOVE rule points to, so the list sits above it; the
        // parent check stops it being added twice.
        if (methodsModel.isEmpty()) {
            if (loadingContainer.getParent() != getContainerLayout()) {
                // Emptying the footer detaches the container, since a view that already has a
                // parent can't be added elsewhere.
                footerContainer.removeAllViews();
                RelativeLayout.LayoutParams layoutParams =
                        new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                loadingContainer.setId(15728657);
                addToLayout(loadingContainer, layoutParams);
            }
        } else {
            // An empty footer means the container is still in the layout; its id is cleared and it
            // moves back under the list items.
            if (footerContainer.getChildCount() == 0) {
                loadingContainer.setId(View.NO_ID);
                removeView(loadingContainer);
                footerContainer.addView(loadingContainer);
            }
        }
    }

    private void updateVisibility() {
        // An empty model shows the header view instead of the list.
        boolean isListHidden = methodsModel.isEmpty();
        listView.setVisibility(isListHidden ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(isListHidden ? View.VISIBLE : View.GONE);
    }

    private void updateAddCardsButton() {
        addCardsButton.setVisibility(isLoggedIn() ? View.GONE : View.VISIBLE);
    }

    // Always true, so no long-click listener is installed on the list.
    static boolean isAllowedLongClick() {
        return true;
    }

    private void refreshPaymentMethods() {
        // The list is forced visible after updateVisibility, so it shows during loading even when
        // the model is empty, with the error view hidden.
        loadingContainer.setVisibility(View.VISIBLE);
        updateVisibility();
        listView.setVisibility(View.VISIBLE);
        getErrorView().setVisibility(View.GONE);
        setRefreshing(true);
        PaymentEntrypointService.send(getContext(), new RetrievePaymentMethodsRequest());
    }

    private void processPendingRemovals() {
        // Dispatch runs over a copy of the queue, which is cleared once every method is handed
        // off.
        Iterator iterator = FilteredList.copyOf(pendingRemovals).newIterator();
        while (iterator.hasNext()) {
            dispatchPaymentMethod((PaymentMethod2) iterator.next());
        }
        pendingRemovals.clear();
    }

    private void setAddPblButtonVisible(boolean visible) {
        addBankButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
