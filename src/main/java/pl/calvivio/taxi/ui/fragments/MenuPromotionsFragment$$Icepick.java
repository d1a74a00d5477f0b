/*
 * Saves and restores the fragment's drawer expanded flag through a Bundle. The key is the
 * class-name prefix plus "isDrawerExpanded". Save writes the flag after the parent injector has
 * run, and restore reads it before handing over to the parent.
 */
package pl.calvivio.taxi.ui.fragments;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import icepick.Injector;

public class MenuPromotionsFragment$$Icepick<T extends pl.calvivio.taxi.ui.fragments.MenuPromotionsFragment>
    extends Injector.Object<T>
{
    private static final Map<String, Object> BUNDLERS = new HashMap<>();

    private static final Injector.Helper bundleHelper = new Injector.Helper(
        "pl.calvivio.taxi.ui.fragments.MenuPromotionsFragment$$Icepick.", BUNDLERS);

    @Override
    public void restore(final T target, final Bundle state)
    {
        // A null state means nothing was saved, so the flag keeps its current value.
        if (state == null)
        {
            return;
        }
        target.isDrawerExpanded = bundleHelper.getBoolean(state, "isDrawerExpanded");
        super.restore(target, state);
    }

    @Override
    public void save(final T target, final Bundle state)
    {
        super.save(target, state);
        bundleHelper.putBoolean(state, "isDrawerExpanded", target.isDrawerExpanded);
    }
}
