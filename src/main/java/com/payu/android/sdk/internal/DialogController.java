/*
 * Routes SDK dialogs through Activity.showDialog. A Builder packs the id, texts and button labels
 * into a Bundle, and show records the id in a static set and hands the Bundle to the activity. The
 * activity's onCreateDialog and onPrepareDialog then call createDialog and prepareDialog for ids
 * that canHandle accepts. createDialog turns the Bundle into a ProgressDialog or an AlertDialog
 * whose button and cancel callbacks read the public listener fields at press time. dismiss removes
 * every recorded id from the activity.
 */
package com.payu.android.sdk.internal;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Shows the SDK's alert and progress dialogs through the activity's managed dialogs. The activity
 * passes onCreateDialog and onPrepareDialog on, and the button presses come back to the listeners.
 */
public final class DialogController {

    /**
     * Progress dialogs share this id, so a second showProgress while one is managed reuses the
     * same dialog, and prepareDialog swaps its texts.
     */
    private static final int PROGRESS_DIALOG_ID = 1122;
    /**
     * Every Builder starts with this id unless setDialogId changes it, so alerts built without an
     * id share one managed dialog.
     */
    private static final int DEFAULT_DIALOG_ID = 1123;
    /**
     * Static, so the ids are shared by all controllers and activities; the copy-on-write set lets
     * dismiss iterate while another thread shows a dialog. Ids are never removed, so canHandle
     * keeps accepting an id after dismiss.
     */
    private static final Set<Integer> dialogIds = new CopyOnWriteArraySet<Integer>();

    /**
     * The three listener fields are read when a button is pressed, not when the dialog is built,
     * so a listener set after createDialog still receives the press; a null listener means the
     * press is ignored.
     */
    public PositiveButtonListener positiveListener;
    public NeutralButtonListener neutralListener;
    public CancelListener cancelListener;

    /**
     * The progress flag makes createDialog build a ProgressDialog, and cancelable decides whether
     * Back closes it.
     */
    public static void showProgress(Activity activity, String title, String message, boolean cancelable) {
        Builder builder = new Builder().setTitle(title).setMessage(message).setDialogId(PROGRESS_DIALOG_ID);
        builder.args.putBoolean("progress", true);
        builder.args.putBoolean("cancelable", cancelable);
        show(activity, builder);
    }

    public static void show(Activity activity, Builder builder) {
        int id = builder.args.getInt("id");
        dialogIds.add(id);
        activity.showDialog(id, builder.args);
    }

    public static boolean canHandle(int id) {
        return dialogIds.contains(id);
    }

    /**
     * Removing rather than dismissing makes the activity build the dialog afresh on the next
     * showDialog with that id, so new button labels take effect.
     */
    public static void dismiss(Activity activity) {
        for (Integer id : dialogIds) {
            activity.removeDialog(id);
        }
    }

    public Dialog createDialog(Activity activity, final int id, Bundle args) {
        final DialogHost host = new DialogHost(activity);
        // A progress dialog gets no title or message here; prepareDialog, which the activity calls
        // after creation, sets both because ProgressDialog extends AlertDialog.
        if (args.getBoolean("progress")) {
            ProgressDialog dialog = new ProgressDialog(activity);
            dialog.setIndeterminate(true);
            dialog.setCancelable(args.getBoolean("cancelable"));
            return dialog;
        }
        // The title and message set here are replaced by prepareDialog on each showing. Buttons
        // are set only here, so a reused dialog keeps the buttons of its first creation.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(args.getString("title"))
                .setMessage(args.getCharSequence("message"))
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (cancelListener != null) {
                            cancelListener.onDialogCancel(host, id);
                        }
                    }
                });
        // A button appears only when the Builder set its label.
        if (args.containsKey("positive")) {
            builder.setPositiveButton(args.getString("positive"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (positiveListener != null) {
                        positiveListener.onDialogPositiveButtonPress(host, id);
                    }
                }
            });
        }
        if (args.containsKey("neutral")) {
            builder.setNeutralButton(args.getString("neutral"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (neutralListener != null) {
                        neutralListener.onDialogNeutralButtonPress(host, id);
                    }
                }
            });
        }
        return builder.create();
    }

    /**
     * A dialog shown again under the same id takes the new texts.
     */
    public void prepareDialog(int id, Dialog dialog, Bundle args) {
        // A null Bundle leaves the title and message as they were.
        if (args != null) {
            dialog.setTitle(args.getString("title"));
            if (dialog instanceof AlertDialog) {
                ((AlertDialog) dialog).setMessage(args.getCharSequence("message"));
            }
        }
    }

    public static final class Builder {

        final Bundle args = new Bundle();

        public Builder() {
            args.putInt("id", DEFAULT_DIALOG_ID);
        }

        public Builder setTitle(String title) {
            args.putString("title", title);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            args.putCharSequence("message", message);
            return this;
        }

        public Builder setPositiveButton(String text) {
            args.putString("positive", text);
            return this;
        }

        public Builder setNeutralButton(String text) {
            args.putString("neutral", text);
            return this;
        }

        public Builder setDialogId(int id) {
            args.putInt("id", id);
            return this;
        }
    }

    /**
     * The activity that showed the dialog.
     */
    public static final class DialogHost {
        public final Activity activity;

        DialogHost(Activity activity) {
            this.activity = activity;
        }
    }

    public interface PositiveButtonListener {
        void onDialogPositiveButtonPress(DialogHost host, int dialogId);
    }

    public interface NeutralButtonListener {
        void onDialogNeutralButtonPress(DialogHost host, int dialogId);
    }

    public interface CancelListener {
        void onDialogCancel(DialogHost host, int dialogId);
    }
}
