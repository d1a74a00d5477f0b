/*
 * Stand-in for Icepick's runtime (frankiesardo:icepick is not served here): finds the generated
 * X$$Icepick class of a target (or of its nearest superclass) and lets it save or restore the state.
 */
package icepick;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class Icepick {
    private static final Injector.Object<Object> NONE = new Injector.Object<>();
    private static final Map<Class<?>, Injector.Object<Object>> INJECTORS = new HashMap<>();

    private Icepick() {
    }

    public static <T> void saveInstanceState(T target, Bundle state) {
        injectorFor(target.getClass()).save(target, state);
    }

    public static <T> void restoreInstanceState(T target, Bundle state) {
        injectorFor(target.getClass()).restore(target, state);
    }

    @SuppressWarnings("unchecked")
    private static synchronized Injector.Object<Object> injectorFor(Class<?> type) {
        Injector.Object<Object> injector = INJECTORS.get(type);
        if (injector == null) {
            try {
                injector = (Injector.Object<Object>) Class.forName(type.getName() + "$$Icepick")
                        .getDeclaredConstructor().newInstance();
            } catch (ClassNotFoundException e) {
                Class<?> parent = type.getSuperclass();
                // Icepick gives its no-op injector for any class named android.* or java.*; this
                // stub checks only superclasses, for an "android" prefix or no parent.
                injector = parent == null || parent.getName().startsWith("android")
                        ? NONE : injectorFor(parent);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create the state injector of " + type, e);
            }
            INJECTORS.put(type, injector);
        }
        return injector;
    }
}
