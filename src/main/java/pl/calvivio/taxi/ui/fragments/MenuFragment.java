/*
 * Drives the account menu screen: a header with the avatar, name, company, master-account text and
 * app version, plus buttons that open sub-screens as added fragments. Header and button visibility
 * are drawn from the UserData held in DataCache. If the cache is empty at start, a progress dialog
 * is shown and a UserDataRequest is sent, and the UserData event later closes the dialog and
 * redraws. EventBus subscribers, all run on the main thread, handle avatar uploads, profile edits,
 * dialog results (logout and loyalty-terms acceptance) and the acceptance response. The int status
 * passed to newInstance is kept in the arguments and only handed on to the routes screen.
 */
package pl.calvivio.taxi.ui.fragments;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.support.AppUtils;
import app.support.DebugLog;

import butterknife.BindView;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

import pl.calvivio.taxi.R;
import pl.calvivio.taxi.models.DataCache;
import pl.calvivio.taxi.models.DialogDefinition;
import pl.calvivio.taxi.models.api.LoyaltyProgramAcceptanceRequest;
import pl.calvivio.taxi.models.api.LoyaltyProgramAcceptanceResponse;
import pl.calvivio.taxi.models.api.ServerError;
import pl.calvivio.taxi.models.api.UserAvatarUploadResponse;
import pl.calvivio.taxi.models.api.UserDataEditRequest;
import pl.calvivio.taxi.models.api.UserDataRequest;
import pl.calvivio.taxi.models.data.UserData;
import pl.calvivio.taxi.models.events.DialogActionEvent;
import pl.calvivio.taxi.models.events.LogoutEvent;
import pl.calvivio.taxi.models.events.UserDataChangeEvent;
import pl.calvivio.taxi.ui.dialogs.BaseDialog;
import pl.calvivio.taxi.ui.dialogs.LoyaltyProgramDialog;
import pl.calvivio.taxi.ui.views.AutoResizeTextView;

import androidx.core.content.ContextCompat;

public class MenuFragment extends BaseFragment
{
    /**
     * Tag given to the logout confirmation dialog; the DialogActionEvent subscriber compares
     * against it to tell that dialog's result from other dialogs' results.
     */
    private static final String LOGOUT_TAG = "LogoutTag";

    /**
     * The view fields below are assigned by MenuFragment_ViewBinding and set back to null in its
     * unbind, so they may only be touched while the view is bound.
     */
    @BindView( R.id.menu_user_avatar )
    ImageView userAvatarField;

    @BindView( R.id.menu_user_name )
    AutoResizeTextView userNameField;

    @BindView( R.id.menu_user_company )
    TextView userCompanyField;

    @BindView( R.id.menu_master_description )
    TextView masterDescriptionField;

    @BindView( R.id.menu_master_subtitle )
    TextView masterSubtitleField;

    /**
     * Visibility of the loyalty, emissions and promotions buttons follows flags in UserData and is
     * set by the update helpers below.
     */
    @BindView( R.id.button_loyalty )
    View loyaltyButton;

    @BindView( R.id.button_emissions )
    View emissionsButton;

    @BindView( R.id.button_promotions )
    View promotionsButton;

    @BindView( R.id.label_version )
    TextView versionLabel;

    // ========================================================
    // OTHER METHODS
    // ========================================================

    public static MenuFragment newInstance( int status )
    {
        // The status goes into the arguments Bundle rather than a field, so it survives the
        // fragment being recreated by the system; displayUserRoutes reads it back under the same
        // "status" key.
        MenuFragment fragment = new MenuFragment();

        Bundle bundle = new Bundle();
        bundle.putInt( "status", status );
        fragment.setArguments( bundle );

        return fragment;
    }

    private void updateEmissionsButton( UserData userData )
    {
        // A null userData hides the button with GONE, so it takes no layout space; it is shown
        // only when data exists and the flag is true.
        emissionsButton.setVisibility( userData != null && userData.isEmissionsDataAvailable() ? View.VISIBLE : View.GONE );
    }

