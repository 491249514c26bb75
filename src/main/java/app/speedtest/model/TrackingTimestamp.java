/*
 * Immutable, serializable millisecond value with value-based equality.
 */
package app.speedtest.model;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

public final class TrackingTimestamp implements Serializable {
    public final long milliseconds;

    /**
     * Chains through the int constructor, so a default timestamp holds -1, not 0.
     */
    public TrackingTimestamp() {
        this(0);
    }

    /**
     * Any int argument yields -1L: new TrackingTimestamp(0) holds -1, while new
     * TrackingTimestamp(0L) selects the long constructor and holds 0.
     */
    public TrackingTimestamp(int flags) {
        this(-1L);
    }

    public TrackingTimestamp(long milliseconds) {
        this.milliseconds = milliseconds;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof TrackingTimestamp) {
                TrackingTimestamp timestamp = (TrackingTimestamp)other;
                return this.milliseconds == timestamp.milliseconds;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        // Equal timestamps hash alike; -1 hashes to 0.
        return Long.hashCode(this.milliseconds);
    }

    @Override
    @NotNull
    public final String toString() {
        return "TrackingTs(milliseconds=" + this.milliseconds + ")";
    }
}
