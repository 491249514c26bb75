/*
 * Holds one shared, raw-typed ConcurrentHashMap open to any caller.
 */
package app.cache.key;

import java.util.concurrent.ConcurrentHashMap;

public final class SignatureCache {
    public static final ConcurrentHashMap instances = new ConcurrentHashMap<>();
}
