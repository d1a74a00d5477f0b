/*
 * The Builder collects notices and an option, and build formats them into one text and wraps it in
 * an AlertDialog with a translated title and an OK button; show displays that prebuilt dialog.
 * Each call to build formats the text anew and creates a new dialog.
 */
package com.payu.android.sdk.internal;

import android.app.AlertDialog;
import android.content.Context;

import com.payu.android.sdk.internal.translation.TranslationFactory;
import com.payu.android.sdk.internal.translation.TranslationKey;
import com.payu.android.sdk.internal.widget.license.model.Notice;
import com.payu.android.sdk.internal.widget.license.model.Notices;

/**
 * Lists the notices (library, home page, copyright holder, licence) in a dialog.
 */
public final class LicenseDialog {

    private final AlertDialog dialog;

    /**
     * Private, so a LicenseDialog comes only from Builder.build.
     */
    private LicenseDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    public static final class Builder {

        private final Context context;
        private Notices notices = new Notices();
        private boolean includeOwnLicense;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setNotices(Notices notices) {
            this.notices = notices;
            return this;
        }

        /**
         * Also lists the licence of this dialog's own code.
         */
        public Builder setIncludeOwnLicense(boolean includeOwnLicense) {
            this.includeOwnLicense = includeOwnLicense;
            return this;
        }

        public LicenseDialog build() {
            StringBuilder text = new StringBuilder();
            for (Notice notice : notices.notices) {
                text.append(notice.name).append('\n').append(notice.url).append('\n')
                        .append("Copyright ").append(notice.copyright).append('\n').append(notice.license).append("\n\n");
            }
            if (includeOwnLicense) {
                // append(Object) adds the DefaultLicense's toString text under this class's fully
                // qualified name.
                text.append(LicenseDialog.class.getName()).append('\n').append(new DefaultLicense());
            }
            // trim drops the blank line left after the last notice. The OK button has no listener,
            // so a press only closes the dialog.
            return new LicenseDialog(new AlertDialog.Builder(context)
                    .setTitle(TranslationFactory.getInstance().translate(TranslationKey.LICENSES))
                    .setMessage(text.toString().trim())
                    .setPositiveButton(android.R.string.ok, null)
                    .create());
        }
    }
}
