package com.payu.android.sdk.payment.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.payu.android.sdk.internal.CardMapper;
import com.payu.android.sdk.internal.CardStore;
import com.payu.android.sdk.internal.DeletePaymentMethodFailedEvent;
import com.payu.android.sdk.internal.DeletePaymentMethodSucceededEvent;
import com.payu.android.sdk.internal.DialogController;
import com.payu.android.sdk.internal.EventBus;
import com.payu.android.sdk.internal.EventBusProvider;
import com.payu.android.sdk.internal.EventNotifier;
import com.payu.android.sdk.internal.FetchFailedEvent;
import com.payu.android.sdk.internal.FetchSucceededEvent;
import com.payu.android.sdk.internal.Maybe;
import com.payu.android.sdk.internal.PaymentMethod2;
import com.payu.android.sdk.internal.PaymentMethodDescriptionMapper;
import com.payu.android.sdk.internal.PaymentMethodEncoder;
import com.payu.android.sdk.internal.TokenStore.UserType;
import com.payu.android.sdk.internal.ViewContext;
import com.payu.android.sdk.internal.WindowFlags;
import com.payu.android.sdk.internal.rest.request.payment.method.DeletePaymentMethodRequest;
import com.payu.android.sdk.internal.rest.request.payment.method.RetrievePaymentMethodsRequest;
import com.payu.android.sdk.internal.translation.Translation;
import com.payu.android.sdk.internal.translation.TranslationFactory;
import com.payu.android.sdk.internal.translation.TranslationKey;
import com.payu.android.sdk.payment.event.SelectedPaymentMethodChangedEvent;
import com.payu.android.sdk.payment.model.PaymentMethodDescription;
import com.payu.android.sdk.payment.service.PaymentEntrypointService;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the user's saved payment methods. A tap selects one for the next payments, a long tap asks
 * to delete it; a new card or the methods of the user's PayU account can be added.
 */
public class PaymentMethodListActivity extends Activity implements DialogController.PositiveButtonListener {

    private static final int REQUEST_NEW_CARD = 1;
    private static final int REQUEST_LOGIN = 2;
    private static final int DIALOG_DELETE = 2;

    private final Translation translation = TranslationFactory.getInstance();
    private final EventBus eventBus = new EventBusProvider().getEventBus();
    private final List<PaymentMethod2> methods = new ArrayList<PaymentMethod2>();
    private final PaymentMethodDescriptionMapper descriptionMapper = new PaymentMethodDescriptionMapper(new PaymentMethodEncoder());
    private final DialogController dialogs = new DialogController();
    private CardStore cardStore;
    private ArrayAdapter<String> adapter;
    private TextView errorView;
    private Button loginButton;
    private PaymentMethod2 methodToDelete;

    public static void start(Context context) {
        context.startActivity(new Intent(context, PaymentMethodListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new WindowFlags().applySecureFlags(getWindow());
        setTitle(translation.translate(TranslationKey.SELECT_PAYMENT_METHOD));
        setContentView(R.layout.payu_payment_method_list);
        cardStore = new CardStore(getSharedPreferences("payu_sdk_preferences", MODE_PRIVATE));
        dialogs.positiveListener = this;
        errorView = (TextView) findViewById(R.id.payu_method_list_error);
        errorView.setText(translation.translate(TranslationKey.CONNECTION_ERROR_TRY_AGAIN_LATER));
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        ListView list = (ListView) findViewById(R.id.payu_method_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                select(methods.get(position).getValue());
            }
        });
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                methodToDelete = methods.get(position);
                DialogController.show(PaymentMethodListActivity.this, new DialogController.Builder()
                        .setTitle(translation.translate(TranslationKey.DELETE))
                        .setMessage(adapter.getItem(position))
                        .setPositiveButton(translation.translate(TranslationKey.DELETE))
                        .setNeutralButton(translation.translate(TranslationKey.CANCEL))
                        .setDialogId(DIALOG_DELETE));
                return true;
            }
        });
        Button newCardButton = (Button) findViewById(R.id.payu_button_new_card);
        newCardButton.setText(translation.translate(TranslationKey.NEW_CARD));
        newCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewCardActivity.start(PaymentMethodListActivity.this, REQUEST_NEW_CARD);
            }
        });
        loginButton = (Button) findViewById(R.id.payu_button_login);
        loginButton.setText(translation.translate(TranslationKey.ADD_CARDS_FROM_PAYU));
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoginActivity.start(PaymentMethodListActivity.this, REQUEST_LOGIN);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        eventBus.register(this, false, 0);
        loginButton.setVisibility(ViewContext.getUserStore().contains(UserType.PAYU_USER) ? View.GONE : View.VISIBLE);
        PaymentEntrypointService.send(this, new RetrievePaymentMethodsRequest());
    }

    @Override
    protected void onPause() {
        eventBus.unregister(this);
        super.onPause();
    }

    /**
     * A card added here is already the selected method.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_NEW_CARD && resultCode == NewCardActivity.RESULT_CODE_CARD_SAVED) {
            new EventNotifier(eventBus).post(new SelectedPaymentMethodChangedEvent());
        }
    }

    public void onPaymentProcessEventMainThread(FetchSucceededEvent event) {
        errorView.setVisibility(View.GONE);
        methods.clear();
        methods.addAll(event.paymentMethods);
        Maybe<String> selected = cardStore.getLastUsedToken();
        adapter.clear();
        for (PaymentMethod2 method : methods) {
            PaymentMethodDescription description = (PaymentMethodDescription) method.accept(descriptionMapper);
            boolean isSelected = selected.isPresent() && selected.get().equals(CardMapper.map(method.getValue()));
            adapter.add(isSelected ? description.getDisplayName() + " \u2013 "
                    + translation.translate(TranslationKey.PAYMENT_METHOD_SELECTED) : description.getDisplayName());
        }
    }

    public void onPaymentProcessEventMainThread(FetchFailedEvent event) {
        errorView.setVisibility(View.VISIBLE);
    }

    public void onPaymentProcessEventMainThread(DeletePaymentMethodSucceededEvent event) {
        PaymentEntrypointService.send(this, new RetrievePaymentMethodsRequest());
    }

    public void onPaymentProcessEventMainThread(DeletePaymentMethodFailedEvent event) {
        Toast.makeText(this, translation.translate(TranslationKey.PAYMENT_METHOD_REMOVAL_FAILED), Toast.LENGTH_SHORT).show();
        PaymentEntrypointService.send(this, new RetrievePaymentMethodsRequest());
    }

    @Override
    public void onDialogPositiveButtonPress(DialogController.DialogHost host, int dialogId) {
        if (dialogId == DIALOG_DELETE && methodToDelete != null) {
            PaymentEntrypointService.send(this, new DeletePaymentMethodRequest(methodToDelete.getValue()));
            methodToDelete = null;
        }
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        return DialogController.canHandle(id) ? dialogs.createDialog(this, id, args) : super.onCreateDialog(id, args);
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
        super.onPrepareDialog(id, dialog, args);
        dialogs.prepareDialog(id, dialog, args);
    }

    @Override
    protected void onDestroy() {
        DialogController.dismiss(this);
        super.onDestroy();
    }

    private void select(String token) {
        cardStore.saveLastUsedToken(CardMapper.map(token));
        new EventNotifier(eventBus).post(new SelectedPaymentMethodChangedEvent());
        finish();
    }
}
