/*
 * Tracks closable resources in insertion-ordered collections under a closed flag, and offers a
 * null-tolerant close helper.
 */
package resources;

import app.telemetry.ShutdownCallback;

import app.credentials.CredentialsSupport;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

import org.jetbrains.annotations.NotNull;

public final class ResourceCloser {
    /**
     * Volatile, so a change made by one thread is seen by others without locking.
     */
    public volatile boolean closed;

    @NotNull
    public final CredentialsSupport lock;
    @NotNull
    public final LinkedHashMap values;
    @NotNull
    public final LinkedHashSet keys;

    public ResourceCloser() {
        lock = new CredentialsSupport();
        values = new LinkedHashMap();
        keys = new LinkedHashSet();
    }

    /**
     * Null is a no-op. Any exception, including a RuntimeException, from
     * ShutdownCallback.closeQuietly is rethrown wrapped in a new RuntimeException.
     */
    public static void closeQuietly(AutoCloseable autoCloseable) {
        if (autoCloseable != null) {
            try {
                ShutdownCallback.closeQuietly(autoCloseable);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
