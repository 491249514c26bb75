/*
 * Models a download request as one of three stateless singleton states, CanDownload,
 * GettingGiftUrl and Done, each of which equals any instance of its own class and prints its
 * simple name.
 */
package download.state;

import org.jetbrains.annotations.NotNull;

/**
 * State for a download request.
 */
public abstract class DownloadState {

    public static final class CanDownload extends DownloadState {
        @NotNull
        public static final CanDownload INSTANCE = new CanDownload();

        /**
         * Equality is by class alone since the state has no fields, so a second CanDownload
         * instance still equals INSTANCE.
         */
        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof CanDownload)) {
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            // A fixed constant keeps hashCode consistent with class-only equality: every
            // CanDownload hashes to the same value.
            return 1659872232;
        }

        @Override
        @NotNull
        public final String toString() {
            return "CanDownload";
        }
    }

    public static final class GettingGiftUrl extends DownloadState {
        @NotNull
        public static final GettingGiftUrl INSTANCE = new GettingGiftUrl();

        /**
         * Same class-only equality as CanDownload; the instanceof test fails for the other two
         * states, so no two different states are ever equal.
         */
        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof GettingGiftUrl)) {
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            return 826553547;
        }

        @Override
        @NotNull
        public final String toString() {
            return "GettingGiftUrl";
        }
    }

    public static final class Done extends DownloadState {
        @NotNull
        public static final Done INSTANCE = new Done();

        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Done)) {
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            return -298722798;
        }

        @Override
        @NotNull
        public final String toString() {
            return "Done";
        }
    }
}
