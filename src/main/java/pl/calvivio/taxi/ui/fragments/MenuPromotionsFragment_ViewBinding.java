/*
 * Connects MenuPromotionsFragment to its inflated layout. The constructor looks up each required
 * view and stores it in the fragment's fields. It also wires the add-code button to
 * sendPromotionCode and the drawer container to toggleDrawer through debouncing click listeners.
 * unbind reverses all of this and may run only once per binding.
 */
package pl.calvivio.taxi.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.calvivio.taxi.R;
import pl.calvivio.taxi.ui.views.SwipeLinearLayout;

public class MenuPromotionsFragment_ViewBinding
    extends BaseFragment_ViewBinding
{
    /**
     * The fragment being bound. unbind sets it to null, and that is how a second unbind is
     * detected.
     */
    private MenuPromotionsFragment target;

    /**
     * The clicked views are kept only so unbind can remove their listeners.
     */
    private View addPromoCodeView;
    private View drawerToggleView;

    public MenuPromotionsFragment_ViewBinding(final MenuPromotionsFragment target, final View source)
    {
        super(target, source);
        this.target = target;

        target.fragmentContainer = Utils.findRequiredView(source, R.id.fragment_menu_promotion,
            "field 'fragmentContainer'");
        // The add-code button is both a bound field and a click source, so it is looked up once.
        // It is then cast for the field and kept for the listener.
        View view = Utils.findRequiredView(source, R.id.button_add_promotion, "field 'addPromoCodeButton' and "
            + "method 'sendPromotionCode'");
        target.addPromoCodeButton = Utils.castView(view, R.id.button_add_promotion, "field 'addPromoCodeButton'",
            Button.class);
        addPromoCodeView = view;
        // The debouncing listener ignores clicks that come too soon after a handled one, so a
        // quick double tap does not send the code twice.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(final View clicked)
            {
                target.sendPromotionCode();
            }
        });
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_promos, "field 'recyclerView'",
            RecyclerView.class);
        target.listViewEmptyLabel = Utils.findRequiredViewAsType(source, R.id.list_view_empty, "field "
            + "'listViewEmptyLabel'", TextView.class);
        target.promoCodeField = Utils.findRequiredViewAsType(source, R.id.input_promo_code, "field 'promoCodeField'",
            EditText.class);
        target.promoCodeMessage = Utils.findRequiredViewAsType(source, R.id.label_promo_code_message, "field "
            + "'promoCodeMessage'", TextView.class);
        target.recyclerViewFooter = Utils.findRequiredView(source, R.id.recycler_view_footer, "field "
            + "'recyclerViewFooter'");
        target.drawerContainer = Utils.findRequiredViewAsType(source, R.id.container_drawer_swipe, "field "
            + "'drawerContainer'", SwipeLinearLayout.class);
        target.drawerContentContainer = Utils.findRequiredView(source, R.id.container_drawer_content, "field "
            + "'drawerContentContainer'");
        // The drawer container is bound only as a click target and has no field in the fragment.
        view = Utils.findRequiredView(source, R.id.container_drawer, "method 'toggleDrawer'");
        drawerToggleView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(final View clicked)
            {
                target.toggleDrawer();
            }
        });
    }

    @Override
    public void unbind()
    {
        final MenuPromotionsFragment target = this.target;
        // A second unbind finds the target already null and throws instead of clearing twice.
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.fragmentContainer = null;
        target.addPromoCodeButton = null;
        target.recyclerView = null;
        target.listViewEmptyLabel = null;
        target.promoCodeField = null;
        target.promoCodeMessage = null;
        target.recyclerViewFooter = null;
        target.drawerContainer = null;
        target.drawerContentContainer = null;

        // Removing the listeners stops the views from holding the fragment through the anonymous
        // listener classes.
        addPromoCodeView.setOnClickListener(null);
        addPromoCodeView = null;
        drawerToggleView.setOnClickListener(null);
        drawerToggleView = null;

        super.unbind();
    }
}
