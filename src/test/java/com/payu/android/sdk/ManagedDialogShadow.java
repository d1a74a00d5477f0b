/*
 * Stands in for Activity's managed dialogs in Robolectric tests. showDialog creates each dialog
 * once per id through the activity's onCreateDialog(int, Bundle), prepares it on every show, and
 * caches it. removeDialog dismisses it and drops it from the cache. Both reach the activity's
 * protected callbacks by reflection.
 */
package com.payu.android.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Managed dialogs as a phone shows them: Robolectric's own shadow calls only onCreateDialog(int),
 * while the SDK's screens build their dialogs in onCreateDialog(int, Bundle).
 */
@Implements(Activity.class)
public class ManagedDialogShadow extends ShadowActivity {

    /**
     * The activity being shadowed, on which the callbacks are invoked.
     */
    @RealObject
    private Activity activity;
    /**
     * Dialogs by id, created once and reused until removeDialog. This is why onPrepareDialog runs
     * on every show but onCreateDialog only on the first.
     */
    private final Map<Integer, Dialog> dialogs = new HashMap<>();

    @Implementation
    protected boolean showDialog(int id, Bundle args) {
        Dialog dialog = dialogs.get(id);
        if (dialog == null) {
            // If the id was never shown before, the activity's two-argument callback builds the
            // dialog.
            dialog = (Dialog) call("onCreateDialog", new Class<?>[]{int.class, Bundle.class}, id, args);
            if (dialog == null) {
                // A null dialog means the activity doesn't know this id; nothing is cached or
                // shown, and false is returned.
                return false;
            }
            dialogs.put(id, dialog);
        }
        call("onPrepareDialog", new Class<?>[]{int.class, Dialog.class, Bundle.class}, id, dialog, args);
        dialog.show();
        return true;
    }

    @Implementation
    protected void removeDialog(int id) {
        // Removing the dialog from the cache makes the next showDialog for this id build it anew.
        Dialog dialog = dialogs.remove(id);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * The lookup is on Activity.class, where the protected callbacks are declared. invoke still
     * dispatches to the screen's override. Any reflection failure is raised as an AssertionError,
     * and so is an exception thrown inside the callback, since it arrives wrapped in an
     * InvocationTargetException.
     */
    private Object call(String name, Class<?>[] types, Object... args) {
        try {
            Method method = Activity.class.getDeclaredMethod(name, types);
            method.setAccessible(true);
            return method.invoke(activity, args);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
