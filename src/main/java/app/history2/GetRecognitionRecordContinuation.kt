package app.history2

/**
 * Body of getRecognitionRecordByTrackingId(): looks up a stored record by its tracking id.
 */
class GetRecognitionRecordContinuation(
    private val outerRepository: CoinRecognitionHistoryRepositoryImpl,
    private val currentTimeMillis: Long
) {
    /**
     * currentTimeMillis is used as the tracking id; null when no record matches.
     */
    suspend fun run(): Any? {
        return outerRepository.localDataSource.getRecordByTrackingId(currentTimeMillis)
    }
}
