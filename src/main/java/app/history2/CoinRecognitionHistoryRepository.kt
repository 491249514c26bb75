package app.history2

import app.speedtest.model.RecognitionContent
import app.speedtest.model.RecognitionHistoryRecord
import app.speedtest.model.TrackingTimestamp
import entity.RecognitionHistoryRecordWithCoinInfoDb
import app.recognition.history.toDomainRecord
import app.speedtest.model.RecognitionHistoryRecordWithCoinInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The identification history (CoinRecognitionHistoryRepositoryImpl): what the recognition saves, what the
 * coin info syncer (app.sync.ImportantCoinInfoSync) reads and relinks, and the sync with the server.
 */
interface CoinRecognitionHistoryRepository {
    suspend fun clearHistory()

    /** Merges the server's records of the last 31 days and drops local records older than 60 days. */
    suspend fun updateHistory(): Result<Unit>

    suspend fun saveRecognitionContent(
        timestamp: TrackingTimestamp,
        content: RecognitionContent,
        authCameraEnd: Long,
        authAnalysisEnd: Long,
        authGenuineness: Long?,
    )

    suspend fun getRecords(): List<RecognitionHistoryRecord>

    /** Points the record whose id is [trackingId] at the coin info row [referenceId]. */
    suspend fun updateCoinInfoReferences(trackingId: Long, referenceId: Long)

    suspend fun getRecognitionRecord(trackingId: Long): RecognitionHistoryRecord?

    fun getHistoryPages(): Flow<List<RecognitionHistoryRecordWithCoinInfoDb>>

    /** The records with their images and first coin info, as [getHistoryPages] gives them. */
    fun observeHistory(): Flow<List<RecognitionHistoryRecordWithCoinInfo>> =
        getHistoryPages().map { records -> records.map { it.toDomainRecord() } }
}
