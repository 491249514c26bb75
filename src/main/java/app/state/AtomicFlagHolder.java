/*
 * Holds one final AtomicBoolean seeded from the constructor argument; the reference is fixed but
 * its value can change.
 */
package app.state;

import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;

public final class AtomicFlagHolder {
    @NotNull
    public final AtomicBoolean flag;

    public AtomicFlagHolder(boolean initialValue) {
        this.flag = new AtomicBoolean(initialValue);
    }
}
