/*
 * Three singleton marker values: mandatory, soft and not required. Each nested class has an
 * INSTANCE, and its equals holds for any object of the same class, so comparing against INSTANCE
 * also matches separately created objects. hashCode returns a fixed constant per class, which
 * keeps the hashes of equal objects equal. toString gives the class's simple name.
 */
package app.update;

import org.jetbrains.annotations.NotNull;

public abstract class UpdateType {

    public static final class MandatoryUpdate extends UpdateType {

        @NotNull
        public static final MandatoryUpdate INSTANCE = new MandatoryUpdate();

        /**
         * Identity is checked first; otherwise any MandatoryUpdate matches, while null and the
         * other subtypes fail the instanceof test.
         */
        @Override
        public final boolean equals(Object other) {
            if (this != other) {
                return other instanceof MandatoryUpdate;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            return -193480624;
        }

        @Override
        @NotNull
        public final String toString() {
            return "MandatoryUpdate";
        }
    }

    public static final class NotRequired extends UpdateType {

        @NotNull
        public static final NotRequired INSTANCE = new NotRequired();

        @Override
        public final boolean equals(Object other) {
            if (this != other) {
                return other instanceof NotRequired;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            return -63734048;
        }

        @Override
        @NotNull
        public final String toString() {
            return "NotRequired";
        }
    }

    public static final class SoftUpdate extends UpdateType {

        @NotNull
        public static final SoftUpdate INSTANCE = new SoftUpdate();

        @Override
        public final boolean equals(Object other) {
            if (this != other) {
                return other instanceof SoftUpdate;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            return 313780357;
        }

        @Override
        @NotNull
        public final String toString() {
            return "SoftUpdate";
        }
    }
}
