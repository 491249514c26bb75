package app.history2

/**
 * Body of updateCoinInfoIdReference(): replaces a coin info id reference in the local history.
 */
class UpdateCoinInfoIdReferenceContinuation(
    private val outerRepository: CoinRecognitionHistoryRepositoryImpl,
    private val previousId: Long,
    private val newId: Long
) {
    suspend fun run() {
        // previousId and newId are passed in that order, and no value is returned.
        outerRepository.localDataSource.getRecordsBetween(previousId, newId)
    }
}
