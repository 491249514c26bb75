package app.history2

import app.speedtest.model.RecognitionContent
import app.speedtest.model.TrackingTimestamp

/** The identification history (CoinRecognitionHistoryRepositoryImpl); here what the recognition saves. */
interface CoinRecognitionHistoryRepository {
    suspend fun saveRecognitionContent(
        timestamp: TrackingTimestamp,
        content: RecognitionContent,
        authCameraEnd: Long,
        authAnalysisEnd: Long,
        authGenuineness: Long?,
    )
}
