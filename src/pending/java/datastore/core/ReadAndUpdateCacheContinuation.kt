package datastore.core

/**
 * Suspending lambda `(shouldHandleCorruption) -> Pair<ReadResult<T>, Boolean>` used by
 * [DataStoreImpl] when reading data and updating its cache. If the read fails, the error
 * is wrapped together with a version: [defaultValue] when the flag is off, the
 * coordinator's current version otherwise. The input flag is passed through as the
 * second element.
 */
class ReadAndUpdateCacheContinuation<T>(
    private val store: DataStoreImpl<T>,
    private val defaultValue: Int,
) {
    /**
     * Every Throwable from the read is caught and returned as a ReadFailure, so this call does not
     * rethrow read errors.
     */
    suspend operator fun invoke(shouldHandleCorruption: Boolean): Pair<ReadResult<T>, Boolean> {
        val readResult = try {
            store.readDataOrHandleCorruption(shouldHandleCorruption)
        } catch (t: Throwable) {
            val version = if (!shouldHandleCorruption) defaultValue
            else store.coordinator.getVersion()
            ReadFailure(version, t)
        }
        // The flag is returned unchanged so the caller knows which mode produced this result.
        return Pair(readResult, shouldHandleCorruption)
    }
}
