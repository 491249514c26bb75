package interactor

import app.coin.model.CoinCollectionState

/**
 * The user's data on the device and its sync with the server (UserDataInteractorImpl).
 */
interface UserDataInteractor {

    suspend fun clearOldLocalUserData()

    suspend fun syncAllUserData()

    /** Runs SyncUserDataWorker once the network is up, replacing a sync still waiting. */
    fun enqueueSyncWork(fullDataLoad: Boolean, langUpdated: Boolean)

    suspend fun getCoinCollections(): Result<List<CoinCollectionState>>
}
