/*
 * Models year-filter validation errors as stateless singletons: two variants for a missing from or
 * to year, and three grouped under WrongYearError for a wrong from year, a wrong to year or a
 * wrong interval. Every variant's equals counts any instance of its own class as equal, hashCode
 * returns a fixed constant and toString returns the variant's name. Callers can therefore compare
 * against INSTANCE or test the type, and one instanceof WrongYearError check covers all three
 * range errors.
 */
package filter.year.ui;

import org.jetbrains.annotations.NotNull;

public abstract class YearFilterError {

    /**
     * Reports that the from year is missing; has no fields, so its type is all there is to
     * compare.
     */
    public static final class YearFromRequired extends YearFilterError {
        @NotNull
        public static final YearFromRequired INSTANCE = new YearFromRequired();

        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            // A second instance made with new still equals INSTANCE, since the class holds no
            // state.
            if (!(other instanceof YearFromRequired)) {
                return false;
            }

            return true;
        }

        @Override
        public final int hashCode() {
            // A fixed value keeps hashCode consistent with equals, which treats every instance of
            // this class as equal.
            return -1441424768;
        }

        @Override
        @NotNull
        public final String toString() {
            return "YearFromRequired";
        }
    }

    /**
     * Reports that the to year is missing.
     */
    public static final class YearToRequired extends YearFilterError {
        @NotNull
        public static final YearToRequired INSTANCE = new YearToRequired();

        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof YearToRequired)) {
                return false;
            }

            return true;
        }

        @Override
        public final int hashCode() {
            // Constant, so every instance hashes alike, matching equals.
            return 1501071889;
        }

        @Override
        @NotNull
        public final String toString() {
            return "YearToRequired";
        }
    }

    /**
     * Has no members; it only groups the three range errors under one type.
     */
    public static abstract class WrongYearError extends YearFilterError {
    }

    /**
     * Reports a wrong from year; also a WrongYearError.
     */
    public static final class WrongYearFrom extends WrongYearError {
        @NotNull
        public static final WrongYearFrom INSTANCE = new WrongYearFrom();

        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof WrongYearFrom)) {
                return false;
            }

            return true;
        }

        @Override
        public final int hashCode() {
            return -268785574;
        }

        @Override
        @NotNull
        public final String toString() {
            return "WrongYearFrom";
        }
    }

    /**
     * Reports a wrong to year; also a WrongYearError.
     */
    public static final class WrongYearTo extends WrongYearError {
        @NotNull
        public static final WrongYearTo INSTANCE = new WrongYearTo();

        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof WrongYearTo)) {
                return false;
            }

            return true;
        }

        @Override
        public final int hashCode() {
            return -107541717;
        }

        @Override
        @NotNull
        public final String toString() {
            return "WrongYearTo";
        }
    }

    /**
     * Reports a wrong interval between the two years; also a WrongYearError.
     */
    public static final class WrongYearsInterval extends WrongYearError {
        @NotNull
        public static final WrongYearsInterval INSTANCE = new WrongYearsInterval();

        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof WrongYearsInterval)) {
                return false;
            }

            return true;
        }

        @Override
        public final int hashCode() {
            // Constant hash, so equal instances always hash alike.
            return -1916116024;
        }

        @Override
        @NotNull
        public final String toString() {
            return "WrongYearsInterval";
        }
    }
}
