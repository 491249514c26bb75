package app.history2

import app.speedtest.model.RecognitionContent
import app.speedtest.model.RecognitionHistoryRecord
import app.speedtest.model.TrackingTimestamp

/**
 * The identification history (CoinRecognitionHistoryRepositoryImpl); here what the recognition saves and
 * what the coin info syncer (app.sync.ImportantCoinInfoSync) reads and relinks.
 */
interface CoinRecognitionHistoryRepository {
    suspend fun saveRecognitionContent(
        timestamp: TrackingTimestamp,
        content: RecognitionContent,
        authCameraEnd: Long,
        authAnalysisEnd: Long,
        authGenuineness: Long?,
    )

    suspend fun getRecords(): List<RecognitionHistoryRecord>

    /** Points the record [recordId] at the coin info row [coinInfoId]. */
    suspend fun updateCoinInfoId(recordId: Long, coinInfoId: Long)
}
