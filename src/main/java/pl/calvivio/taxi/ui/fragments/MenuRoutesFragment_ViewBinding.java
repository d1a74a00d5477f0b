/*
 * Binds MenuRoutesFragment's list and empty label and forwards list item clicks to
 * onRouteItemClick with the item position. unbind clears both fields and the listener, and it
 * throws if called twice.
 */
package pl.calvivio.taxi.ui.fragments;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.Utils;

import pl.calvivio.taxi.R;

public class MenuRoutesFragment_ViewBinding
    extends BaseFragment_ViewBinding
{
    private MenuRoutesFragment target;

    /**
     * The list view is kept so unbind can detach its item click listener.
     */
    private View routeListView;

    public MenuRoutesFragment_ViewBinding(final MenuRoutesFragment target, final View source)
    {
        super(target, source);
        this.target = target;

        // The list is looked up once for both the field and the item click listener.
        View view = Utils.findRequiredView(source, R.id.list_view, "field 'listView' and method 'onRouteItemClick'");
        target.listView = Utils.castView(view, R.id.list_view, "field 'listView'", ListView.class);
        routeListView = view;
        ((AdapterView<?>)view).setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View itemView, final int position, final long id)
            {
                // Only the position is forwarded, and the clicked row view and id are ignored.
                target.onRouteItemClick(position);
            }
        });
        target.listViewEmptyLabel = Utils.findRequiredViewAsType(source, R.id.list_view_empty, "field "
            + "'listViewEmptyLabel'", TextView.class);
    }

    @Override
    public void unbind()
    {
        final MenuRoutesFragment target = this.target;
        // A null target means unbind has already run.
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.listView = null;
        target.listViewEmptyLabel = null;

        ((AdapterView<?>)routeListView).setOnItemClickListener(null);
        routeListView = null;

        super.unbind();
    }
}
