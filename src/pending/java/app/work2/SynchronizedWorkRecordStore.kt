/*
 * Wraps a WorkRecordStore so that each call runs while holding one shared lock, which lets several
 * threads use the underlying map. The lock is public, so callers can also hold it across several
 * calls.
 */
package app.work2

import workmodel.WorkSpecKey

/**
 * A synchronized class to access [WorkRecord].
 */
internal class SynchronizedWorkRecordStore(private val delegate: WorkRecordStore) {

    val lock = Any()

    fun contains(id: WorkSpecKey) = synchronized(lock) {
        delegate.contains(id)
    }

    fun remove(id: WorkSpecKey) = synchronized(lock) {
        delegate.remove(id)
    }

    fun removeAllByWorkSpecId(workSpecId: String) = synchronized(lock) {
        delegate.removeAllByWorkSpecId(workSpecId)
    }

    fun getOrCreate(id: WorkSpecKey) = synchronized(lock) {
        delegate.getOrCreate(id)
    }
}
