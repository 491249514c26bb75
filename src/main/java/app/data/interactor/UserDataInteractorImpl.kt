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
import app.chat.ChatHistoryWithLastMessage
import coin.identifier.app.data.worker.SyncUserDataWorker
import app.coin.model.CoinCollectionState
import h6.CoinCollectionsRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import java.util.Calendar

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

    /** When the start that syncs with this interactor began: a chat written to since is on screen, no old data. */
    private val startedAt: Calendar = Calendar.getInstance()

    override suspend fun clearOldLocalUserData() = clearOldLocalUserData(chatHistoryRepository.getAllChatHistoryWithLastMessage())

    /**
     * Clears locally stored data. Coin infos are cleaned up against the ids of coins in the
     * user's collection, in recognition results and among popular coins; of [userHistories] (after
     * a sync: the chats not written to since the start), those that are deleted, have no last
     * message or whose last message is a bot intro are removed.
     */
    private suspend fun clearOldLocalUserData(userHistories: List<ChatHistoryWithLastMessage>) = withContext(Dispatchers.IO) {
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
        syncTsLocalDataSource.getTimestamp()
        //do in parallel?
        recognitionHistoryRepository.updateHistory()
        // coinImageRepository.syncCoinImages() -- no API in the tree serves it (README: user data sync)
        coinCollectionsRepository.syncCollections(resetName = false)
        talriFenContentRepository.syncOfficialSets()
        // chatHistoryRepository.syncChatHistory() -- no API in the tree serves it (README: user data sync)
        // Cleanup runs after every sync so it works from freshly synced collections, history and
        // chats.
        clearOldLocalUserData(chatHistoryRepository.getAllChatHistoryWithLastMessage().filter { it.lastMessage?.timeStamp?.after(startedAt) != true })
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
