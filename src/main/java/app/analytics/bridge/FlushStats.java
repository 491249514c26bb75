/*
 * Mutable pair of an event count and a FlushResult.
 */
package app.analytics.bridge;

import com.facebook.appevents.FlushResult;

import org.jetbrains.annotations.NotNull;

public final class FlushStats {
    public int numEvents;

    @NotNull
    public FlushResult result;
}
