/*
 * Declares the callbacks an auth flow reports to: start, result, cancel and dismissal. onResult
 * takes a Gift, the one nested AuthResult variant, shared through its static instance.
 */
package app.auth;

import org.jetbrains.annotations.NotNull;

// Auth flow callbacks
public interface AuthListener {
    void onStart();

    void onResult(@NotNull AuthResult.Gift auth);

    void onCancel();

    /** Takes back what onResult showed. */
    void onDismiss();

    abstract class AuthResult {

        public static final class Gift extends AuthResult {

            @NotNull
            public static final Gift instance = new Gift();

            @Override
            public final boolean equals(Object obj) {
                if (this == obj) return true;
                // All Gift objects compare equal and share one fixed hash, so an extra instance
                // behaves like instance.
                return obj instanceof Gift;
            }

            @Override
            public final int hashCode() {
                return 2115168390;
            }

            @NotNull
            @Override
            public final String toString() {
                return "Gift";
            }
        }
    }
}
