/*
 * Holds only the WorkSpecKey that identifies one record in WorkRecordStore.
 */
package app.work2

import workmodel.WorkSpecKey

internal class WorkRecord(val id: WorkSpecKey)
