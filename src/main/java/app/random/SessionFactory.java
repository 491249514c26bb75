package app.random;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SessionFactory {
    /**
     * Builds an XSignatureResult. method and path must be non-null; the other arguments may be
     * null. Returns null when the request cannot be signed.
     */
    @Nullable
    XSignatureResult createSession(String recognitionTimestamp, String authorization, @NotNull String method, @NotNull String path, byte[] body);
}
