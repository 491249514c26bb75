/*
 * Exercises collection sync in both directions against a SignedInBackend made for each test. Local
 * changes made through the repositories are expected on the server once the unique work
 * "UPDATE_COIN_COLLECTIONS_WORK" finishes. A collection written straight to the server is expected
 * in the local repository once "SYNC_USER_DATA" finishes. Each test makes its change, waits on
 * WorkManager, then reads both sides back through Koin-resolved repositories and RemoteApiManager.
 */
package coin.identifier.app

import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.chatbot.RemoteApiManager
import app.coin.model.CoinCollectionState
import app.coin.model.CoinInCollectionUserData
import app.coininfo.repository.CoinInfoRepository
import h6.CoinCollectionsRepository
import interactor.UserDataInteractor
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RuntimeEnvironment
import request.CoinCollectionRequest
import storage.toKotlinResult
import repository.CoinInCollectionRepository
import repository.LangRepository
import java.util.UUID

/** Collections synced with the stand-in backend by the app's two workers, as the app starts them. */
@RunWith(ManifestAppRunner::class)
class CollectionsSyncTest {

    private val backend = SignedInBackend()
    /**
     * Koin and WorkManager are looked up on each access rather than captured once, so every read
     * uses the context current at that moment.
     */
    private val koin get() = GlobalContext.get()
    private val workManager get() = WorkManager.getInstance(RuntimeEnvironment.getApplication())
    private val repository get() = koin.get<CoinCollectionsRepository>()
    private val remote get() = koin.get<RemoteApiManager>()

    @After
    fun tearDown() {
        backend.stop()
        endAppStart()
    }

    @Test
    fun `a collection created here is uploaded by UploadCoinCollectionsWorker, which fetches its coins' info`() = runBlocking {
        val localId = repository.createCollection("Silver dollars")
        // Seven nulls: a coin with no user-entered details.
        val noUserData = CoinInCollectionUserData(null, null, null, null, null, null, null)
        koin.get<CoinInCollectionRepository>().addCoinToCollection(localId, "us-morgan-dollar-1921", 0, null, null, null, noUserData, emptyList())
        // The upload is unique work, so the test waits on it by name and expects it to have
        // SUCCEEDED before querying the server.
        assertEquals(WorkInfo.State.SUCCEEDED, workManager.awaitUniqueWork("UPDATE_COIN_COLLECTIONS_WORK")?.state)
        val onServer = remote.fetchCollections(null).toKotlinResult().getOrThrow().first.orEmpty()
        // The server also lists a collection with id "saved", which is dropped here; what remains
        // must be exactly this one collection, whose server id equals the local id from
        // createCollection.
        assertEquals(listOf(localId to "Silver dollars"), onServer.filter { it.id != "saved" }.map { it.id to it.title })
        // the coin's info came from the catalogue in the app's language, and the coin points at it
        val lang = koin.get<LangRepository>().getLangFlow().value
        // Reads the coin's info in the current language; single() fails on none or more than one.
        val info = koin.get<CoinInfoRepository>().getCoinInfos(listOf("us-morgan-dollar-1921"), lang).single()
        assertEquals("Morgan Dollar", info.name)
        // first() takes the first emission of the collections flow, which must hold exactly one
        // coin, linked to that same info.
        assertEquals(info.id, koin.get<CoinInCollectionRepository>().getCollections().first().single().coinInfo?.id)
    }

    @Test
    fun `the sync that UserDataInteractor starts runs SyncUserDataWorker, which brings a collection stored on the server and the explore content into the database`() = runBlocking {
        // Seeds the server directly, bypassing Room, so the sync work is the only way this
        // collection can reach the database.
        remote.syncCollections(listOf(CoinCollectionRequest("c-1921", "Morgan dollars", 1_700_000_000_000, emptyList())))
            .toKotlinResult().getOrThrow()
        // As the app's start does (LangChangeCollector's refreshUserData(false, langChanged)).
        koin.get<UserDataInteractor>().enqueueSyncWork(fullDataLoad = false, langUpdated = false)
        assertEquals(WorkInfo.State.SUCCEEDED, workManager.awaitUniqueWork("SYNC_USER_DATA")?.state)
        // The server id "c-1921" must come back as the local id, and the collection must be
        // flagged synced.
        val local = repository.loadCollections().filterIsInstance<CoinCollectionState.User>().single { it.localId == "c-1921" }
        assertEquals("Morgan dollars" to true, local.name to local.isSynced)
        // then the explore content of the app's language
        assertEquals(true, koin.get<app.explore.data.ExploreContentRepository>().observeContents().first().any { it.contentId == "video-minting" })
    }

    @Test
    fun `two coins and then two collections deleted one after the other are all gone from the server`() = runBlocking {
        val localId = repository.createCollection("Silver dollars")
        val noUserData = CoinInCollectionUserData(null, null, null, null, null, null, null)
        // The same catalogue coin twice, giving two separate coin entries to delete.
        repeat(2) { koin.get<CoinInCollectionRepository>().addCoinToCollection(localId, "us-morgan-dollar-1921", 0, null, null, null, noUserData, emptyList()) }
        val others = listOf(repository.createCollection("Cents"), repository.createCollection("Pennies"))
        val coins = repository.loadCollections().single { it.localId == localId }.coins.map { it.localId }
        suspend fun onServer() = remote.fetchCollections(null).toKotlinResult().getOrThrow().first.orEmpty()
            .filter { it.id != "saved" }.map { it.id to it.records.map { r -> r.id } }
        // Each deletion's upload runs on its own, after its undo time, as the collection screen leaves it.
        for (coin in coins) awaitWork(repository.deleteCoinFromCollection(coin))
        // All three collections remain on the server with no records; the list comparison is
        // order-sensitive, so the server must list them in creation order.
        assertEquals(listOf(localId to emptyList<String>()) + others.map { it to emptyList<String>() }, onServer())
        // deleteItem returns the work id as a string, hence the UUID parse.
        for (other in others) awaitWork(UUID.fromString(repository.deleteItem(other)))
        assertEquals(listOf(localId to emptyList<String>()), onServer())
    }

    /**
     * Polls the work with [id] for up to 10 s, waiting on the unique upload work each round; past
     * the deadline it returns without asserting, and the caller's server checks decide.
     */
    private fun awaitWork(id: UUID) {
        val deadline = System.currentTimeMillis() + 10_000
        while (workManager.getWorkInfoById(id).get()?.state?.isFinished != true && System.currentTimeMillis() < deadline) {
            workManager.awaitUniqueWork("UPDATE_COIN_COLLECTIONS_WORK")
        }
    }
}
