/*
 * Typed keys for results: each nested subclass fixes the value type T and exposes one named
 * INSTANCE, so a caller holding a key knows what type the stored value has. T appears in no field
 * or method and only labels the key. The name string serves both as the key's text and as its
 * toString output.
 */
package app.speedtest.model;

import coin.identifier.features.identification.data.model.ImageSource;

import org.jetbrains.annotations.NotNull;

/**
 * No equals or hashCode is overridden, so keys compare by identity: a second object built with the
 * public constructor and the same name is not equal to INSTANCE.
 */
public abstract class ResultKey<T> {
    @NotNull
    public final String name;

    /**
     * Stores the name as given, with no check for null or for duplicate names among keys.
     */
    public ResultKey(String name) {
        this.name = name;
    }

    @Override
    @NotNull
    public final String toString() {
        return this.name;
    }

    
    /**
     * INSTANCE is created in the static initializer when the class is first used, so every read of
     * it returns the same object.
     */
    public static final class CloudflareKey extends ResultKey<Boolean> {
        @NotNull
        public static final CloudflareKey INSTANCE;

        static {
            INSTANCE = new CloudflareKey("Cloudflare");
        }

        public CloudflareKey(String name) {
            super(name);
        }

    }

    
    /**
     * All the timing keys here (GotResultTime, ReadyForUploadTime, ResultIsDisplayedTime,
     * StartResultTime, StartTime, WikiImageTime) carry Long values and differ only in class and
     * name.
     */
    public static final class GotResultTimeKey extends ResultKey<Long> {
        @NotNull
        public static final GotResultTimeKey INSTANCE;

        static {
            INSTANCE = new GotResultTimeKey("GotResultTime");
        }

        public GotResultTimeKey(String name) {
            super(name);
        }
    }

    
    public static final class QualityKey extends ResultKey<Integer> {
        @NotNull
        public static final QualityKey INSTANCE;

        static {
            INSTANCE = new QualityKey("Quality");
        }

        public QualityKey(String name) {
            super(name);
        }

    }

    
    public static final class ReadyForUploadTimeKey extends ResultKey<Long> {
        @NotNull
        public static final ReadyForUploadTimeKey INSTANCE;

        static {
            INSTANCE = new ReadyForUploadTimeKey("ReadyForUploadTime");
        }

        public ReadyForUploadTimeKey(String name) {
            super(name);
        }
    }

    
    public static final class ResultIsDisplayedTimeKey extends ResultKey<Long> {
        @NotNull
        public static final ResultIsDisplayedTimeKey INSTANCE;

        static {
            INSTANCE = new ResultIsDisplayedTimeKey("ResultIsDisplayedTime");
        }

        public ResultIsDisplayedTimeKey(String name) {
            super(name);
        }
    }

    
    /**
     * The only key whose value type is ImageSource.
     */
    public static final class SourceKey extends ResultKey<ImageSource> {
        @NotNull
        public static final SourceKey INSTANCE;

        static {
            INSTANCE = new SourceKey("Source");
        }

        public SourceKey(String name) {
            super(name);
        }

    }

    
    public static final class StartResultTimeKey extends ResultKey<Long> {
        @NotNull
        public static final StartResultTimeKey INSTANCE;

        static {
            INSTANCE = new StartResultTimeKey("StartResultTime");
        }

        public StartResultTimeKey(String name) {
            super(name);
        }
    }

    
    public static final class StartTimeKey extends ResultKey<Long> {
        @NotNull
        public static final StartTimeKey INSTANCE;

        static {
            INSTANCE = new StartTimeKey("StartTime");
        }

        public StartTimeKey(String name) {
            super(name);
        }
    }

    
    public static final class WikiImageTimeKey extends ResultKey<Long> {
        @NotNull
        public static final WikiImageTimeKey INSTANCE;

        static {
            INSTANCE = new WikiImageTimeKey("WikiImageTime");
        }

        public WikiImageTimeKey(String name) {
            super(name);
        }
    }
}