    private void updateLoyaltyButton( UserData userData )
    {
        loyaltyButton.setVisibility( userData != null && userData.isLoyaltyProgramEnabled() ? View.VISIBLE : View.GONE );
    }

    private void updateMasterDescription( UserData userData )
    {
        // Null userData counts as not a subaccount, so both master-account views are hidden.
        boolean isSubaccount = userData != null && userData.isSubaccount();
        String masterDescription = userData != null ? userData.getMasterDescription() : null;

        // The subtitle appears for any subaccount, but the description only when its text is also
        // non-empty. For example, a subaccount with an empty description shows the subtitle alone.
        masterSubtitleField.setVisibility( isSubaccount ? View.VISIBLE : View.GONE );
        masterDescriptionField.setVisibility( isSubaccount && AppUtils.isNotEmpty( masterDescription ) ? View.VISIBLE : View.GONE );
        // Text is set even while hidden, so a null description clears stale text from an earlier
        // user.
        masterDescriptionField.setText( masterDescription );
    }

    private void updatePromotionsButton( UserData userData )
    {
        promotionsButton.setVisibility( userData != null && userData.isPromotionsDataAvailable() ? View.VISIBLE : View.GONE );
    }

    private void updateUserAvatar( String avatarUrl )
    {
        // A non-empty URL is loaded through Picasso; a null or empty URL resets the view to the
        // placeholder.
        if( AppUtils.isNotEmpty( avatarUrl ) )
        {
            FragmentActivity activity = getActivity();
            // With no activity, as when detached, nothing changes and the view keeps its previous
            // image.
            if( activity != null )
            {
                // The placeholder's intrinsic size is the resize target, so the downloaded image
                // is centre-cropped to the placeholder's dimensions; if the drawable cannot be
                // loaded, the load is skipped.
                Drawable placeholderDrawable = ContextCompat.getDrawable( activity, R.drawable.placeholder_user_avatar );
                if( placeholderDrawable != null )
                {
                    // Cancelling any pending load on this view first keeps an older, slower
                    // request from overwriting the newer avatar when it finishes.
                    Picasso.get().cancelRequest( userAvatarField );
                    Picasso.get().load( avatarUrl ).resize( placeholderDrawable.getIntrinsicWidth(), placeholderDrawable.getIntrinsicHeight() ).centerCrop().placeholder( R.drawable.placeholder_user_avatar ).into( userAvatarField );
                }
            }
        }
        else
        {
            // Cancelled before setting the placeholder so an in-flight load cannot replace it
            // afterwards.
            Picasso.get().cancelRequest( userAvatarField );
            userAvatarField.setImageResource( R.drawable.placeholder_user_avatar );
        }
    }

    private void updateUserData( UserData userData )
    {
        // Redraws every header part and button from one UserData; null is passed through so each
        // helper shows its empty or hidden state. The version label does not depend on user data.
        updateUserAvatar( userData != null ? userData.getAvatarUrl() : null );
        updateUserDescription( userData );
        updateMasterDescription( userData );
        updateLoyaltyButton( userData );
        updateEmissionsButton( userData );
        updatePromotionsButton( userData );
        updateVersionLabel();
    }

    private void updateUserDescription( UserData userData )
    {
        userNameField.setVariableWidthText( userData != null ? userData.getFullName() : null );
        String companyName = userData != null ? userData.getCompanyName() : null;
        userCompanyField.setText( companyName );
        // The company line is hidden when the name is null or empty.
        userCompanyField.setVisibility( AppUtils.isNotEmpty( companyName ) ? View.VISIBLE : View.GONE );
    }

