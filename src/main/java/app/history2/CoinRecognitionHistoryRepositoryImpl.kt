/*
 * Keeps the local coin recognition history in step with remote records, and does all its work on
 * the IO dispatcher. updateHistory fetches remote records from the last 31 days and merges them
 * through MergeHistoryRecordsContinuation, which is given this repository and so can reach its
 * internal data sources. It then deletes local records older than 60 days. A failed fetch returns
 * Result.failure and leaves local storage untouched. saveRecognitionContent writes new records
 * locally, and the read methods pass straight through to the local data source.
 */
package app.history2

import datasource.CoinImageLocalDataSource
import app.recognition.history.CoinRecognitionHistoryLocalDataSource
import app.speedtest.model.RecognitionContent
import entity.RecognitionHistoryRecordWithCoinInfoDb
import app.speedtest.model.RecognitionHistoryRecord
import app.speedtest.model.TrackingTimestamp
import kotlinx.coroutines.flow.Flow
import timber.log.Timber
import remote.NoteRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Calendar
import java.util.Date

class CoinRecognitionHistoryRepositoryImpl(
    internal val localDataSource: CoinRecognitionHistoryLocalDataSource,
    private val remoteDataSource: NoteRepository,
    internal val coinImageLocalDataSource: CoinImageLocalDataSource
) : CoinRecognitionHistoryRepository {

    override suspend fun clearHistory() = withContext(Dispatchers.IO) {
        localDataSource.updateRecord()
    }

    override suspend fun updateHistory(): Result<Unit> = withContext(Dispatchers.IO) {
        // Fetch remote records of the last 31 days
        val fetchUntilDateCalendar = Calendar.getInstance()
        // Calendar.add carries the change across month and year boundaries, so the cutoff is 31
        // days before the current local time, in epoch milliseconds.
        fetchUntilDateCalendar.add(Calendar.DAY_OF_YEAR, -31)
        val afterDate = fetchUntilDateCalendar.timeInMillis

        // Timber.tag applies only to the next log call, so it must come directly before Timber.d.
        Timber.tag("RecognitionHistory")
        Timber.d("updateHistory: afterTs=${Date(afterDate)}")

        // fold turns success into merge plus prune and passes a failure through unchanged, so
        // pruning happens only after a successful fetch.
        remoteDataSource.getRecordsAfter(afterDate).fold(
            onSuccess = { recordsResponse ->
                withContext(Dispatchers.IO) {
                    // The merge runs before the prune, and the 60-day delete cutoff is wider than
                    // the 31-day fetch window, so freshly merged records are never removed by the
                    // deletion that follows.
                    MergeHistoryRecordsContinuation(recordsResponse, this@CoinRecognitionHistoryRepositoryImpl).run()
                }

                // Drop local records older than 60 days
                val deleteBeforeDateCalendar = Calendar.getInstance()
                deleteBeforeDateCalendar.add(Calendar.DAY_OF_YEAR, -60)
                val deleteBeforeDate = deleteBeforeDateCalendar.timeInMillis

                localDataSource.deleteBefore(deleteBeforeDate)
                Result.success(Unit)
            },
            onFailure = {
                Result.failure(it)
            }
        )
    }

    override suspend fun saveRecognitionContent(
        timestamp: TrackingTimestamp,
        content: RecognitionContent,
        authCameraEnd: Long,
        authAnalysisEnd: Long,
        authGenuineness: Long?
    ) {
        withContext(Dispatchers.IO) {
            // Stores 0 as the first field, the tracking time in milliseconds, both auth timings,
            // the current time as a Calendar, and the server object ids of every content item in
            // order. A null authGenuineness is stored as is.
            localDataSource.saveRecord(
                RecognitionHistoryRecord(0, timestamp.milliseconds, authCameraEnd, authAnalysisEnd, Calendar.getInstance(),
                content.items.map { it.serverObjectId }, authGenuineness)
            )
        }
    }

    override suspend fun updateCoinInfoReferences(
        trackingId: Long,
        referenceId: Long
    ) {
        withContext(Dispatchers.IO) {
            localDataSource.getRecordsBetween(
                trackingId,
                referenceId
            )
        }
    }

    override suspend fun getRecords() = withContext(Dispatchers.IO) { localDataSource.getAllRecords() }

    override suspend fun getRecognitionRecord(
        trackingId: Long
    ) = withContext(Dispatchers.IO) {
        localDataSource.getRecordByTrackingId(trackingId)
    }


    /**
     * Returned without switching dispatcher, because a Flow runs in its collector's context.
     */
    override fun getHistoryPages(): Flow<List<RecognitionHistoryRecordWithCoinInfoDb>> = localDataSource.getDao()

}
