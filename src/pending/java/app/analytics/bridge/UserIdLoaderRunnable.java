/*
 * Lets an executor run AnalyticsUserIdStore.loadUserId as a task.
 */
package app.analytics.bridge;

public final class UserIdLoaderRunnable implements Runnable {
    @Override
    public final void run() {
        AnalyticsUserIdStore.loadUserId();
    }
}
