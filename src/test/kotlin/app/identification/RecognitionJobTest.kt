/*
 * Runs an identification through the view models rather than the screens, against a local
 * BackendServer. setUp starts the server on a free port, points BackendHost at it and loads a
 * pass-through TokenCipher. captureBothSides drives CaptureCoinsViewModel and one
 * CropCoinImageViewModel per side, passes each crop result back, and returns the capture model's
 * next command. awaitCommand joins these steps: it runs the main looper until a view model queues
 * a command, then consumes that command.
 */
package app.identification

import android.app.Application
import android.content.ComponentName
import androidx.room.MultiInstanceInvalidationService
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.os.Looper
import android.util.Size
import androidx.lifecycle.SavedStateHandle
import app.navigation3.NavigationCommand
import app.coin.model.Measurement
import repository2.CoinImageRepository
import app.auth2.TokenCipher
import app.network.BackendHost
import app.recognition.history.CoinRecognitionHistoryLocalDataSourceImpl
import app.recognition.state.RecognitionSession
import app.recognition.state.RecognitionState
import app.recognition.storage.RecognitionLimitsRepository
import backend.BackendCatalogue
import backend.BackendServer
import base.BaseViewModel
import coin.identifier.app.ManifestAppRunner
import coin.identifier.app.endAppStart
import coin.identifier.core.navigation.route.identification.CaptureCoinSource
import coin.identifier.core.navigation.route.subscription.SubscriptionSource
import crop.CropCoinImageViewModel
import crop.CropResult
import java.io.File
import java.net.URL
import kotlinx.coroutines.runBlocking
import modules.IDENTIFICATION_SCOPE
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.koin.core.parameter.parametersOf
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import paywall.PaywallEvent
import recognition.CoinRecognitionSource
import route.identification.CoinIdentificationResultRoute
import route.identification.CropCoinImageRoute

