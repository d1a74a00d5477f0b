/*
 * Builds the support and information screen. buildLayout stacks a logo, the publisher and company
 * name, the app version, and three full-width rows for licenses, feedback email and customer
 * service inside a container. Each view is placed below the previous one and the rows are
 * separated by thin lines; the container goes into a SupportFooter that is added to this view. The
 * rows are then found by id and wired: the email and phone rows are hidden when their translated
 * text is blank and otherwise made clickable, and the licenses row is always clickable. Taps start
 * a send or dial intent built from SupportContact, with a translated toast when no app can handle
 * it, or open a license dialog.
 */
package com.payu.android.sdk.internal;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.payu.android.sdk.internal.translation.Translation;
import com.payu.android.sdk.internal.translation.TranslationFactory;
import com.payu.android.sdk.internal.translation.TranslationKey;
import com.payu.android.sdk.internal.widget.license.model.Notice;
import com.payu.android.sdk.internal.widget.license.model.Notices;
import com.squareup.picasso.Picasso;

public final class SupportInfoView extends BaseView {

    final Translation translation = TranslationFactory.getInstance();
    private final Picasso picasso;
    private final EnvironmentHolder resourceProvider;
    final SupportContact support;
    private final SupportCallbacks callbacks;

    public SupportInfoView(Context context, EnvironmentHolder resourceProvider, Picasso picasso, SupportContact support, SupportCallbacks callbacks) {
        super(context);
        this.picasso = picasso;
        this.resourceProvider = resourceProvider;
        this.support = support;
        this.callbacks = callbacks;
    }

    @Override
    protected final Maybe<String> getTitle() {
        return Maybe.ofNullable(translation.translate(TranslationKey.INFORMATIONS));
    }

    private void makeClickable(View view) {
        // Reads the list selector from the theme's list view style, so these rows get the same
        // pressed highlight as list items.
        final TypedArray listAttrs = view.getContext().obtainStyledAttributes(
                null, new int[]{android.R.attr.listSelector}, android.R.attr.listViewStyle, 0
        );
        // Falls back to 0 when the theme defines no selector, and setBackgroundResource(0) then
        // leaves the row without a background.
        final int backgroundResId = listAttrs.getResourceId(0, 0);
        // The TypedArray is recycled right after the single read, as obtainStyledAttributes
        // requires.
        listAttrs.recycle();
        view.setBackgroundResource(backgroundResId);
        // Padding is set after the background because setting a background can replace the view's
        // padding with the drawable's own.
        view.setPadding(UiDimension.MARGIN_MEDIUM.getPx(getContext()), 0, 0, 0);
    }

    private boolean isTranslationBlank(TranslationKey key) {
        // Whitespace-only text counts as blank; for example "  " trims to empty.
        return translation.translate(key).trim().isEmpty();
    }

    private void callSupport() {
        try {
            Context context = getContext();
            // ACTION_DIAL only opens the dialer with the number filled in, and the user still
            // places the call.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            // The number comes from SupportContact, while the row's visibility depends on the
            // SUPPORT_PHONE_NUMBER translation.
            intent.setData(Uri.parse("tel:" + support.phoneNumber));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Reached when no installed app handles the dial intent; a long translated toast is
            // shown in place of the exception startActivity throws.
            Toast.makeText(getContext(), translation.translate(TranslationKey.SUPPORT_CALLING_NOT_SUPPORTED), Toast.LENGTH_LONG).show();
        }
    }

