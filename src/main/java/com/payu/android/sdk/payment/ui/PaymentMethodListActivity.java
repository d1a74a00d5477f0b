/*
 * onCreate builds the preference-backed stores, the environment and the two pages, and both pages
 * share the activity's event bus. The activity registers on that bus in onResume and unregisters
 * in onPause, and reacts to page events through its onPaymentProcessEventMainThread handlers.
 * Deleting a method takes three steps: a remove event opens a confirmation dialog, confirming
 * posts a removal request event, and the MethodRouter given to the saved page either sends a
 * DeletePaymentMethodRequest through PaymentEntrypointService or removes the method's token
 * locally. The current page, the saved page's state and the method waiting for deletion are stored
 * in the instance state and restored in onCreate.
 */
package com.payu.android.sdk.payment.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.payu.android.sdk.internal.AuthorizationTokenStore;
import com.payu.android.sdk.internal.BankTransferEvent;
import com.payu.android.sdk.internal.BasePaymentView;
import com.payu.android.sdk.internal.CardMapper;
import com.payu.android.sdk.internal.CardStore;
import com.payu.android.sdk.internal.DataEncoder;
import com.payu.android.sdk.internal.DeletePaymentMethodSucceededEvent;
import com.payu.android.sdk.internal.DialogController;
import com.payu.android.sdk.internal.EncryptionAlgorithm;
import com.payu.android.sdk.internal.EnvironmentHolder;
import com.payu.android.sdk.internal.EventBus;
import com.payu.android.sdk.internal.EventBusProvider;
import com.payu.android.sdk.internal.EventNotifier;
import com.payu.android.sdk.internal.KeyguardChecker;
import com.payu.android.sdk.internal.KeystoreKeyProvider;
import com.payu.android.sdk.internal.LocalKeystoreClient;
import com.payu.android.sdk.internal.LoginRequestEvent;
import com.payu.android.sdk.internal.MethodRouter;
import com.payu.android.sdk.internal.NewCardEvent;
import com.payu.android.sdk.internal.NewTokenStore;
import com.payu.android.sdk.internal.NoopCallback;
import com.payu.android.sdk.internal.PaymentMethod2;
import com.payu.android.sdk.internal.PaymentMethodDescriptionMapper;
import com.payu.android.sdk.internal.PaymentMethodEncoder;
import com.payu.android.sdk.internal.PaymentMethodListView;
import com.payu.android.sdk.internal.PaymentMethodMapper;
import com.payu.android.sdk.internal.PaymentParams;
import com.payu.android.sdk.internal.RemovePaymentMethodEvent;
import com.payu.android.sdk.internal.SavedPaymentMethodsView;
import com.payu.android.sdk.internal.TokenFilter;
import com.payu.android.sdk.internal.ViewContext;
import com.payu.android.sdk.internal.WindowFlags;
import com.payu.android.sdk.internal.configuration.ConfigurationDataProviderHolder;
import com.payu.android.sdk.internal.configuration.EnvironmentClassPathScanner;
import com.payu.android.sdk.internal.configuration.RestEnvironmentResolver;
import com.payu.android.sdk.internal.rest.request.payment.method.DeletePaymentMethodRequest;
import com.payu.android.sdk.internal.translation.Translation;
import com.payu.android.sdk.internal.translation.TranslationFactory;
import com.payu.android.sdk.internal.translation.TranslationKey;
import com.payu.android.sdk.payment.event.SelectedPaymentMethodChangedEvent;
import com.payu.android.sdk.payment.service.PaymentEntrypointService;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the saved payment methods page, and the bank transfer page in its place when the user
 * asks for a bank transfer (back returns to the saved methods). A method chosen on a page becomes
 * the selected one and closes the screen; a new card or the cards of the user's PayU account are
 * added in their own screens.
 */
public class PaymentMethodListActivity extends Activity implements DialogController.PositiveButtonListener {

    /**
     * Request codes passed to the started screens; onActivityResult uses them to tell a new-card
     * result apart from a login result.
     */
    private static final int REQUEST_NEW_CARD = 1;
    private static final int REQUEST_LOGIN = 2;
    /**
     * Dialog id given to DialogController and checked again in onDialogPositiveButtonPress; dialog
     * ids are a separate set of numbers from request codes, so sharing the value 2 with
     * REQUEST_LOGIN has no effect.
     */
    private static final int DIALOG_DELETE = 2;
    /**
     * The result code onActivityResult accepts as a successful login.
     */
    private static final int RESULT_LOGGED_IN = 765;
    /**
     * Bundle keys used both by onSaveInstanceState and by the restore in onCreate.
     */
    private static final String STATE_SAVED_PAGE = "saved_page";
    private static final String STATE_BANK_TRANSFER = "bank_transfer";
    private static final String STATE_METHOD_TO_DELETE = "method_to_delete";