    private void updateVersionLabel()
    {
        try
        {
            Context context = getContext();
            // A null context, as when detached, leaves the label unchanged.
            if( context != null )
            {
                // Flag 0 asks for no extra package details. getPackageInfo declares
                // NameNotFoundException, which the catch-all below logs, leaving the label
                // unchanged.
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo( context.getPackageName(), 0 );
                String versionString = getString( R.string.version_label, packageInfo.versionName );
                versionLabel.setText( versionString );
            }
        }
        catch( Exception exception )
        {
            DebugLog.logException( exception );
        }
    }

    // ------------------------------------------------------------------------
    // ON CLICK
    // ------------------------------------------------------------------------

    @OnClick( R.id.button_logout )
    @SuppressWarnings( "unused" )
    void displayLogoutDialog()
    {
        // Builds a cancel/logout confirmation with a red positive button. The choice comes back as
        // a DialogActionEvent tagged LOGOUT_TAG, handled in the subscriber below.
        DialogDefinition definition = new DialogDefinition( LOGOUT_TAG, R.string.dialog_logout_confirmation );
        definition.setButtons( R.string.button_cancel, R.string.button_logout );
        definition.setRedPositiveButton();
        BaseDialog.newInstance( definition ).show( this );
    }

    @OnClick( R.id.button_promotions )
    @SuppressWarnings( "unused" )
    void displayPromotions()
    {
        // The flag is checked again from the cache at click time, not taken from the button's
        // visibility.
        UserData userData = DataCache.getInstance().getUserData();
        if( userData.isPromotionsDataAvailable() )
        {
            addFragment( MenuPromotionsFragment.newInstance() );
        }
    }

    @OnClick( R.id.button_addresses )
    @SuppressWarnings( "unused" )
    void displayUserAddresses()
    {
        addFragment( MenuAddressesFragment.newInstance() );
    }

    @OnClick( R.id.button_agreements )
    @SuppressWarnings( "unused" )
    void displayUserAgreements()
    {
        addFragment( MenuAgreementsFragment.newInstance() );
    }

    @OnClick( R.id.button_user_details )
    @SuppressWarnings( "unused" )
    void displayUserDetails()
    {
        addFragment( MenuUserDetailsFragment.newInstance() );
    }

    @OnClick( R.id.button_emissions )
    @SuppressWarnings( "unused" )
    void displayUserEmissions()
    {
        UserData userData = DataCache.getInstance().getUserData();
        if( userData.isEmissionsDataAvailable() )
        {
            addFragment( MenuEmissionsFragment.newInstance() );
        }
    }

    @OnClick( R.id.button_loyalty )
    @SuppressWarnings( "unused" )
    void displayUserLoyalty()
    {
        // With the program enabled, an accepted user goes straight to the program screen.
        // Otherwise the terms dialog is shown, and a positive result comes back through the
        // DialogActionEvent subscriber, which sends the acceptance request.
        UserData userData = DataCache.getInstance().getUserData();
        if( userData.isLoyaltyProgramEnabled() )
        {
            if( userData.isLoyaltyProgramAccepted() )
            {
                addFragment( MenuLoyaltyProgramFragment.newInstance() );
            }
            else
            {
                logAnalyticsEvent( R.string.firebase_dialog_loyalty_program_terms );
                LoyaltyProgramDialog.newInstance().show( this );
            }
        }
    }

    @OnClick( R.id.button_payments )
    @SuppressWarnings( "unused" )
    void displayUserPayments()
    {
        addFragment( MenuPaymentOptionsFragment.newInstance() );
    }

    @OnClick( R.id.button_routes )
    @SuppressWarnings( "unused" )
    void displayUserRoutes()
    {
        // Forwards the status given to newInstance, defaulting to 0 if the key is absent; with no
        // arguments at all, nothing opens.
        Bundle bundle = getArguments();
        if( bundle != null )
        {
            addFragment( MenuRoutesFragment.newInstance( bundle.getInt( "status", 0 ) ) );
        }
    }

    @Override
    protected int getLayoutRes()
    {
        return R.layout.fragment_menu;
    }