    private void showLicenses() {
        // A new dialog is built on every tap. It lists twelve bundled libraries, each with a
        // default license, and has setIncludeOwnLicense turned on.
        LicenseDialog.Builder dialogBuilder = new LicenseDialog.Builder(getContext());
        Notices notices = new Notices();

        notices.addNotice(new Notice(
                "Android Support v4",
                "http://developer.google.com",
                "The Android Open Source Project",
                new DefaultLicense()));

        notices.addNotice(new Notice(
                "Google Gson",
                "https://code.google.com/p/google-gson/",
                "Google",
                new DefaultLicense()));

        notices.addNotice(new Notice(
                "Google Guava",
                "https://code.google.com/p/guava-libraries/",
                "Google",
                new DefaultLicense()));

        notices.addNotice(new Notice(
                "Picasso",
                "https://github.com/square/picasso",
                "Square",
                new DefaultLicense()));

        notices.addNotice(new Notice(
                "Retrofit",
                "https://github.com/square/retrofit/",
                "Square",
                new DefaultLicense()));

        notices.addNotice(new Notice(
                "Retrofit Mock",
                "https://github.com/square/retrofit/",
                "Square",
                new DefaultLicense()));

        notices.addNotice(new Notice(
                "JetBrains Annotations",
                "http://www.jetbrains.org/",
                "JetBrains",
                new DefaultLicense()));

        notices.addNotice(new Notice(
                "Greenrobot Eventbus",
                "https://github.com/greenrobot/EventBus",
                "Greenrobot",
                new DefaultLicense()));

        notices.addNotice(new Notice(
                "Swipe Undo",
                "https://github.com/jnovak/ListViewAnimations",
                "Jan Novak",
                new DefaultLicense()));

        notices.addNotice(new Notice(
                "Dagger 2",
                "https://github.com/google/dagger",
                "Google",
                new DefaultLicense()));

        notices.addNotice(new Notice(
                "com.payu.android.sdk.shade.javax.inject",
                "http://code.google.com/p/atinject/",
                "Community",
                new DefaultLicense()));

        notices.addNotice(new Notice(
                "OkHttp",
                "https://github.com/square/okhttp",
                "Square",
                new DefaultLicense()));

        dialogBuilder.setNotices(notices);
        dialogBuilder.setIncludeOwnLicense(true);
        dialogBuilder.build().show();
    }

