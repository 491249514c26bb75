/*
 * Checks what starting the app from its manifest leaves behind under ManifestAppRunner: the
 * Application class, the Koin graph, the planted Timber tree and NewsService's engine. Two checks
 * cover repeated starts: a second start of the engine or of Koin must throw and keep the running
 * instance. The graph is checked in two passes. First, the build's modules are verified
 * statically. Then every registered definition except workers is resolved, each with the route
 * arguments or values its screen would pass. Other tests open the database and run a worker
 * created from Koin through WorkManager, and endAppStart runs after each test.
 */
package coin.identifier.app

import app.navigation3.ImageSource as ResultPageImage
import app.country.selection.SelectCountryFiltersViewModel
import app.coininfo.CoinUserDataViewModel
import subscriptionroutes.DynamicSubscriptionRoute
import app.subscription.ui.DynamicSubscriptionViewModel
import app.update2.AppUpdatePresenter
import app.gallery.GalleryViewModel as UserPhotosGalleryViewModel
import gallery.ui.GalleryViewModel
import app.chatbot.chat.ChatBotChatViewModel
import android.app.Application
import android.content.Context
import androidx.lifecycle.SavedStateHandle
import app.search.popular.PopularCoinsGroupViewModel
import app.subscription.banner.FloatingSubscriptionBannerViewModel
import app.subscription.banner.SubscriptionBannerWidgetViewModel
import app.search.ui.SearchCoinsViewModel
import coin.identifier.core.navigation.route.search.CoinPopularGroup
import coin.identifier.core.navigation.route.search.SearchCoinSource
import currency.select.SelectCurrencyViewModel
import androidx.startup.AppInitializer
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.logging.crashlytics.CrashlyticsTree
import app.network.NetworkModule
import app.solnevex.SolneVexRepository
import coin.identifier.core.data.model.metal.MetalType
import coinInfo.local.metal.SolneVexLocalDataSource
import kotlinx.coroutines.runBlocking
import app.subscription.ui.SubscriptionViewModel
import app.user.UserLocalDataSource
import app.user.profile.UserProfileRepository
import coin.identifier.app.di.KoinGraphInitializer
import coin.identifier.core.database.CoinDatabase
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.File
import modules.IDENTIFICATION_SCOPE
import modules.appModule
import coin.identifier.core.navigation.route.currency.SelectCurrencySource
import coin.identifier.core.navigation.route.explore.OfficialSetSource
import coin.identifier.core.navigation.route.identification.CaptureCoinSource
import coin.identifier.core.navigation.route.identification.CropCoinSide
import coin.identifier.core.navigation.route.identification.ImageSourceType
import modules.databaseModule
import explore.ui.official_set.TalriFenViewModel
import news.NewsService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.core.error.KoinApplicationAlreadyStartedException
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module
import org.koin.test.verify.verify
import org.robolectric.RuntimeEnvironment
import timber.log.Timber

/** The app starts from the manifest: CoinIDApplication, androidx.startup's KoinGraphInitializer and TimberInitializer. */
@RunWith(ManifestAppRunner::class)
class AppStartTest {

    /**
     * The application Robolectric created from the manifest.
     */
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = endAppStart()

    @Test
    fun `the manifest's application starts Koin, Timber and the SN engine`() {
        // Fails if the manifest names another Application class.
        assertTrue(app is CoinIDApplication)
        val koin = GlobalContext.get()
        assertSame(app, koin.get<Context>())
        assertSame(app, NewsService.instance!!.context)
        // Exactly one tree is planted, and it is CrashlyticsTree.
        assertTrue(Timber.forest().single() is CrashlyticsTree)
    }

    @Test
    fun `the planted CrashlyticsTree hands INFO and ERROR logs to Crashlytics, which keeps them on the device`() {
        // Collection is off, yet the logs below must still be written on the device.
        assertFalse(FirebaseCrashlytics.getInstance().isCrashlyticsCollectionEnabled)
        Timber.tag("Start").i("info for Crashlytics")
        Timber.tag("Start").e("error for Crashlytics")
        // Crashlytics writes the session's log on its own threads.
        val sessions = File(app.filesDir, ".crashlytics.v3")
        var written = ""
        val deadline = System.currentTimeMillis() + 20_000
        while (!written.contains("Start: error for Crashlytics") && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            // Reads every file under the Crashlytics folder as ISO_8859_1, which decodes any byte,
            // so the binary parts of the files do not throw.
            written = sessions.walk().filter { it.isFile }.joinToString("\n") { it.readText(Charsets.ISO_8859_1) }
        }
        // The text read is the failure message, showing what was written.
        assertTrue(written, written.contains("Start: info for Crashlytics") && written.contains("Start: error for Crashlytics"))
    }

    @Test
    fun `the SN engine starts once per process and a second start fails without replacing it`() {
        val engine = NewsService.instance
        // Calling onCreate a second time starts the engine again, and that call must throw.
        val error = assertThrows(Exception::class.java) { app.onCreate() }
        assertEquals("SmartNews already initialized", error.message)
        // The engine from the first start is still the one in place.
        assertSame(engine, NewsService.instance)
    }