/** Identify a coin: two gallery photos -> crop -> recognition against the stand-in backend -> result. */
@RunWith(ManifestAppRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@OptIn(androidx.room.ExperimentalRoomApi::class)
class RecognitionJobTest {

    private val app: Application get() = RuntimeEnvironment.getApplication()
    private lateinit var server: BackendServer
    private val koin get() = GlobalContext.get()
    /**
     * Each access asks for the scope with this fixed id and creates it only if it is missing, so
     * every scope.get in a test reads the same scope's instances.
     */
    private val scope get() = koin.getOrCreateScope("IDENTIFICATION_SCOPE", IDENTIFICATION_SCOPE)

    @Before
    fun setUp() {
        // Port 0 lets the system pick a free port; baseUrl carries the one chosen.
        server = BackendServer(0).start()
        // This property is JVM-wide, so tearDown clears it to keep it out of later tests.
        System.setProperty(BackendHost.PROPERTY, server.baseUrl)
        // Robolectric connects Room's invalidation service with no component name, which Room refuses: no binding here.
        shadowOf(app).declareComponentUnbindable(ComponentName(app, MultiInstanceInvalidationService::class.java))
        // Robolectric has no AndroidKeyStore: the stored token is kept as it is.
        loadKoinModules(module {
            // Encrypt keeps the text and gives an empty iv, and decrypt returns its input, so a
            // token t that is stored and read back is still t.
            single<TokenCipher> {
                object : TokenCipher {
                    override fun encrypt(keyAlias: String, data: String) = TokenCipher.EncryptedData(data, "")
                    override fun decrypt(encryptedData: String, iv: String): String? = encryptedData
                    override fun deleteKey(keyAlias: String) = Unit
                }
            }
        })
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(BackendHost.PROPERTY)
        endAppStart()
    }

    /**
     * Polls for up to 15 s, running the queued main-looper tasks each round so the view model's
     * posted work can finish. It then consumes the command, so the next call waits for a new one.
     * On timeout the !! throws and the test fails.
     */
    private fun awaitCommand(viewModel: BaseViewModel): NavigationCommand {
        val deadline = System.currentTimeMillis() + 15_000
        while (viewModel.commandQueue.commands.value == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return viewModel.commandQueue.commands.value!!.also { viewModel.consumeCommand() }
    }

    /** Picks a photo per side from the gallery and crops each on the crop screen; answers the capture screen's next command. */
    private fun captureBothSides(): NavigationCommand {
        val capture = koin.get<CaptureCoinsViewModel> { parametersOf(SavedStateHandle(mapOf("source" to CaptureCoinSource.MAIN))) }
        // The session's config (from the backend) sets the recognition image size: 480 px.
        val deadline = System.currentTimeMillis() + 15_000
        // This wait does not idle the main looper, and it ends without failing after 15 s if the
        // size never arrives.
        while (scope.get<CoinRecognitionSource>().scope.value != 480 && System.currentTimeMillis() < deadline) Thread.sleep(10)
        // Two different solid colours give the two stored sides different bytes, which the first
        // test checks.
        for (color in listOf(Color.YELLOW, Color.GRAY)) {
            val photo = File(app.cacheDir, "picked-$color.jpg")
            val bitmap = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
            photo.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            capture.onPhotoSelectedFromGallery(Uri.fromFile(photo).toString())
            // Each picked photo must lead to the crop route; the casts fail the test otherwise.
            val route = (awaitCommand(capture) as NavigationCommand.To).route as CropCoinImageRoute
            val crop = koin.get<CropCoinImageViewModel> {
                // The crop model reads the route's file path, side and source from its saved
                // state.
                parametersOf(SavedStateHandle(mapOf("filePath" to route.filePath, "side" to route.side, "imageSourceType" to route.imageSourceType)))
            }
            crop.onCropClicked(route.filePath, Size(600, 600), Rect(0, 0, 600, 600))
            // The crop's result is handed to the capture model in the form of a back-with-result
            // command.
            capture.onCropResult((awaitCommand(crop) as NavigationCommand.BackWithResult<*>).result as CropResult.Success)
            // The side is stored (a local image, until its recognition names it) before the next photo is picked; one side alone opens nothing.
            val stored = System.currentTimeMillis() + 10_000
            // Waits up to 10 s for the obverse to be set, idling the main looper; on the second
            // colour it is already set, so the loop ends at once.
            while (capture.sidesState.value.obverseImage == null && System.currentTimeMillis() < stored) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
            if (color == Color.YELLOW) assertEquals(null, capture.commandQueue.commands.value)
            assertTrue(runBlocking { koin.get<CoinImageRepository>().getCoinSideImageById(capture.sidesState.value.obverseImage!!.id)!!.isLocalImage })
        }
        // After the second side this is the result route, or the paywall when the free
        // identifications are used up.
        return awaitCommand(capture)
    }

    @Test
    fun `both sides picked and cropped open the result, and recognition ends with the backend's candidates`() {
        val result = (captureBothSides() as NavigationCommand.To).route as CoinIdentificationResultRoute
        val session = scope.get<RecognitionSession>()
        // Recognition is launched directly with the two image ids that the result route carries.
        session.launchRecognition(result.coinObverseImageId, result.coinReverseImageId)
        val deadline = System.currentTimeMillis() + 20_000
        // Polls for up to 20 s; the cast below fails the test if the state never reaches Success.
        while (session.resultFlow.value !is RecognitionState.Success && System.currentTimeMillis() < deadline) Thread.sleep(20)

        val content = (session.resultFlow.value as RecognitionState.Success).recognitionContent
        val catalogue = BackendCatalogue.coins.map { it.id }
        assertTrue(content.items.isNotEmpty() && content.items.all { it.serverObjectId in catalogue })
        // Each candidate comes with the stand-in's price.
        assertEquals(content.items.map { BackendCatalogue.coin(it.serverObjectId)!!.let { c -> Measurement(c.priceMin, c.priceMax) } }, content.items.map { it.price })
        // The two sides, cropped one right after the other, are two photos, now under the names the answer gave them on the
        // image CDN; each uploaded one is reported by loading it from the image CDN.
        val sides = runBlocking { listOf(result.coinObverseImageId, result.coinReverseImageId).map { koin.get<CoinImageRepository>().getCoinSideImageById(it)!! } }
        // The two sides' files, fetched from the server, differ byte for byte.
        assertTrue(URL(server.baseUrl + sides[0].url).readBytes().contentEquals(URL(server.baseUrl + sides[1].url).readBytes()).not())
        val reported = System.currentTimeMillis() + 10_000
        // Waits up to 10 s for the server to log two image loads.
        while (server.recognitionImagesLoaded().size < 2 && System.currentTimeMillis() < reported) Thread.sleep(20)
        assertEquals(sides.map { it.name }.toSet(), server.recognitionImagesLoaded().toSet())
        // The recognition is in the history, under its tracking time, with the candidates' ids.
        val record = runBlocking { CoinRecognitionHistoryLocalDataSourceImpl(koin.get()).getAllRecords() }.single()
        assertEquals(session.state.milliseconds, record.trackingId)
        assertEquals(content.items.map { it.serverObjectId }, record.recognitionResultsIds)
    }

    @Test
    fun `with the free identifications used up, both sides open the paywall instead of the result`() {
        val limits = koin.get<RecognitionLimitsRepository>()
        // Three calls, with arguments 0, 1 and 2, spend the free identifications before capture
        // starts.
        runBlocking { repeat(3) { limits.takeFreeRecognition(it.toLong()) } }
        val command = captureBothSides() as NavigationCommand.To
        // The command is a paywall event from the camera recognition limits source, with null as
        // its second value.
        assertEquals(PaywallEvent(SubscriptionSource.CAMERA_RECOGNITION_LIMITS, null), command.route)
    }
}
