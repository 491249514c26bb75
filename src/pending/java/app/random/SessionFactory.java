package app.random;

import org.jetbrains.annotations.NotNull;

public interface SessionFactory {
    /**
     * Builds an XSignatureResult. userName and key must be non-null; the other arguments may be
     * null.
     */
    XSignatureResult createSession(String url, String userId, @NotNull String userName, @NotNull String key, byte[] secret);
}
