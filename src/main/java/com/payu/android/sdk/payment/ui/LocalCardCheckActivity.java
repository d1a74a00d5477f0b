/*
 * Decides on launch whether a locally stored card must be dealt with before a payment method is
 * chosen. With no stored card, it finishes and opens PaymentMethodListActivity at once, without
 * showing anything. Otherwise it applies the theme and shows a change-card dialog. The positive
 * button clears the local cards and continues to the list. The neutral button or dismissing the
 * dialog just closes the activity. The card store is built over the shared serializer and an
 * EventNotifier on the bus.
 */
package com.payu.android.sdk.payment.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.payu.android.sdk.internal.DialogController;
import com.payu.android.sdk.internal.EventBus;
import com.payu.android.sdk.internal.EventBusProvider;
import com.payu.android.sdk.internal.EventNotifier;
import com.payu.android.sdk.internal.LocalCardsStore;
import com.payu.android.sdk.internal.MemoryPreferences;
import com.payu.android.sdk.internal.SerializerHolder;
import com.payu.android.sdk.internal.ThemeProvider;
import com.payu.android.sdk.internal.WindowFlags;
import com.payu.android.sdk.internal.translation.Translation;
import com.payu.android.sdk.internal.translation.TranslationFactory;
import com.payu.android.sdk.internal.translation.TranslationKey;

/***
 * Check if there is a locally stored card that should be removed before proceeding with the
 * next step. If not, skip this activity and start the PaymentMethodListActivity.
 */
public class LocalCardCheckActivity extends Activity {

    private final Translation translation = TranslationFactory.getInstance();
    private DialogController dialogs;
    private LocalCardsStore cardStorage;

    public static void start(Context context) {
        Intent stepIntent = new Intent(context, LocalCardCheckActivity.class);
        context.startActivity(stepIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new WindowFlags().applySecureFlags(getWindow());
        MemoryPreferences serializer = SerializerHolder.InstanceHolder.getInstance();
        // Reading the static field loads EventNotifier; the value is not used.
        Object notifierDefault = EventNotifier.DEFAULT;
        EventBus eventBus = new EventBusProvider().getInstance();
        EventNotifier eventNotifier = new EventNotifier(eventBus);
        // The store reads stored cards from the serializer and is given the notifier alongside it.
        cardStorage = new LocalCardsStore(serializer, eventNotifier);
        dialogs = new DialogController();

        // The theme is applied only on the dialog path. The other path finishes without showing
        // any UI.
        if (isLocalCardStored()) {
            setTheme(ThemeProvider.getInstance().getThemeResId());
            showCardChangeDialog();
        } else {
            startPaymentMethodListActivity();
        }
    }

    /**
     * Cleared cards mean the list activity opens with no local card left. The dialog id is ignored
     * because only one dialog is shown here.
     */
    private DialogController.PositiveButtonListener positiveButtonListener =
            new DialogController.PositiveButtonListener() {
                @Override
                public void onDialogPositiveButtonPress(DialogController.DialogHost dialogHost, int dialogId) {
                    cardStorage.clearLocalCards();
                    startPaymentMethodListActivity();
                }
            };

    /**
     * Dismissing the dialog leaves stored cards untouched and goes back without opening the list.
     */
    private DialogController.CancelListener cancelListener = new DialogController.CancelListener() {
        @Override
        public void onDialogCancel(DialogController.DialogHost dialogHost, int dialogId) {
            finish();
        }
    };

    private DialogController.NeutralButtonListener neutralButtonListener = new DialogController.NeutralButtonListener() {
        @Override
        public void onDialogNeutralButtonPress(DialogController.DialogHost dialogHost, int dialogId) {
            finish();
        }
    };

    private void startPaymentMethodListActivity() {
        // finish only schedules closing, so this is still a valid context for starting the list.
        finish();
        PaymentMethodListActivity.start(this);
    }

    private boolean isLocalCardStored() {
        // A card counts as stored when getLocalCards returns a present Maybe.
        return cardStorage.getLocalCards().isPresent();
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        if (DialogController.canHandle(id)) {
            return dialogs.createDialog(this, id, args);
        } else {
            return super.onCreateDialog(id, args);
        }
    }

    @Override
    protected void onDestroy() {
        DialogController.dismiss(this);
        super.onDestroy();
    }

    private void showCardChangeDialog() {
        // The listeners are attached before the dialog is shown. They are not set in onCreate, so
        // the no-card path never uses them.
        dialogs.positiveListener = positiveButtonListener;
        dialogs.cancelListener = cancelListener;
        dialogs.neutralListener = neutralButtonListener;

        DialogController.show(this,
                new DialogController.Builder()
                        .setTitle(translation.translate(TranslationKey.CHANGE_CARD))
                        .setMessage(translation.translate(TranslationKey.CHANGE_CARD_DIALOG_MESSAGE))
                        .setNeutralButton(translation.translate(TranslationKey.CANCEL))
                        .setPositiveButton(translation.translate(TranslationKey.CHANGE))
        );
    }
}
