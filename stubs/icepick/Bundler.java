/*
 * Stand-in for Icepick's runtime (frankiesardo:icepick is not served here): the custom bundler type
 * that the generated $$Icepick classes name in their bundler maps.
 */
package icepick;

import android.os.Bundle;

public interface Bundler<T> {
    void put(String key, T value, Bundle bundle);

    T get(String key, Bundle bundle);
}
