/*
 * Defines variants identified by a string. NativeVariant exposes the id, and NativeVariantBase
 * stores it once and returns it from both getId and toString, so printing a variant yields its id.
 * Four nested final subclasses each keep a shared static instance with a fixed id such as
 * "001_native".
 */
package app.billing;

import org.jetbrains.annotations.NotNull;

public interface NativeVariant {

    @NotNull
    String getId();

    public static abstract class NativeVariantBase implements NativeVariant {
        /**
         * Set only by the constructor, which stores its argument as given with no check, and
         * final, so a variant's id never changes afterwards.
         */
        @NotNull
        public final String value;

        @Override
        @NotNull
        public final String getId() {
            return this.value;
        }

        @Override
        @NotNull
        public final String toString() {
            return this.value;
        }

        public NativeVariantBase(String str) {
            this.value = str;
        }

        public static final class Native001 extends NativeVariantBase {
            /**
             * The constructor is public, so callers can build more Native001 objects with any id;
             * equals is not overridden, so two objects with the same id are unequal unless
             * compared by getId.
             */
            @NotNull
            public static final Native001 instance = new Native001("001_native");

            public Native001(String str) {
                super(str);
            }
        }

        public static final class Native002 extends NativeVariantBase {
            @NotNull
            public static final Native002 instance = new Native002("002_native");

            public Native002(String str) {
                super(str);
            }
        }

        public static final class Native003 extends NativeVariantBase {
            @NotNull
            public static final Native003 instance = new Native003("003_native");

            public Native003(String str) {
                super(str);
            }
        }

        public static final class Native004 extends NativeVariantBase {
            @NotNull
            public static final Native004 instance = new Native004("004_native");

            public Native004(String str) {
                super(str);
            }
        }
    }
}
