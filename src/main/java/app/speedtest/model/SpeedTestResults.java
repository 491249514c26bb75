/*
 * Mutable pair of net and cpu values with value-based equality, hashing and text form.
 */
package app.speedtest.model;

import org.jetbrains.annotations.NotNull;

public final class SpeedTestResults {
    public long net = -1L;
    public long cpu = -1L;

    /**
     * Both constructors leave net and cpu at their initial -1.
     */
    public SpeedTestResults() {
        this(0);
    }

    public SpeedTestResults(int flags) {
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof SpeedTestResults) {
                SpeedTestResults results = (SpeedTestResults)other;
                // Equal only when both net and cpu match; null or another type gives false.
                return this.net == results.net && this.cpu == results.cpu;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        // Combines both fields; with the default -1 values Long.hashCode gives 0 for each, so a
        // fresh instance hashes to 0.
        return Long.hashCode(this.net) * 31 + Long.hashCode(this.cpu);
    }

    @Override
    @NotNull
    public final String toString() {
        StringBuilder builder = new StringBuilder("SpeedTestResults(net=").append(this.net).append(", cpu=");
        long cpu = this.cpu;
        return builder.append(cpu).append(")").toString();
    }
}