    private final Translation translation = TranslationFactory.getInstance();
    private final EventBus eventBus = new EventBusProvider().getEventBus();
    private final DialogController dialogs = new DialogController();
    private SavedPaymentMethodsView savedPage;
    private PaymentMethodListView bankTransferPage;
    /**
     * Always either savedPage or bankTransferPage; it receives the start and stop calls tied to
     * the activity's lifecycle.
     */
    private BasePaymentView currentPage;
    private NewTokenStore tokenStore;
    /**
     * The method the open delete dialog will remove; it stays set from the remove event until the
     * positive button is pressed, and it survives recreation through the saved state.
     */
    private PaymentMethod2 methodToDelete;
    /**
     * Set by onActivityResult and used up in onResume, which Android calls after onActivityResult,
     * so the login event is posted only once the page has started and the activity is registered
     * again.
     */
    private boolean loggedIn;

    public static void start(Context context) {
        context.startActivity(new Intent(context, PaymentMethodListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Secure window flags are applied before any content is set.
        new WindowFlags().applySecureFlags(getWindow());
        setTitle(translation.translate(TranslationKey.SELECT_PAYMENT_METHOD));
        // The card store, the token store and the view context all read the same private
        // preferences file.
        SharedPreferences preferences = getSharedPreferences("payu_sdk_preferences", MODE_PRIVATE);
        CardStore cardStore = new CardStore(preferences);
        CardMapper cardMapper = new CardMapper();
        // Kept in a field because forgetBankTransfer edits its token list long after onCreate
        // returns.
        tokenStore = new NewTokenStore(preferences, new AuthorizationTokenStore());
        PaymentMethodMapper mapper = new PaymentMethodDescriptionMapper(new PaymentMethodEncoder());
        EnvironmentHolder environment = new EnvironmentHolder(new RestEnvironmentResolver(new EnvironmentClassPathScanner(getApplicationInfo()))
                .get(ConfigurationDataProviderHolder.getInstance(this).getEnvironment()));
        PaymentParams paymentParams = new PaymentParams();
        DataEncoder encoder = new DataEncoder();
        ViewContext viewContext = new ViewContext(preferences, new KeyguardChecker(this, LocalKeystoreClient.create()),
                new KeystoreKeyProvider(LocalKeystoreClient.create()), new EncryptionAlgorithm(new AuthorizationTokenStore(), encoder), encoder);
        // The first handler deletes the method on the payment server and the second forgets it on
        // the device; MethodRouter decides which one handles a given method.
        MethodRouter methodRouter = new MethodRouter(paymentParams, new MethodRouter.Handler() {
            @Override
            public void handle(PaymentMethod2 method) {
                // send only queues the request on the service's single worker thread, so this
                // handler returns at once.
                PaymentEntrypointService.send(PaymentMethodListActivity.this, new DeletePaymentMethodRequest(method.getValue()));
            }
        }, new MethodRouter.Handler() {
            @Override
            public void handle(PaymentMethod2 method) {
                forgetBankTransfer(method);
            }
        });
        // Only the saved page gets the router and a TokenFilter over the token store, while the
        // bank transfer page gets the token store itself.
        savedPage = new SavedPaymentMethodsView(this, eventBus, Picasso.get(), cardMapper, mapper, paymentParams, environment, cardStore,
                viewContext, methodRouter, new TokenFilter(tokenStore, cardMapper));
        bankTransferPage = new PaymentMethodListView(this, eventBus, Picasso.get(), cardMapper, mapper, environment, cardStore, tokenStore,
                viewContext);
        // Registers this activity so DialogController calls onDialogPositiveButtonPress when the
        // confirm button is pressed.
        dialogs.positiveListener = this;
        // Starts on the saved page; a restored state may switch it to the bank transfer page
        // below.
        currentPage = savedPage;
        if (savedInstanceState != null) {
            // Only the saved page's state is restored, because onSaveInstanceState never saves the
            // bank transfer page.
            if (savedInstanceState.getBundle(STATE_SAVED_PAGE) != null) {
                savedPage.restore(savedInstanceState.getBundle(STATE_SAVED_PAGE));
            }
            // getBoolean returns false when the key is missing, so a fresh bundle keeps the saved
            // page.
            if (savedInstanceState.getBoolean(STATE_BANK_TRANSFER)) {
                currentPage = bankTransferPage;
            }
            // Null when no deletion was pending, so a restored dialog's positive button then does
            // nothing.
            methodToDelete = (PaymentMethod2) savedInstanceState.getSerializable(STATE_METHOD_TO_DELETE);
        }
        // The page is only set as content here; it is started in onResume.
        setContentView(currentPage);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration covers only the time the activity is resumed, so it does not handle events
        // while paused.
        eventBus.register(this, false, 0);
        // Started after registering, so events the page posts on starting can already reach this
        // activity.
        currentPage.start();
        if (loggedIn) {
            loggedIn = false;
            eventBus.post(new PayuAccountLoginEvent());
        }
    }

    @Override
    protected void onPause() {
        // Reverses onResume in the opposite order: stop the page first, then unregister.
        currentPage.stop();
        eventBus.unregister(this);
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The saved page's state is always stored, even while the bank transfer page is showing,
        // because back returns to it.
        outState.putBundle(STATE_SAVED_PAGE, savedPage.save());
        outState.putBoolean(STATE_BANK_TRANSFER, currentPage == bankTransferPage);
        outState.putSerializable(STATE_METHOD_TO_DELETE, methodToDelete);
    }

    @Override
    public void onBackPressed() {
        // On the bank transfer page, back swaps in the saved page; only on the saved page does
        // back close the screen.
        if (currentPage == bankTransferPage) {
            showPage(savedPage);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * A card added here is already the selected method; a login lists the account's cards.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other result codes, such as a canceled new-card screen, change nothing here.
        if (requestCode == REQUEST_NEW_CARD && resultCode == NewCardActivity.RESULT_CODE_CARD_SAVED) {
            // Posted through EventNotifier so it reaches the merchant's subscribers; this screen
            // stays open.
            new EventNotifier(eventBus).post(new SelectedPaymentMethodChangedEvent());
        } else if (requestCode == REQUEST_LOGIN && resultCode == RESULT_LOGGED_IN) {
            // Nothing is posted yet; onResume posts the login event once the activity is
            // registered again.
            loggedIn = true;
        }
    }

    public void onPaymentProcessEventMainThread(NewCardEvent event) {
        // Started for a result, so the outcome comes back to onActivityResult with
        // REQUEST_NEW_CARD.
        NewCardActivity.start(this, REQUEST_NEW_CARD);
    }

    public void onPaymentProcessEventMainThread(LoginRequestEvent event) {
        LoginActivity.start(this, REQUEST_LOGIN);
    }

    public void onPaymentProcessEventMainThread(BankTransferEvent event) {
        // Swaps the page within this same activity instead of starting a new screen.
        showPage(bankTransferPage);
    }

    /**
     * A chosen method was saved as the selected one.
     */
    public void onPaymentProcessEventMainThread(NoopCallback event) {
        finish();
    }

    public void onPaymentProcessEventMainThread(RemovePaymentMethodEvent event) {
        // Stored before the dialog opens so the confirm handler knows which method to remove;
        // Cancel leaves it set until the next remove event replaces it.
        methodToDelete = event.item.paymentMethod;
        DialogController.show(this, new DialogController.Builder()
                .setTitle(translation.translate(TranslationKey.DELETE))
                .setMessage(event.item.paymentMethod.getDescription(new PaymentMethodDescriptionMapper(new PaymentMethodEncoder())).getDisplayName())
                .setPositiveButton(translation.translate(TranslationKey.DELETE))
                .setNeutralButton(translation.translate(TranslationKey.CANCEL))
                .setDialogId(DIALOG_DELETE));
    }

    @Override
    public void onDialogPositiveButtonPress(DialogController.DialogHost host, int dialogId) {
        // Clearing the field after the first press means a second confirmation posts nothing.
        if (dialogId == DIALOG_DELETE && methodToDelete != null) {
            // The request is posted to the bus instead of being carried out here.
            eventBus.post(new RemovePaymentMethodRequestEvent(methodToDelete));
            methodToDelete = null;
        }
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        // Dialog ids DialogController does not recognise go to the default Activity handling.
        return DialogController.canHandle(id) ? dialogs.createDialog(this, id, args) : super.onCreateDialog(id, args);
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
        super.onPrepareDialog(id, dialog, args);
        dialogs.prepareDialog(id, dialog, args);
    }

    @Override
    protected void onDestroy() {
        // The controller's dialogs are dismissed before the activity is torn down.
        DialogController.dismiss(this);
        super.onDestroy();
    }

    /**
     * Always called while the activity is resumed, so the new page is started straight away, after
     * the old one is hidden and stopped.
     */
    private void showPage(BasePaymentView page) {
        currentPage.onHidden();
        currentPage.stop();
        currentPage = page;
        setContentView(page);
        page.start();
    }

    /**
     * A bank transfer is kept on the device only: it is forgotten there.
     */
    private void forgetBankTransfer(PaymentMethod2 method) {
        // Copied into a new list that this method owns, then written back whole after the removal.
        List<String> tokens = new ArrayList<String>(tokenStore.getTokens());
        // List.remove(Object) drops only the first equal token and does nothing when there is
        // none, so with tokens [a, b, a] and a mapped value of a, the result is [b, a].
        tokens.remove(CardMapper.map(method.getValue()));
        tokenStore.setTokens(tokens);
        // Posted right away because no server request is involved in this path.
        eventBus.post(new DeletePaymentMethodSucceededEvent());
    }
}
