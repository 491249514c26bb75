/*
 * Models a recognition limit as either a fixed maximum count or an unlimited marker. Callers tell
 * the two apart by subtype and compare them by value.
 */
package app.config;

import org.jetbrains.annotations.NotNull;

public abstract class RecognitionLimit {

    /**
     * Two Count limits are equal exactly when their maxCount values match, and the hash is that
     * int. For example, Count(3) equals any other Count(3) and shares its hash.
     */
    public static final class Count extends RecognitionLimit {
        public final int maxCount;

        public Count(int maxCount) {
            this.maxCount = maxCount;
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Count)) return false;
            Count count = (Count) o;
            return maxCount == count.maxCount;
        }

        @Override
        public final int hashCode() {
            return Integer.hashCode(maxCount);
        }

        @Override
        @NotNull
        public final String toString() {
            return new StringBuilder("Count(maxCount=").append(maxCount).append(")").toString();
        }
    }

    /**
     * Every Unlimited equals every other Unlimited, and the constant hash keeps that consistent
     * with equals. The static instance is the shared value to reuse.
     */
    public static final class Unlimited extends RecognitionLimit {

        @NotNull
        public static final Unlimited instance = new Unlimited();

        @Override
        public final boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Unlimited)) return false;
            return true;
        }

        @Override
        public final int hashCode() {
            return -1823346472;
        }

        @Override
        @NotNull
        public final String toString() {
            return "Unlim";
        }
    }
}
