/*
 * Connects MenuFragment to its inflated layout: the constructor looks up each required view by id,
 * assigns it to the fragment's field and attaches click listeners that forward to the fragment's
 * handler methods. References to every clickable view are also kept here, so unbind can detach the
 * listeners after the fragment's fields are cleared. unbind clears the fragment's view fields,
 * removes and drops each listener, then releases the superclass bindings; a second call throws
 * IllegalStateException.
 */
package pl.calvivio.taxi.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.calvivio.taxi.R;
import pl.calvivio.taxi.ui.views.AutoResizeTextView;

public class MenuFragment_ViewBinding extends BaseFragment_ViewBinding
{
    /**
     * Null after unbind; unbind uses this to detect a repeated call.
     */
    private MenuFragment target;

    /**
     * Kept separately from the target's fields because four of these buttons have no field on
     * MenuFragment, and all need their listeners removed in unbind.
     */
    private View loyaltyButtonView;
    private View emissionsButtonView;
    private View promotionsButtonView;
    private View logoutButtonView;
    private View userDetailsButtonView;
    private View routesButtonView;
    private View addressesButtonView;
    private View paymentsButtonView;
    private View agreementsButtonView;

    public MenuFragment_ViewBinding( final MenuFragment target, View source )
    {
        super( target, source );

        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
        // quoted description names the field in that error.
        target.userAvatarField = Utils.findRequiredViewAsType( source, R.id.menu_user_avatar, "field 'userAvatarField'", ImageView.class );
        target.userNameField = Utils.findRequiredViewAsType( source, R.id.menu_user_name, "field 'userNameField'", AutoResizeTextView.class );
        target.userCompanyField = Utils.findRequiredViewAsType( source, R.id.menu_user_company, "field 'userCompanyField'", TextView.class );
        target.masterDescriptionField = Utils.findRequiredViewAsType( source, R.id.menu_master_description, "field 'masterDescriptionField'", TextView.class );
        target.masterSubtitleField = Utils.findRequiredViewAsType( source, R.id.menu_master_subtitle, "field 'masterSubtitleField'", TextView.class );

        // The loyalty view is both a field and a click target, so it is stored on the target and
        // here; the emissions and promotions buttons follow the same pattern.
        View loyalty = Utils.findRequiredView( source, R.id.button_loyalty, "field 'loyaltyButton' and method 'displayUserLoyalty'" );
        target.loyaltyButton = loyalty;
        loyaltyButtonView = loyalty;
        // ButterKnife's DebouncingOnClickListener ignores repeat clicks that arrive before it
        // re-enables, so a quick double tap opens one screen instead of two.
        loyalty.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override
            public void doClick( View view )
            {
                target.displayUserLoyalty();
            }
        } );

        View emissions = Utils.findRequiredView( source, R.id.button_emissions, "field 'emissionsButton' and method 'displayUserEmissions'" );
        target.emissionsButton = emissions;
        emissionsButtonView = emissions;
        emissions.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override
            public void doClick( View view )
            {
                target.displayUserEmissions();
            }
        } );

        View promotions = Utils.findRequiredView( source, R.id.button_promotions, "field 'promotionsButton' and method 'displayPromotions'" );
        target.promotionsButton = promotions;
        promotionsButtonView = promotions;
        promotions.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override
            public void doClick( View view )
            {
                target.displayPromotions();
            }
        } );

        target.versionLabel = Utils.findRequiredViewAsType( source, R.id.label_version, "field 'versionLabel'", TextView.class );

        // Logout has a click handler but no field, so only the local reference is kept and the
        // error description names just the method; the remaining buttons below are the same.
        View logout = Utils.findRequiredView( source, R.id.button_logout, "method 'displayLogoutDialog'" );
        logoutButtonView = logout;
        logout.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override
            public void doClick( View view )
            {
                target.displayLogoutDialog();
            }
        } );

        View userDetails = Utils.findRequiredView( source, R.id.button_user_details, "method 'displayUserDetails'" );
        userDetailsButtonView = userDetails;
        userDetails.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override
            public void doClick( View view )
            {
                target.displayUserDetails();
            }
        } );

        View routes = Utils.findRequiredView( source, R.id.button_routes, "method 'displayUserRoutes'" );
        routesButtonView = routes;
        routes.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override
            public void doClick( View view )
            {
                target.displayUserRoutes();
            }
        } );

        View addresses = Utils.findRequiredView( source, R.id.button_addresses, "method 'displayUserAddresses'" );
        addressesButtonView = addresses;
        addresses.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override
            public void doClick( View view )
            {
                target.displayUserAddresses();
            }
        } );

        View payments = Utils.findRequiredView( source, R.id.button_payments, "method 'displayUserPayments'" );
        paymentsButtonView = payments;
        payments.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override
            public void doClick( View view )
            {
                target.displayUserPayments();
            }
        } );

        View agreements = Utils.findRequiredView( source, R.id.button_agreements, "method 'displayUserAgreements'" );
        agreementsButtonView = agreements;
        agreements.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override
            public void doClick( View view )
            {
                target.displayUserAgreements();
            }
        } );
    }

    @Override
    public void unbind()
    {
        // The target is copied and this.target cleared before the rest of the work, so a second
        // unbind call hits the null check and throws instead of repeating the cleanup.
        MenuFragment target = this.target;

        if( target == null )
        {
            throw new IllegalStateException( "Bindings already cleared." );
        }

        this.target = null;

        // Nulling the fragment's view fields means the fragment holds no views once its view
        // hierarchy is gone, even though the fragment object may live on.
        target.userAvatarField = null;
        target.userNameField = null;
        target.userCompanyField = null;
        target.masterDescriptionField = null;
        target.masterSubtitleField = null;
        target.loyaltyButton = null;
        target.emissionsButton = null;
        target.promotionsButton = null;
        target.versionLabel = null;

        // Each anonymous listener holds the target, so removing it breaks the link from the view
        // back to the fragment.
        this.loyaltyButtonView.setOnClickListener( null );
        this.loyaltyButtonView = null;

        this.emissionsButtonView.setOnClickListener( null );
        this.emissionsButtonView = null;

        this.promotionsButtonView.setOnClickListener( null );
        this.promotionsButtonView = null;

        this.logoutButtonView.setOnClickListener( null );
        this.logoutButtonView = null;

        this.userDetailsButtonView.setOnClickListener( null );
        this.userDetailsButtonView = null;

        this.routesButtonView.setOnClickListener( null );
        this.routesButtonView = null;

        this.addressesButtonView.setOnClickListener( null );
        this.addressesButtonView = null;

        this.paymentsButtonView.setOnClickListener( null );
        this.paymentsButtonView = null;

        this.agreementsButtonView.setOnClickListener( null );
        this.agreementsButtonView = null;

        // The superclass bindings are released only after all of this class's own bindings are
        // cleared.
        super.unbind();
    }
}