    @OptIn(KoinInternalApi::class)
    @Test
    fun `every module in the build verifies and every definition of the running graph resolves`() {
        // View models take their SavedStateHandle (with the screen's route arguments) from the screen that asks for them: here it is given as a parameter.
        module { includes(appModule, databaseModule, NetworkModule) }.verify(extraTypes = listOf(Context::class, Application::class, SavedStateHandle::class, coin.result.args.CoinInfoInResultArgs::class, org.koin.core.scope.Scope::class, WorkerParameters::class, Boolean::class, DynamicSubscriptionRoute::class, coin.identifier.core.navigation.route.subscription.SubscriptionSource::class))
        val koin = GlobalContext.get()
        // Workers take their WorkerParameters from WorkManager: their tests run them through it.
        val definitions = koin.instanceRegistry.instances.values.map { it.beanDefinition }.distinct()
            .filterNot { ListenableWorker::class in it.secondaryTypes }
        // Keeps the loop below from passing with an empty or nearly empty registry.
        assertTrue(definitions.size > 20)
        // The default parameter: one SavedStateHandle holding every key the ordinary screens read
        // from their routes.
        val routes = SavedStateHandle(mapOf("videoId" to "video", "contentId" to "set-us-dollars", "openFromChatHistoryId" to null, "source" to CaptureCoinSource.MAIN, "filePath" to "/a.jpg", "side" to CropCoinSide.OBVERSE, "imageSourceType" to ImageSourceType.GALLERY, "trackingId" to 1L, "coinObverseImageId" to 1L, "coinReverseImageId" to 2L, "collectionIdToAdd" to null, "testErrorType" to coin.identifier.core.navigation.route.identification.IdentificationTestErrorType.OTHER))
        // The official set's route has a source of its own type under the same key.
        val officialSetRoute = SavedStateHandle(mapOf("contentId" to "set-us-dollars", "source" to OfficialSetSource.HOME))
        // The currency picker's route: where it was opened from and the code chosen so far.
        val selectCurrencyRoute = SavedStateHandle(mapOf("source" to SelectCurrencySource.SETTINGS, "selectedCurrencyCode" to "USD"))
        // The update screens take whether the update is forced; the gift's and the paywall's routes take sources of their own types.
        val payRoutes = mapOf(AppUpdatePresenter::class to false,
            download.state.GiftViewModel::class to SavedStateHandle(mapOf("source" to coin.identifier.core.navigation.route.gift.GiftSource.SETTINGS)),
            DynamicSubscriptionViewModel::class to SavedStateHandle(mapOf("subscriptionSource" to coin.identifier.core.navigation.route.subscription.SubscriptionSource.MAIN, "event" to null)))
        // A collection screen's route: the saved collection.
        val collectionRoute = SavedStateHandle(mapOf("collectionLocalId" to "saved", "type" to coin.identifier.core.navigation.route.collections.CoinCollectionType.SAVED))
        // The photo galleries' routes: the encoded images (and the first page).
        val galleryRoute = SavedStateHandle(mapOf("images" to arrayOf("Local-/a.jpg"), "startPosition" to 0))
        // The chat's route: where it was opened from, no chat yet.
        val chatRoute = SavedStateHandle(mapOf("source" to coin.identifier.core.navigation.route.chatbot.ChatBotSource.HOME, "chatHistoryId" to null))
        // The search screens' routes: where the search was opened from, and a popular group.
        val searchRoute = SavedStateHandle(mapOf("source" to SearchCoinSource.MAIN, "collectionId" to null, "coinPopularGroup" to CoinPopularGroup.DOLLAR_COINS))
        // Maps a definition's primary type to the single parameter it is resolved with. That
        // parameter is usually a SavedStateHandle, but a few take a plain value such as a Boolean
        // or a SubscriptionSource.
        val screenRoutes: Map<kotlin.reflect.KClass<*>, Any> = payRoutes + mapOf(
            TalriFenViewModel::class to officialSetRoute, SelectCurrencyViewModel::class to selectCurrencyRoute,
            coin.collection.ui.CoinCollectionViewModel::class to collectionRoute,
            GalleryViewModel::class to galleryRoute, UserPhotosGalleryViewModel::class to galleryRoute,
            ChatBotChatViewModel::class to chatRoute,
            SearchCoinsViewModel::class to searchRoute, PopularCoinsGroupViewModel::class to searchRoute,
            filter.year.ui.SelectYearFilterViewModel::class to SavedStateHandle(mapOf("from" to null, "to" to null)),
            search.filters.SearchCoinFiltersViewModel::class to SavedStateHandle(mapOf("query" to "")),
            SelectCountryFiltersViewModel::class to SavedStateHandle(mapOf("countries" to arrayOf("France"))),
            FloatingSubscriptionBannerViewModel::class to coin.identifier.core.navigation.route.subscription.SubscriptionSource.SEARCH,
            Class.forName("coin.grade.GradeSelectionViewModel").kotlin to SavedStateHandle(mapOf("grade" to "MS-65")),
            coin.identifier.features.coin_info.ui.CoinInfoViewModel::class to SavedStateHandle(mapOf("source" to coin.identifier.core.navigation.route.coin_info.CoinInfoSource.SEARCH, "coinServerObjectId" to "us-morgan-dollar-1921", "collectionIdToAdd" to null, "coinInCollectionLocalId" to null)),
            SubscriptionBannerWidgetViewModel::class to coin.identifier.core.navigation.route.subscription.SubscriptionSource.MAIN,
            CoinUserDataViewModel::class to SavedStateHandle(mapOf("mode" to coin.identifier.core.navigation.route.collections.CoinUserDataMode.ADD, "coinServerObjectId" to "us-morgan-dollar-1921", "source" to coin.identifier.core.navigation.route.collections.AddCoinSource.COIN_INFO, "coinInCollectionLocalId" to null, "collectionIdToAdd" to null, "trackingId" to null, "userObverseImageId" to null, "userReverseImageId" to null)),
            SubscriptionViewModel::class to coin.identifier.core.navigation.route.subscription.SubscriptionSource.ACCOUNT,
            coin.result.args.CoinInfoInResultViewModel::class to SavedStateHandle(mapOf("CoinInfoInResultArgs" to coin.result.args.CoinInfoInResultArgs(1L, "us-morgan-dollar-1921", null, ResultPageImage.NoImage, false))),
        )
        // The profile editor edits the signed-in user: one is stored on the device first.
        val profile = koin.get<UserProfileRepository>().getUserProfileFlow()
        // Stores a signed-in user, then waits up to 5 s for the profile flow to show a UserSession
        // before the editor is resolved.
        runBlocking { koin.get<UserLocalDataSource>().setActiveUser(session.AuthSession.UserSession(name = "Ann")) }
        val deadline = System.currentTimeMillis() + 5_000
        while (profile.value !is session.AuthSession.UserSession && System.currentTimeMillis() < deadline) Thread.sleep(20)
        definitions.forEach {
            // The recognition source and session live in the identification scope.
            val scope = if (it.scopeQualifier == IDENTIFICATION_SCOPE) koin.getOrCreateScope("IDENTIFICATION_SCOPE", IDENTIFICATION_SCOPE) else koin.scopeRegistry.rootScope
            // Types without their own entry get the shared routes handle.
            val args: Any = screenRoutes[it.primaryType] ?: routes
            // scope.get takes the definition's primary type and qualifier. A failure is reported
            // with the definition's own description.
            assertNotNull(it.toString(), scope.get<Any>(it.primaryType, it.qualifier) { parametersOf(args) })
        }
    }

