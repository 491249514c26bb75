/*
 * Single-method contract for anything that supplies a non-null name string.
 */
package app.random;

import org.jetbrains.annotations.NotNull;

public interface NameProvider {
    @NotNull
    String getName();
}
