/*
 * Loads a stored user ID once into a static field, guarded by a read-write lock.
 */
package app.analytics.bridge;

import android.preference.PreferenceManager;

import com.facebook.f_2;

import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AnalyticsUserIdStore {
    @Nullable
    public static String userId;
    @NotNull
    public static final ReentrantReadWriteLock lock;
    public static volatile boolean loaded;
    @NotNull
    public static final AnalyticsUserIdStore INSTANCE;
    public static final String TAG;

    private AnalyticsUserIdStore() {
    }

    /**
     * The unlocked check skips locking once loaded is true, and the recheck under the write lock
     * keeps racing threads from reading preferences twice. loaded is volatile and set after
     * userId, so a thread that sees it true also sees userId, which is null when the key is
     * absent.
     */
    public static void loadUserId() {
        if (!loaded ) {
            ReentrantReadWriteLock lock = AnalyticsUserIdStore.lock;
            lock.writeLock().lock();

            try {
                if (!loaded) {
                    userId = PreferenceManager.getDefaultSharedPreferences(f_2.a()).getString("com.facebook.appevents.AnalyticsUserIDStore.userID", null);
                    loaded = true;
                }
            } finally {
                lock.writeLock().unlock();
            }

        }
    }

    static {
        INSTANCE = new AnalyticsUserIdStore();
        String tag = AnalyticsUserIdStore.class.getSimpleName();
        TAG = tag;
        lock = new ReentrantReadWriteLock();
    }
}
