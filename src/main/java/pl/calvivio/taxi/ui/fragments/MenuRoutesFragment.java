/*
 * Lists the user's routes and opens a details screen for the tapped one. Routes come from a server
 * request unless they were restored from saved state. Responses and errors arrive as main-thread
 * bus events. The loaded array is saved across recreation, and initFragment and the
 * network-restored handler use it to decide whether a request is still needed.
 */
package pl.calvivio.taxi.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnItemClick;

import adapters.RoutesAdapter;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

import pl.calvivio.taxi.R;
import pl.calvivio.taxi.models.api.ServerError;
import pl.calvivio.taxi.models.api.UserRoutesRequest;
import pl.calvivio.taxi.models.api.UserRoutesResponse;
import pl.calvivio.taxi.models.data.Route;
import pl.calvivio.taxi.models.events.ErrorDialogActionEvent;
import pl.calvivio.taxi.models.events.NetworkRestoredEvent;
import pl.calvivio.taxi.ui.activities.RouteDetailsActivity;

public class MenuRoutesFragment
    extends BaseFragment
{
    /**
     * Bundle key under which the route array is saved and restored.
     */
    private static final String ARG_ROUTES = "routes";

    @BindView(R.id.list_view) ListView listView;
    @BindView(R.id.list_view_empty) TextView listViewEmptyLabel;

    /**
     * Null means nothing is loaded yet. That triggers a request on init and after the network
     * returns.
     */
    private Route[] routes;
    private RoutesAdapter routeAdapter;

    private void initListView()
    {
        routeAdapter = new RoutesAdapter(getActivity(), routes);
        listView.setAdapter(routeAdapter);
    }

    /**
     * Hides the empty label while loading so an old empty message is not shown.
     */
    private void loadRoutes()
    {
        showProgressDialog(R.string.progress_routes);
        listViewEmptyLabel.setVisibility(View.GONE);
        new UserRoutesRequest().send();
    }

    /**
     * The status is stored in the arguments and later copied into each details intent.
     */
    public static MenuRoutesFragment newInstance(int status)
    {
        final MenuRoutesFragment f = new MenuRoutesFragment();

        final Bundle b = new Bundle();
        b.putInt("status", status);
        f.setArguments(b);

        return f;
    }

    /**
     * The Bundle returns a Parcelable[], so each element is cast back into a Route array. A null
     * or empty saved array leaves routes null, so the fragment treats the routes as not loaded.
     */
    private void restoreRoutes(final Bundle instanceState)
    {
        final Parcelable[] storedRoutes = instanceState.getParcelableArray(ARG_ROUTES);

        if (storedRoutes != null && storedRoutes.length > 0)
        {
            final int length = storedRoutes.length;
            routes = new Route[length];
            for (int i = 0; i < length; i++)
            {
                routes[i] = (Route)storedRoutes[i];
            }
        }
    }

    @Override
    protected int getLayoutRes()
    {
        return R.layout.fragment_menu_routes;
    }

    @Override
    protected void initFragment()
    {
        super.initFragment();
        logAnalyticsEvent(R.string.firebase_fragment_menu_routes);

        initListView();
        if (routes == null)
        {
            loadRoutes();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final ServerError error)
    {
        if (error.isRequestClass(UserRoutesRequest.class))
        {
            dismissProgressDialog();
            showErrorDialog(error, 16);

            // After a failed load, the empty label shows whatever the adapter already holds.
            listViewEmptyLabel.setVisibility(routeAdapter.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final UserRoutesResponse response)
    {
        dismissProgressDialog();
        // The ordered routes replace the adapter's items and are kept for saving.
        routes = response.getOrderedRoutes();
        routeAdapter.setItems(routes);
        listViewEmptyLabel.setVisibility(routeAdapter.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final ErrorDialogActionEvent e)
    {
        if (e.isRequestClass(UserRoutesRequest.class))
        {
            if (e.isPositive())
            {
                loadRoutes();
            }
            else
            {
                popFragment();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final NetworkRestoredEvent event)
    {
        if (routes == null)
        {
            loadRoutes();
        }
    }

    /**
     * Only the order id and status are passed on. A missing status argument defaults to 0, and
     * with no arguments no status extra is added.
     */
    @OnItemClick(R.id.list_view)
    protected void onRouteItemClick(final int position)
    {
        final Route route = routeAdapter.getItem(position);

        if (route != null)
        {
            final Intent i = new Intent(getActivity(), RouteDetailsActivity.class);
            final Bundle args = getArguments();

            i.putExtra("orderId", route.getOrderId());
            if (args != null)
            {
                final int status = args.getInt("status", 0);
                i.putExtra("status", status);
            }
            startActivity(i);
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState)
    {
        // A null array is saved too. The key is then present, but restoreRoutes leaves routes
        // null.
        outState.putParcelableArray(ARG_ROUTES, routes);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void restoreInstanceState(final Bundle instanceState)
    {
        super.restoreInstanceState(instanceState);

        if (instanceState != null && instanceState.containsKey(ARG_ROUTES))
        {
            restoreRoutes(instanceState);
        }
    }
}