    @Override
    protected void initFragment()
    {
        // Cached data is drawn at once; when it is null, the views show their empty state until
        // the requested UserData event redraws them.
        super.initFragment();

        logAnalyticsEvent( R.string.firebase_fragment_menu );

        UserData userData = DataCache.getInstance().getUserData();
        updateUserData( userData );

        if( userData == null )
        {
            showProgressDialog( R.string.progress_user_data );
            new UserDataRequest().send();
        }
    }

    // ========================================================
    // BROADCAST EVENT
    // ========================================================

    @Subscribe( threadMode = ThreadMode.MAIN )
    @SuppressWarnings( "unused" )
    public void onEventMainThread( LoyaltyProgramAcceptanceResponse response )
    {
        // Marking the cached data as accepted means the next loyalty click opens the program
        // screen directly instead of the terms dialog.
        dismissProgressDialog();
        DataCache.getInstance().getUserData().setLoyaltyProgramAccepted();
        addFragment( MenuLoyaltyProgramFragment.newInstance() );
    }

    @Subscribe( threadMode = ThreadMode.MAIN )
    @SuppressWarnings( "unused" )
    public void onEventMainThread( ServerError serverError )
    {
        // Only errors from the loyalty acceptance request are shown here; errors from other
        // requests are left to other subscribers.
        if( serverError.isRequestClass( LoyaltyProgramAcceptanceRequest.class ) )
        {
            showErrorDialog( serverError );
        }
    }

    @Subscribe( threadMode = ThreadMode.MAIN )
    @SuppressWarnings( "unused" )
    public void onEventMainThread( UserAvatarUploadResponse userAvatarUploadResponse )
    {
        // Only the avatar is refreshed; the other header fields keep their current values.
        updateUserAvatar( userAvatarUploadResponse.getAvatarUrl() );
    }

    @Subscribe( threadMode = ThreadMode.MAIN )
    @SuppressWarnings( "unused" )
    public void onEventMainThread( UserData userData )
    {
        // Closes the progress dialog opened in initFragment, then redraws everything from the
        // received data.
        dismissProgressDialog();
        updateUserData( userData );
    }

    @Subscribe( threadMode = ThreadMode.MAIN )
    @SuppressWarnings( "unused" )
    public void onEventMainThread( DialogActionEvent event )
    {
        // Negative results are ignored; only confirmed dialogs trigger logout or acceptance.
        if( event.isPositive() )
        {
            if( event.tagEquals( LOGOUT_TAG ) && event.isPositive() )
            {
                // Logout itself is done by whatever subscribes to LogoutEvent; this fragment only
                // announces it.
                EventBus.getDefault().post( new LogoutEvent() );
            }
            else if( event.tagEquals( "LoyaltyProgramAcceptanceDialog" ) )
            {
                Object extra = event.getExtra();
                Integer currentVersion = null;

                // The extra is used as the terms version only when it is an Integer; otherwise,
                // including null, the request is sent with a null version.
                if( extra instanceof Integer )
                {
                    currentVersion = ( Integer ) extra;
                }

                showProgressDialog( R.string.progress_loyalty_acceptance );
                new LoyaltyProgramAcceptanceRequest( currentVersion ).send();
            }
        }
    }

    @SuppressWarnings( "unused" )
    @Subscribe( threadMode = ThreadMode.MAIN )
    public void onEventMainThread( UserDataChangeEvent event )
    {
        // A null edit request is ignored. Otherwise the edit is merged into the cached UserData in
        // place, and only the name field is redrawn, so the company and other header parts keep
        // their earlier text.
        UserDataEditRequest userData = event.getUserData();
        if( userData != null )
        {
            UserData userDataCache = DataCache.getInstance().getUserData();
            userDataCache.updateData( userData );
            userNameField.setVariableWidthText( userDataCache.getFullName() );
        }
    }
}
