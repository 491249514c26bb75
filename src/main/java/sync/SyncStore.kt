package sync

/**
 * Keeps the server time of the last collections sync, so the next sync asks only for what
 * changed since.
 */
interface SyncStore {

    suspend fun saveTimestamp(ts: String)

    suspend fun clearTimestamp()

    /** Null when no timestamp has been saved or it was cleared. */
    suspend fun getTimestamp(): String?
}
