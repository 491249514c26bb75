package coin.identifier.app

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.startup.AppInitializer
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import app.logging.crashlytics.CrashlyticsTree
import app.network.NetworkModule
import coin.identifier.app.di.KoinGraphInitializer
import coin.identifier.core.database.CoinDatabase
import modules.IDENTIFICATION_SCOPE
import modules.appModule
import coin.identifier.core.navigation.route.identification.CaptureCoinSource
import coin.identifier.core.navigation.route.identification.CropCoinSide
import coin.identifier.core.navigation.route.identification.ImageSourceType
import modules.databaseModule
import news.NewsService
import newsdata.TimeProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.workmanager.dsl.worker
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.core.error.KoinApplicationAlreadyStartedException
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module
import org.koin.test.verify.verify
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import timber.log.Timber

/** A worker that only Koin can build: WorkManager's default factory knows no three-argument constructor. */
class GraphWorker(context: Context, params: WorkerParameters, private val timeProvider: TimeProvider) : Worker(context, params) {
    override fun doWork(): Result = Result.success(workDataOf("clock" to timeProvider.javaClass.name))
}

/** The app starts from the manifest: CoinIDApplication, androidx.startup's KoinGraphInitializer and TimberInitializer. */
@RunWith(ManifestAppRunner::class)
class AppStartTest {

    private val app: Application get() = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        // The next test's Application starts Koin and the SN engine again.
        stopKoin()
        NewsService.instance = null
        Timber.uprootAll()
        // androidx.startup remembers what it ran in a process-wide singleton; the next test is a new process.
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    }

    @Test
    fun `the manifest's application starts Koin, Timber and the SN engine`() {
        assertTrue(app is CoinIDApplication)
        val koin = GlobalContext.get()
        assertSame(app, koin.get<Context>())
        assertSame(app, NewsService.instance!!.context)
        assertTrue(Timber.forest().single() is CrashlyticsTree)
    }

    @Test
    fun `the SN engine starts once per process and a second start fails without replacing it`() {
        val engine = NewsService.instance
        val error = assertThrows(Exception::class.java) { app.onCreate() }
        assertEquals("SmartNews already initialized", error.message)
        assertSame(engine, NewsService.instance)
    }

    @OptIn(KoinInternalApi::class)
    @Test
    fun `every module in the build verifies and every definition of the running graph resolves`() {
        // View models take their SavedStateHandle (with the screen's route arguments) from the screen that asks for them: here it is given as a parameter.
        module { includes(appModule, databaseModule, NetworkModule) }.verify(extraTypes = listOf(Context::class, SavedStateHandle::class, org.koin.core.scope.Scope::class))
        val koin = GlobalContext.get()
        val definitions = koin.instanceRegistry.instances.values.map { it.beanDefinition }.distinct()
        assertTrue(definitions.size > 20)
        val routes = SavedStateHandle(mapOf("videoId" to "video", "source" to CaptureCoinSource.MAIN, "filePath" to "/a.jpg", "side" to CropCoinSide.OBVERSE, "imageSourceType" to ImageSourceType.GALLERY))
        definitions.forEach {
            // The recognition source and session live in the identification scope.
            val scope = if (it.scopeQualifier == IDENTIFICATION_SCOPE) koin.getOrCreateScope("IDENTIFICATION_SCOPE", IDENTIFICATION_SCOPE) else koin.scopeRegistry.rootScope
            assertNotNull(it.toString(), scope.get<Any>(it.primaryType, it.qualifier) { parametersOf(routes) })
        }
    }

    @Test
    fun `the graph's CoinDatabase opens with the app's tables`() {
        val database = GlobalContext.get().get<CoinDatabase>()
        val tables = database.openHelper.writableDatabase
            .query("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?", arrayOf("CoinObjectInfoDb"))
            .use { it.count }
        assertEquals(1, tables)
        assertSame(database, GlobalContext.get().get<CoinDatabase>())
    }

    @Test
    fun `a second start of Koin fails and leaves the running graph in place`() {
        val running = GlobalContext.get()
        val error = assertThrows(KoinApplicationAlreadyStartedException::class.java) { KoinGraphInitializer().create(app) }
        assertEquals("A Koin Application has already been started", error.message)
        assertSame(running, GlobalContext.get())
    }

    @Test
    fun `WorkManager runs a worker that AppWorkerFactory creates from Koin`() {
        loadKoinModules(module { worker { GraphWorker(androidContext(), it.get(), get()) } })
        val workManager = WorkManager.getInstance(app)
        val request = OneTimeWorkRequestBuilder<GraphWorker>().build()
        workManager.enqueue(request).result.get()
        var info: WorkInfo? = null
        val deadline = System.currentTimeMillis() + 10_000
        while (info?.state?.isFinished != true && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
            info = workManager.getWorkInfoById(request.id).get()
        }
        assertEquals(WorkInfo.State.SUCCEEDED, info?.state)
        assertEquals(TimeProvider::class.java.name, info!!.outputData.getString("clock"))
    }
}
