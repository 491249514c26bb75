/*
 * Holds one process-wide slot for a set of three reflected Method handles; EMPTY is a shared set
 * whose three handles are all null.
 */
package coroutines.internal;

import java.lang.reflect.Method;

import org.jetbrains.annotations.NotNull;

/**
 * Cache of reflected methods.
 */
public final class DebugMetadataCache {
    /**
     * Starts as null and is not assigned here, so readers must handle both null and EMPTY.
     */
    public static Methods cache;
    @NotNull
    public static final DebugMetadataCache INSTANCE = new DebugMetadataCache();
    @NotNull
    public static final Methods EMPTY = new Methods(null, null, null);

    public static final class Methods {
        public final Method label;
        public final Method source;
        public final Method lineNumber;

        public Methods(Method label, Method source, Method lineNumber) {
            this.label = label;
            this.source = source;
            this.lineNumber = lineNumber;
        }
    }
}
