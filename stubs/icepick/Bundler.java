/*
 * Stand-in for Icepick's runtime (frankiesardo:icepick is not served here): the custom bundler type
 * that the generated $$Icepick classes name in their bundler maps.
 */
package icepick;

public interface Bundler<T> {
}
