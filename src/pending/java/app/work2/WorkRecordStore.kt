/*
 * Keeps one WorkRecord per WorkSpecKey in a map with no synchronization of its own.
 */
package app.work2

import workmodel.WorkSpecKey

internal class WorkRecordStore {
    private val records = mutableMapOf<WorkSpecKey, WorkRecord>()

    fun contains(id: WorkSpecKey): Boolean = records.containsKey(id)

    fun remove(id: WorkSpecKey): WorkRecord? = records.remove(id)

    /**
     * Matches are copied into a new map first, so removing them does not alter the map being
     * filtered; the removed records are returned.
     */
    fun removeAllByWorkSpecId(workSpecId: String) = records.filter { (key, _) ->
        key.workSpecId == workSpecId
    }.also { records ->
        records.keys.forEach(this::remove)
    }.values.toList()

    fun getOrCreate(id: WorkSpecKey): WorkRecord = records.getOrPut(id) {
        WorkRecord(id)
    }
}
