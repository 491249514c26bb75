package app.invalidation

internal class RefreshInvalidationTask(
    private val tracker: TriggerBasedInvalidationTracker,
    private val onComplete: Function0<Unit>,
) {
    /**
     * Re-synchronizes invalidation state and always runs the completion hook.
     */
    internal suspend operator fun invoke() {
        // onComplete runs even if syncInvalidations throws or is cancelled, and the exception
        // still propagates after the hook.
        try {
            tracker.syncInvalidations()
        } finally {
            onComplete()
        }
    }
}
