package coin.identifier.app

import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.workDataOf
import app.chatbot.RemoteApiManager
import app.coin.model.CoinCollectionState
import coin.identifier.app.data.worker.SyncUserDataWorker
import coin.identifier.features.collections.data.worker.UploadCoinCollectionsWorker
import h6.CoinCollectionsRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.workmanager.dsl.worker
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.RuntimeEnvironment
import request.CoinCollectionRequest
import storage.toKotlinResult
import timber.log.Timber
import usecases.CoinInfoSyncer

/** Collections synced with the stand-in backend by the app's two workers, as the app enqueues them. */
@RunWith(ManifestAppRunner::class)
class CollectionsSyncTest {

    private val backend = SignedInBackend()
    private val koin get() = GlobalContext.get()
    private val workManager get() = WorkManager.getInstance(RuntimeEnvironment.getApplication())
    private val repository get() = koin.get<CoinCollectionsRepository>()
    private val remote get() = koin.get<RemoteApiManager>()

    @Before
    fun setUp() {
        Timber.uprootAll()
        Timber.plant(Timber.DebugTree())
        // The upload worker's coin info syncer (ImportantCoinInfoSync) is not in the build yet, so neither is
        // the worker's definition: both stand here as ServiceFactories case 2 gives it (the collections here
        // hold no coins, so there is no coin info to fetch).
        loadKoinModules(module {
            single<CoinInfoSyncer> { object : CoinInfoSyncer { override suspend fun sync() = Result.success(Unit) } }
            worker { params -> UploadCoinCollectionsWorker(androidContext(), params.get(), get(), get()) }
        })
    }

    @After
    fun tearDown() {
        backend.stop()
        endAppStart()
    }

    @Test
    fun `a collection created here is uploaded by UploadCoinCollectionsWorker`() = runBlocking {
        val localId = repository.createCollection("Roman coins")
        assertEquals(WorkInfo.State.SUCCEEDED, workManager.awaitUniqueWork("UPDATE_COIN_COLLECTIONS_WORK")?.state)
        val onServer = remote.fetchCollections(null).toKotlinResult().getOrThrow().first.orEmpty()
        assertEquals(listOf(localId to "Roman coins"), onServer.filter { it.id != "saved" }.map { it.id to it.title })
    }

    @Test
    fun `SyncUserDataWorker brings a collection stored on the server into the database`() = runBlocking {
        remote.syncCollections(listOf(CoinCollectionRequest("c-1921", "Morgan dollars", 1_700_000_000_000, emptyList())))
            .toKotlinResult().getOrThrow()
        // As UserDataInteractorImpl.enqueueSyncWork does.
        val request = OneTimeWorkRequestBuilder<SyncUserDataWorker>()
            .setInputData(workDataOf("FULL_DATA_LOAD" to true, "LANG_UPDATED" to false))
            .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()).build()
        workManager.beginUniqueWork("SYNC_USER_DATA", ExistingWorkPolicy.REPLACE, request).enqueue()
        assertEquals(WorkInfo.State.SUCCEEDED, workManager.awaitUniqueWork("SYNC_USER_DATA")?.state)
        val local = repository.loadCollections().filterIsInstance<CoinCollectionState.User>().single { it.localId == "c-1921" }
        assertEquals("Morgan dollars" to true, local.name to local.isSynced)
    }
}
