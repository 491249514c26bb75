/*
 * Logging facade whose process-wide default writes to Android logcat. getInstance creates a
 * LogcatLogger at level 3 under a lock on first use and returns that same object afterwards. Each
 * LogcatLogger method writes only when its priority is at least the configured level. createTag
 * builds tag strings for callers.
 */
package app.work;

import android.util.Log;

import androidx.annotation.NonNull;

public abstract class Logger {
    /**
     * Within this file it is assigned only in getInstance, under lock; volatile makes the stored
     * reference visible to other threads.
     */
    public static volatile LogcatLogger instance;
    public static final Object lock = new Object();

    public abstract void debug(@NonNull String tag, @NonNull String message);

    public abstract void error(@NonNull String tag, @NonNull String message);

    public abstract void errorWithCause(@NonNull String tag, @NonNull String message, @NonNull Throwable throwable);

    public abstract void info(@NonNull String tag, @NonNull String message);

    public abstract void warning(@NonNull String tag, @NonNull String message);

    public static final class LogcatLogger extends Logger {
        // Lowest android.util.Log priority that is written.
        public final int level;

        public LogcatLogger(int level) {
            this.level = level;
        }

        @Override
        public final void debug(@NonNull String tag, @NonNull String message) {
            // The thresholds are the android.util.Log priorities DEBUG 3, INFO 4, WARN 5 and ERROR
            // 6; with level 5, debug and info are dropped while warning and both error methods
            // still write.
            if (this.level <= 3) {
                Log.d(tag, message);
            }
        }

        @Override
        public final void warning(@NonNull String tag, @NonNull String message) {
            if (this.level <= 5) {
                Log.w(tag, message);
            }
        }

        @Override
        public final void info(@NonNull String tag, @NonNull String message) {
            if (this.level <= 4) {
                Log.i(tag, message);
            }
        }

        @Override
        public final void errorWithCause(@NonNull String tag, @NonNull String message, @NonNull Throwable throwable) {
            if (this.level <= 6) {
                Log.e(tag, message, throwable);
            }
        }

        @Override
        public final void error(@NonNull String tag, @NonNull String message) {
            if (this.level <= 6) {
                Log.e(tag, message);
            }
        }
    }

    @NonNull
    public static Logger getInstance() {
        LogcatLogger current;
        // Every call takes the lock, so the null check and the creation cannot interleave and only
        // one default logger is made.
        synchronized (lock) {
            if (instance == null) {
                instance = new LogcatLogger(3);
            }
            current = instance;
        }
        return current;
    }

    // Prefixes the name with "WM-" and keeps at most its first 20 characters.
    @NonNull
    public static String createTag(@NonNull String name) {
        int length = name.length();
        // Capacity 23 is the 3-character prefix plus the 20-character maximum; a 22-character name
        // keeps its first 20 and yields a 23-character tag.
        StringBuilder builder = new StringBuilder(23);
        builder.append("WM-");
        if (length >= 20) {
            builder.append(name.substring(0, 20));
        } else {
            builder.append(name);
        }
        return builder.toString();
    }
}
