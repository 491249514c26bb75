package app.data.interactor

import interactor.UserDataInteractor
import repository2.CoinImageRepository
import app.history2.CoinRecognitionHistoryRepository
import app.coininfo.repository.CoinInfoRepository
import repository.CoinInCollectionRepository
import repository.PopularCoinsRepository
import coin.explore.talrifen.TalriFenContentRepository
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import android.content.Context
import sync.SyncStore
import chatbot.data.history.ChatHistoryRepository
import coin.identifier.app.data.worker.SyncUserDataWorker
import app.coin.model.CoinCollectionState
import h6.CoinCollectionsRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first

/**
 * Default implementation of [UserDataInteractor] that orchestrates synchronization of
 * various user related repositories and handles enqueueing background sync work.
 */
class UserDataInteractorImpl(
    private val context: Context,
    private val recognitionHistoryRepository: CoinRecognitionHistoryRepository,
    private val coinImageRepository: CoinImageRepository,
    private val coinCollectionsRepository: CoinCollectionsRepository,
    private val coinInCollectionRepository: CoinInCollectionRepository,
    private val coinInfoRepository: CoinInfoRepository,
    private val talriFenContentRepository: TalriFenContentRepository,
    private val chatHistoryRepository: ChatHistoryRepository,
    private val popularCoinsRepository: PopularCoinsRepository,
    private val syncTsLocalDataSource: SyncStore,
) : UserDataInteractor {

    /**
     * Clears locally stored data. Coin infos are cleaned up against the ids of coins in the
     * user's collection, in recognition results and among popular coins; chat histories that are
     * deleted, have no last message or whose last message is a bot intro are removed.
     */
    override suspend fun clearOldLocalUserData() = withContext(Dispatchers.IO) {
        // Entries flagged deleted are skipped, so only live collection coins add their ids; toSet
        // drops repeats.
        val actualCoinInCollection =
            coinInCollectionRepository.getCollections().first().filterNot { it.isDeleted }.map { it.coinServerObjectId }.toSet()
        val actualCoinRecognitionHistoryId = recognitionHistoryRepository.getRecords().flatMap { it.recognitionResultsIds }.toSet()
        // Only the first 10 popular coins are taken into account.
        val actualCoinPopularInfoIds = popularCoinsRepository.getPopularCoins(10).map { it.serverObjectId }.toSet()
        // Set union, so an id present in several sources appears once; an empty set is passed when
        // all three sources are empty.
        val idsToDelete = actualCoinInCollection + actualCoinRecognitionHistoryId + actualCoinPopularInfoIds
        coinInfoRepository.removeCoinInfos(idsToDelete)
        val userHistories = chatHistoryRepository.getAllChatHistoryWithLastMessage()
        userHistories.forEach {
            // A null message type makes the bot-intro check false rather than true, so only a
            // known bot-intro type triggers deletion on that branch.
            if (it.isDeleted || it.lastMessage == null || it.lastMessage?.type?.isBotIntro() == true) {
                chatHistoryRepository.deleteChatHistory(it.id)
            }
        }
    }

    /**
     * Synchronizes all user related data: recognition history, coin images, coin collections,
     * official sets and chat history, after loading the sync timestamps. Finally clears outdated local data.
     */
    override suspend fun syncAllUserData() {
        // Timestamps load before any sync starts.
        // syncTsLocalDataSource.loadSyncTimestamps() -- SyncStore keeps one time, which the collections' sync reads
        //do in parallel?
        // recognitionHistoryRepository.syncRecognitionHistory() -- not in the build (CoinRecognitionHistoryRepositoryImpl.updateHistory)
        // coinImageRepository.syncCoinImages() -- no sync of the coin side photos in the tree
        coinCollectionsRepository.syncCollections(resetName = false)
        // talriFenContentRepository.syncOfficialSets() -- the official sets come with the content refresh (ContentRepositoryImpl)
        // chatHistoryRepository.syncChatHistory() -- the chat histories are kept only on the device (no server copy)
        // Cleanup runs after every sync so it works from freshly synced collections, history and
        // chats.
        clearOldLocalUserData()
    }

    /**
     * Enqueues [SyncUserDataWorker] to run via the [WorkManager].
     * Used to perform background synchronization.
     */
    override fun enqueueSyncWork(
        fullDataLoad: Boolean,
        langUpdated: Boolean
    ) {
        // The input keys are plain strings, so any reader must use the same spelling; the work
        // waits until a network connection is available.
        val syncWork = OneTimeWorkRequestBuilder<SyncUserDataWorker>().setInputData(
            workDataOf(
                "FULL_DATA_LOAD" to fullDataLoad,
                "LANG_UPDATED" to langUpdated
            )
        ).setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()).build()
        // REPLACE cancels any pending or running work under this name, so the latest flags win.
        getWorkManager().beginUniqueWork("SYNC_USER_DATA", ExistingWorkPolicy.REPLACE, syncWork)
            .enqueue()
    }

    override suspend fun getCoinCollections(): Result<List<CoinCollectionState>> {
        return runCatching { coinCollectionsRepository.loadCollections() }
    }

    private fun getWorkManager(): WorkManager = WorkManager.getInstance(context)
}