    private void sendEmail() {
        try {
            Context context = getContext();
            // Recipient and subject are added as extras from SupportContact, and the
            // message/rfc822 type limits the choice to apps that handle email.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setData(Uri.parse("mailto:" + support.email));
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{support.email});
            intent.putExtra(Intent.EXTRA_SUBJECT, support.emailSubject);
            intent.setType("message/rfc822");
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Same fallback as dialing, but with the SUPPORT_WEB_NOT_SUPPORTED message.
            Toast.makeText(getContext(), translation.translate(TranslationKey.SUPPORT_WEB_NOT_SUPPORTED), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected final void buildLayout() {
        // Light grey background, with equal left and right padding of MARGIN_BIG around the
        // content.
        int backgroundGrey = 0xFFF7F7F7;
        setBackgroundColor(backgroundGrey);

        int margin = UiDimension.MARGIN_BIG.getPx(getContext());

        ImageView logo = new ImageView(getContext());
        // The logo view is placed empty with a fixed height and filled by Picasso once the layout
        // is built.
        logo.setScaleType(ImageView.ScaleType.FIT_CENTER);

        setPadding(margin, 0, margin, 0);

        RelativeLayout container = new RelativeLayout(getContext());

        // Each view after the logo is placed BELOW the previous one, so inserting a row in the
        // middle shifts everything after it. The lookups further down depend on the ids given here
        // to the version, licenses, email and phone rows.
        new LayoutBuilder(getContext(), container)

                .addExistingView(logo, RelativeLayout.LayoutParams.MATCH_PARENT, UiDimension.PAYU_LOGO_HEIGHT.getPx(getContext()))
                .addRule(RelativeLayout.CENTER_HORIZONTAL)

                .setTopMargin(UiDimension.MARGIN_XXBIG)
                .build()

                .addTextView(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
                .addRuleRelativeToLast(RelativeLayout.BELOW)
                .setTopMargin(UiDimension.MARGIN_XXBIG)
                .setLeftMargin(UiDimension.MARGIN_MEDIUM)
                .setText(translation.translate(TranslationKey.PUBLISHER))
                .setTextColor(0xFF94969B)
                .build()

                .addTextView(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
                .addRuleRelativeToLast(RelativeLayout.BELOW)
                .setLeftMargin(UiDimension.MARGIN_MEDIUM)
                .setText(translation.translate(TranslationKey.PAYU_COMPANY_NAME))
                .setTextColor(0xCC000000)
                .build()

                .addSpacer(RelativeLayout.LayoutParams.MATCH_PARENT, UiDimension.THIN_SEPARATOR_HEIGHT.getPx(getContext()))
                .setTopMargin(UiDimension.MARGIN_MEDIUM)
                .setBottomMargin(UiDimension.MARGIN_MEDIUM)
                .setBackgroundColor(0xFFD4D4D4)
                .addRuleRelativeToLast(RelativeLayout.BELOW)
                .build()

                .addTextView(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
                .addRuleRelativeToLast(RelativeLayout.BELOW)
                .setLeftMargin(UiDimension.MARGIN_MEDIUM)
                .setText(translation.translate(TranslationKey.APPLICATION_VERSION))
                .setTextColor(0xFF94969B)
                .build()

                .addTextView(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
                .addRuleRelativeToLast(RelativeLayout.BELOW)
                .setId(R.id.support_info_app_version)
                .setLeftMargin(UiDimension.MARGIN_MEDIUM)
                .setTextColor(0xCC000000)
                .build()

                .addSpacer(RelativeLayout.LayoutParams.MATCH_PARENT, UiDimension.THIN_SEPARATOR_HEIGHT.getPx(getContext()))
                .setTopMargin(UiDimension.MARGIN_MEDIUM)
                .setBackgroundColor(0xFFD4D4D4)
                .addRuleRelativeToLast(RelativeLayout.BELOW)
                .build()

                .addTextView(RelativeLayout.LayoutParams.MATCH_PARENT, UiDimension.EDIT_TEXT_HEIGHT.getPx(getContext()))
                .setGravity(Gravity.CENTER_VERTICAL)
                .addRuleRelativeToLast(RelativeLayout.BELOW)
                .setText(translation.translate(TranslationKey.LICENSES))
                .setId(R.id.support_info_app_licenses)
                .setTextColor(0xCC000000)
                .build()

                .addSpacer(RelativeLayout.LayoutParams.MATCH_PARENT, UiDimension.THIN_SEPARATOR_HEIGHT.getPx(getContext()))
                .setBackgroundColor(0xFFD4D4D4)
                .addRuleRelativeToLast(RelativeLayout.BELOW)
                .build()

                .addTextView(RelativeLayout.LayoutParams.MATCH_PARENT, UiDimension.EDIT_TEXT_HEIGHT.getPx(getContext()))
                .setGravity(Gravity.CENTER_VERTICAL)
                .addRuleRelativeToLast(RelativeLayout.BELOW)
                .setText(translation.translate(TranslationKey.SEND_OPINION))
                .setId(R.id.support_info_support_email)
                .setTextColor(0xCC000000)
                .build()

                .addSpacer(RelativeLayout.LayoutParams.MATCH_PARENT, UiDimension.THIN_SEPARATOR_HEIGHT.getPx(getContext()))
                .setBackgroundColor(0xFFD4D4D4)
                .addRuleRelativeToLast(RelativeLayout.BELOW)
                .build()

                .addTextView(RelativeLayout.LayoutParams.MATCH_PARENT, UiDimension.EDIT_TEXT_HEIGHT.getPx(getContext()))
                .setGravity(Gravity.CENTER_VERTICAL)
                .addRuleRelativeToLast(RelativeLayout.BELOW)
                .setText(translation.translate(TranslationKey.CUSTOMER_SERVICE))
                .setId(R.id.support_info_support_phone_number)
                .setTextColor(0xCC000000)
                .build()

                .addSpacer(RelativeLayout.LayoutParams.MATCH_PARENT, UiDimension.THIN_SEPARATOR_HEIGHT.getPx(getContext()))
                .setBackgroundColor(0xFFD4D4D4)
                .addRuleRelativeToLast(RelativeLayout.BELOW)
                .build()
        ;

        // This must run before any findViewById call, because those lookups search only views
        // already attached under this view and would otherwise return null.
        addView(new SupportFooter(getContext(), container));

        // Starts the logo download; the next line then fills the version row, found by its id,
        // with a fixed string.
        picasso.load(resourceProvider.getResourceUrl(ResourcePath.PAYU_LOGO.getPath())).into(logo);

        ((TextView) findViewById(R.id.support_info_app_version)).setText("1.8.3");

        View supportEmail = findViewById(R.id.support_info_support_email);
        // A blank SUPPORT_EMAIL translation hides the row with GONE, so it takes no space; the
        // address itself comes from SupportContact.
        if (isTranslationBlank(TranslationKey.SUPPORT_EMAIL)) {
            supportEmail.setVisibility(View.GONE);
        } else {
            makeClickable(supportEmail);
            supportEmail.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendEmail();
                }
            });
        }

        View supportPhoneNumber = findViewById(R.id.support_info_support_phone_number);
        // The phone row follows the same rule, keyed on SUPPORT_PHONE_NUMBER.
        if (isTranslationBlank(TranslationKey.SUPPORT_PHONE_NUMBER)) {
            supportPhoneNumber.setVisibility(View.GONE);
        } else {
            makeClickable(supportPhoneNumber);
            supportPhoneNumber.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    callSupport();
                }
            });
        }

        View licenses = findViewById(R.id.support_info_app_licenses);
        // The licenses row has no visibility check and is always clickable.
        makeClickable(licenses);
        licenses.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showLicenses();
            }
        });
    }
}
