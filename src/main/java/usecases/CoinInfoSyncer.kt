package usecases

/**
 * Brings the coin info of the coins in the collections and the recognition history up to date
 * (UploadCoinCollectionsWorker runs it after each upload).
 */
interface CoinInfoSyncer {
    suspend fun sync(): Result<Unit>
}
