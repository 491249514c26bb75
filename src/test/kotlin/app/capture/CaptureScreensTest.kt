/*
 * Opens the coin camera and the user photo camera on MainActivity's graph with no camera
 * permission granted. The gallery picker is answered with photos the test writes to the cache
 * directory. Each test starts from a fresh startMain, navigates, and polls the main looper until
 * the expected screen is shown; views are read through bindings or ids. The coin camera tests wait
 * for the recognition source to hold 480, then check the crop route, a reverse photo's round trip,
 * and a refused permission prompt. The user photo test checks that a small photo is refused and a
 * larger one reaches crop.
 */
package app.capture

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.isVisible
import androidx.navigation.NavController
import androidx.navigation.createGraph
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.dialog
import androidx.navigation.fragment.fragment
import androidx.navigation.toRoute
import app.capture.userphoto.CaptureUserPhotoFragment
import coin.identifier.app.ManifestAppRunner
import coin.identifier.app.R
import coin.identifier.app.SignedInBackend
import coin.identifier.app.endAppStart
import coin.identifier.app.StoreWithoutUpdate
import coin.identifier.app.startMain
import coin.identifier.core.navigation.route.identification.CaptureCoinSource
import coin.identifier.core.navigation.route.identification.ImageSourceType
import coin.identifier.features.identification.ui.capture.CaptureCoinsFragment
import coin.identifier.features.identification.ui.databinding.FragmentCaptureCoinsBinding
import coin.identifier.features.identification.ui.databinding.FragmentCropCoinImageBinding
import collectionroutes.CaptureUserPhotoRoute
import crop.CropCoinImageFragment
import identificationroutes.CaptureCoinsSnapTipsDialogRoute
import java.io.File
import modules.IDENTIFICATION_SCOPE
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import recognition.CoinRecognitionSource
import route.identification.CaptureCoinsRoute
import route.identification.CropCoinImageRoute
import routes.CropUserPhotoRoute
import userphoto.crop.CropUserPhotoFragment

