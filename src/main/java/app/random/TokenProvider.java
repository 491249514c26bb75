/*
 * Single-method contract for supplying a non-null token string; RandomStringGenerator implements
 * it with random characters.
 */
package app.random;

import org.jetbrains.annotations.NotNull;

public interface TokenProvider {
    @NotNull
    String getToken();
}