    @Test
    fun `the graph's CoinDatabase opens with the app's tables`() {
        val database = GlobalContext.get().get<CoinDatabase>()
        // Queries sqlite_master for the table named CoinObjectInfoDb. A count of 1 means the
        // database opened with it.
        val tables = database.openHelper.writableDatabase
            .query("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?", arrayOf("CoinObjectInfoDb"))
            .use { it.count }
        assertEquals(1, tables)
        // A second lookup returns the same instance.
        assertSame(database, GlobalContext.get().get<CoinDatabase>())
    }

    @Test
    fun `a second start of Koin fails and leaves the running graph in place`() {
        val running = GlobalContext.get()
        // Calls the startup initializer directly, as a second start would.
        val error = assertThrows(KoinApplicationAlreadyStartedException::class.java) { KoinGraphInitializer().create(app) }
        assertEquals("A Koin Application has already been started", error.message)
        // The graph from the first start is still the global one.
        assertSame(running, GlobalContext.get())
    }

    @Test
    fun `WorkManager runs the metal prices worker that AppWorkerFactory creates from Koin`() = runBlocking {
        // The worker's request needs the backend. finally stops it even when an assertion fails.
        val backend = SignedInBackend()
        try {
            val koin = GlobalContext.get()
            // Nothing is stored yet, so the repository enqueues UpdateSolneVexInfoWorker.
            koin.get<SolneVexRepository>().checkSolneVexInfoNeedToUpdate(forceUpdate = false)
            // A null info makes the next assertion fail on a null state.
            val info = WorkManager.getInstance(app).awaitUniqueWork("UPDATE_SOLNE_VEX_WORK")
            assertEquals(WorkInfo.State.SUCCEEDED, info?.state)
            val prices = koin.get<SolneVexLocalDataSource>().getAllSolneVexInfo().associate { it.type to it.price }
            // Exact map equality: all four metals with these prices, and no other entries.
            assertEquals(mapOf(MetalType.GOLD to 75.4, MetalType.SILVER to 0.94, MetalType.PALLADIUM to 31.2, MetalType.PLATINUM to 30.1), prices)
        } finally {
            backend.stop()
        }
    }
}
