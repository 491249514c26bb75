/*
 * Holds one shared Sentinel in instance; the class has no state.
 */
package app.sentinel;

import org.jetbrains.annotations.NotNull;

// Singleton instance holder
public final class Sentinel {

    @NotNull
    public static final Sentinel instance = new Sentinel();
}
