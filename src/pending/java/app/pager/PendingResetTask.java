package app.pager;

// Clears the host's pending-cleanup flag and then runs the cleanup.
public final class PendingResetTask implements Runnable {
    public final CoinPagerFragment host;

    public PendingResetTask(CoinPagerFragment host) {
        this.host = host;
    }

    @Override
    public void run() {
        // Cleared first, so the flag already reads false while cleanUp runs.
        host.isCleanupPending = false;
        host.cleanUp();
    }
}
