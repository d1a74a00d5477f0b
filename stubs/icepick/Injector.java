/*
 * Stand-in for Icepick's runtime (frankiesardo:icepick is not served here): the base class of the
 * generated $$Icepick classes and the helper that keeps each field under "<prefix><field>" in a Bundle.
 */
package icepick;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Map;

public class Injector {

    public static class Object<T> extends Injector {
        public void restore(T target, Bundle state) {
        }

        public void save(T target, Bundle state) {
        }
    }

    public static class Helper {
        private final String prefix;
        /**
         * The bundlers map is kept but never read here, and there is no get or put that goes
         * through a Bundler, so a field with a custom bundler has no path in this stub, unlike
         * Icepick's Helper, which looks the key up in this map and stores that field through its
         * Bundler.
         */
        private final Map<String, ?> bundlers;

        public Helper(String prefix, Map<String, ?> bundlers) {
            this.prefix = prefix;
            this.bundlers = bundlers;
        }

        public boolean getBoolean(Bundle state, String key) {
            return state.getBoolean(prefix + key);
        }

        public void putBoolean(Bundle state, String key, boolean value) {
            state.putBoolean(prefix + key, value);
        }

        public Boolean getBoxedBoolean(Bundle state, String key) {
            return state.containsKey(prefix + key) ? state.getBoolean(prefix + key) : null;
        }

        public void putBoxedBoolean(Bundle state, String key, Boolean value) {
            if (value != null) {
                state.putBoolean(prefix + key, value);
            }
        }

        public Integer getBoxedInt(Bundle state, String key) {
            return state.containsKey(prefix + key) ? state.getInt(prefix + key) : null;
        }

        public void putBoxedInt(Bundle state, String key, Integer value) {
            if (value != null) {
                state.putInt(prefix + key, value);
            }
        }

        public Long getBoxedLong(Bundle state, String key) {
            return state.containsKey(prefix + key) ? state.getLong(prefix + key) : null;
        }

        public void putBoxedLong(Bundle state, String key, Long value) {
            if (value != null) {
                state.putLong(prefix + key, value);
            }
        }

        public String getString(Bundle state, String key) {
            return state.getString(prefix + key);
        }

        public void putString(Bundle state, String key, String value) {
            state.putString(prefix + key, value);
        }

        @SuppressWarnings("unchecked")
        public <P extends Parcelable> P getParcelable(Bundle state, String key) {
            return (P) state.getParcelable(prefix + key);
        }

        public void putParcelable(Bundle state, String key, Parcelable value) {
            state.putParcelable(prefix + key, value);
        }

        public Parcelable[] getParcelableArray(Bundle state, String key) {
            return state.getParcelableArray(prefix + key);
        }

        public void putParcelableArray(Bundle state, String key, Parcelable[] value) {
            state.putParcelableArray(prefix + key, value);
        }

        @SuppressWarnings("unchecked")
        public <S extends Serializable> S getSerializable(Bundle state, String key) {
            return (S) state.getSerializable(prefix + key);
        }

        public void putSerializable(Bundle state, String key, Serializable value) {
            state.putSerializable(prefix + key, value);
        }

        public int getInt(Bundle state, String key) {
            return state.getInt(prefix + key);
        }

        public void putInt(Bundle state, String key, int value) {
            state.putInt(prefix + key, value);
        }

        public float getFloat(Bundle state, String key) {
            return state.getFloat(prefix + key);
        }

        public void putFloat(Bundle state, String key, float value) {
            state.putFloat(prefix + key, value);
        }
    }
}
