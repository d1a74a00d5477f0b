package pl.calvivio.taxi.ui.fragments;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import state.IcepickHelper;

/**
 * Persists isDrawerExpanded so a recreated fragment keeps the drawer state. Keys carry the
 * class-name prefix to avoid clashes in the shared bundle.
 */
public class MenuPromotionsFragment$$Icepick<T extends pl.calvivio.taxi.ui.fragments.MenuPromotionsFragment>
    extends IcepickHelper.StateInjector<T>
{
    private static final Map<String, Object> BUNDLERS = new HashMap<>();

    private static final IcepickHelper.BundleHelper bundleHelper = new IcepickHelper.BundleHelper(
        "pl.calvivio.taxi.ui.fragments.MenuPromotionsFragment$$Icepick.", BUNDLERS);

    @Override
    public void restore(final T target, final Bundle state)
    {
        // A null bundle means a fresh start, and the fields keep their defaults.
        if (state == null)
        {
            return;
        }
        target.isDrawerExpanded = bundleHelper.get(state, "isDrawerExpanded");
        super.restore(target, state);
    }

    @Override
    public void save(final T target, final Bundle state)
    {
        super.save(target, state);
        bundleHelper.put(state, "isDrawerExpanded", target.isDrawerExpanded);
    }
}
