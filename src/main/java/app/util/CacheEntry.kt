package app.util

/** An entry of CacheHolder.entries, released when the holder is cleaned up. */
interface CacheEntry {
    fun release()
}
