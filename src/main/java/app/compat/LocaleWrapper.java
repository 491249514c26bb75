/*
 * Contract for an object that hands back the value it wraps.
 */
package app.compat;

public interface LocaleWrapper {
   Object unwrap();
}
