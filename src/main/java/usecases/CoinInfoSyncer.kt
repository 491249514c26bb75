package usecases

/**
 * Brings the coin info of the coins in the collections and the recognition history up to date
 * (UploadCoinCollectionsWorker runs it after each upload); [inPopular] adds the popular coins the
 * home tab lists (the user data sync, SyncUserDataUseCase).
 */
interface CoinInfoSyncer {
    suspend fun sync(inPopular: Boolean = false): Result<Unit>
}