/** The two camera screens: shown without camera permission, a gallery pick goes on to crop. */
@RunWith(ManifestAppRunner::class)
@org.robolectric.annotation.Config(shadows = [StoreWithoutUpdate::class], instrumentedPackages = ["com.google.android.play.core.appupdate"])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CaptureScreensTest {
    private lateinit var backend: SignedInBackend
    private lateinit var activity: coin.identifier.app.view.activity.main.MainActivity
    private lateinit var host: NavHostFragment
    private lateinit var nav: NavController

    @Before
    fun setUp() {
        backend = SignedInBackend()
        // The app from the launcher: the camera screens open on MainActivity's graph.
        activity = startMain()
        // The NavHostFragment in fragment_container owns the child fragment manager whose primary
        // navigation fragment is the screen on show.
        host = activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as NavHostFragment
        nav = activity.navController
    }

    @After
    fun tearDown() {
        backend.stop()
        endAppStart()
    }

    private fun currentScreen() = host.childFragmentManager.primaryNavigationFragment

    /**
     * Idles the main looper without moving its clock, sleeping 10 ms between rounds. Once the
     * real-time deadline passes (20 seconds by default), the test fails with "timed out".
     */
    private fun idleUntil(seconds: Int = 20, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + seconds * 1000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue("timed out", done())
    }

    /** Taps [gallery] and answers the system picker with a [size] x [size] photo made for the test. */
    private fun pickFromGallery(gallery: View, size: Int) {
        // The size is part of the file name, so the 300- and 600-pixel photos of one test are kept
        // as separate files.
        val photo = File(RuntimeEnvironment.getApplication().cacheDir, "picked-$size.jpg")
        Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.YELLOW) }
            .let { bitmap -> photo.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) } }
        gallery.performClick()
        // Drains started activities until the ACTION_GET_CONTENT one. The sequence ends when
        // nextStartedActivityForResult returns null, and first then throws if no picker was
        // launched.
        val picker = generateSequence { shadowOf(activity).nextStartedActivityForResult }
            .first { it.intent.action == Intent.ACTION_GET_CONTENT }
        assertEquals("image/*", picker.intent.type)
        // Delivers RESULT_OK with a file Uri to the photo, as the system picker would.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
    }

    /**
     * Gathers the text of every TextView under view, depth first, so dialog or window wording can
     * be searched without knowing its ids.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun `the coin camera asks for the camera and sends a photo picked from the gallery to the crop screen`() {
        nav.navigate(CaptureCoinsRoute(CaptureCoinSource.MAIN))
        // requireView below throws until the fragment's view exists, hence the second check.
        idleUntil { currentScreen() is CaptureCoinsFragment && currentScreen()!!.view != null }
        val screen = FragmentCaptureCoinsBinding.bind(currentScreen()!!.requireView())
        // Without camera permission the screen says so and offers to ask; the first side is the obverse.
        idleUntil { screen.blockedCameraContainer.isVisible }
        assertEquals("No camera access", screen.blockedCameraTitle.text.toString())
        assertTrue(screen.allowCameraAccessBtn.isVisible)
        assertEquals("Obverse", screen.textCoinSide.text.toString())

        // The recognition's minimum image side is known once the identification has started.
        val scope = GlobalContext.get().getOrCreateScope("IDENTIFICATION_SCOPE", IDENTIFICATION_SCOPE)
        // Picking only after this value is set means the photo is judged against a known minimum;
        // the 600-pixel photo is above it.
        idleUntil { scope.get<CoinRecognitionSource>().scope.value == 480 }
        pickFromGallery(screen.lastGalleryImage, 600)
        idleUntil { currentScreen() is CropCoinImageFragment }
        // The route is read from the back stack entry to check its source type and that its file
        // path points to a real file.
        val crop = nav.currentBackStackEntry!!.toRoute<CropCoinImageRoute>()
        assertEquals(ImageSourceType.GALLERY, crop.imageSourceType)
        assertTrue(File(crop.filePath).exists())
    }

    @Test
    fun `a reverse taken first leaves the obverse as the next side`() {
        nav.navigate(CaptureCoinsRoute(CaptureCoinSource.MAIN))
        idleUntil { currentScreen() is CaptureCoinsFragment && currentScreen()!!.view != null }
        val scope = GlobalContext.get().getOrCreateScope("IDENTIFICATION_SCOPE", IDENTIFICATION_SCOPE)
        idleUntil { scope.get<CoinRecognitionSource>().scope.value == 480 }
        // The reverse's empty preview is tapped, and its photo picked and cropped.
        val screen = FragmentCaptureCoinsBinding.bind(currentScreen()!!.requireView())
        // The label switching to Reverse shows the tap on the reverse preview's iconImage took
        // effect.
        screen.imgPreviewReverse.findViewById<View>(R.id.iconImage).performClick()
        idleUntil { screen.textCoinSide.text.toString() == "Reverse" }
        pickFromGallery(screen.lastGalleryImage, 600)
        // A drawable on the crop view means the picked image has loaded, so confirm has an image
        // to crop.
        idleUntil { (currentScreen() as? CropCoinImageFragment)?.view?.let { FragmentCropCoinImageBinding.bind(it).cropView.drawable } != null }
        FragmentCropCoinImageBinding.bind(currentScreen()!!.requireView()).confirmButton.performClick()
        // reverseImage being set shows the cropped reverse came back to the camera screen. The
        // extra idle then runs queued main-thread work before the label is read.
        idleUntil { (currentScreen() as? CaptureCoinsFragment)?.let { it.view != null && it.viewModel.sidesState.value.reverseImage != null } == true }
        shadowOf(Looper.getMainLooper()).idle()
        // Obverse is expected because the reverse slot is already filled.
        assertEquals("Obverse", FragmentCaptureCoinsBinding.bind(currentScreen()!!.requireView()).textCoinSide.text.toString())
    }

    @Test
    fun `cancel on the camera permission dialog closes it for good`() {
        nav.navigate(CaptureCoinsRoute(CaptureCoinSource.MAIN))
        idleUntil { currentScreen() is CaptureCoinsFragment && currentScreen()!!.view != null }
        // The screen asks for the camera; the system's prompt is refused and will not be shown again: the app asks to
        // go to the settings.
        idleUntil { shadowOf(activity).lastRequestedPermission != null }
        val request = shadowOf(activity).lastRequestedPermission
        // Sends the activity a DENIED result for the request Robolectric recorded, as if the user
        // refused the system prompt.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        // Looks the dialog up by its AlertMessageDialog tag in the host's child fragment manager;
        // null when it is absent or has no AlertDialog.
        fun shownDialog() = (host.childFragmentManager.findFragmentByTag("AlertMessageDialog") as? DialogFragment)?.dialog as? AlertDialog
        idleUntil { shownDialog()?.isShowing == true }
        assertTrue(texts(shownDialog()!!.window!!.decorView).contains("Permission needed"))

        shownDialog()!!.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // A second of virtual time lets the dismissal finish. A null dialog with the camera screen
        // still current shows cancel closed only the dialog.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        assertEquals(null, shownDialog())
        assertTrue(currentScreen() is CaptureCoinsFragment)
    }

    @Test
    fun `the user photo camera refuses a photo under 400 pixels and sends a larger one to its crop screen`() {
        nav.navigate(CaptureUserPhotoRoute)
        idleUntil { currentScreen() is CaptureUserPhotoFragment && currentScreen()!!.view != null }
        val screen = currentScreen()!!.requireView()
        // These ids come from the collections feature module's R, not the app's.
        val gallery = screen.findViewById<View>(coin.identifier.features.collections.ui.R.id.lastGalleryImage)
        idleUntil { screen.findViewById<View>(coin.identifier.features.collections.ui.R.id.blockedCameraContainer).isVisible }
        assertEquals("Camera access needed", screen.findViewById<TextView>(coin.identifier.features.collections.ui.R.id.status_1).text.toString())

        pickFromGallery(gallery, 300)
        // The refusal is matched on any text in the window containing "small", ignoring case, and
        // the camera screen must stay current.
        idleUntil { texts(activity.window.decorView).any { it.contains("small", ignoreCase = true) } }
        assertTrue(currentScreen() is CaptureUserPhotoFragment)

        pickFromGallery(gallery, 600)
        idleUntil { currentScreen() is CropUserPhotoFragment }
        // The 600-pixel photo passes, and its crop route holds the path of an existing file.
        assertTrue(File(nav.currentBackStackEntry!!.toRoute<CropUserPhotoRoute>().filePath).exists())
    }
}
