package coin.identifier.app

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import app.yearselection.YearSelectionDialog
import app.yearselection.YearSelectionResult
import coin.identifier.features.collections.ui.view.WheelPicker
import java.util.Calendar
import routes.CoinYearSelectionDialogRoute
import base.BaseFragment
import base.BaseViewModel
import coin.identifier.features.base.camera.ui.view.CropImageView
import coin.identifier.features.collections.ui.R
import java.io.File
import java.time.Duration
import navigation.routes.DailyInsightRoute
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import routes.CropUserPhotoRoute
import userphoto.RequestKeys
import userphoto.crop.CropUserPhotoFragment

/** A coin in a collection: the user's photo (a picked image cropped and handed back) and the year dialog. */
@RunWith(ManifestAppRunner::class)
@org.robolectric.annotation.Config(shadows = [StoreWithoutUpdate::class], instrumentedPackages = ["com.google.android.play.core.appupdate"])
class CoinInCollectionTest {

    private val backend = SignedInBackend()

    @After
    fun tearDown() {
        backend.stop()
        endAppStart()
    }

    @Test
    fun `a picked image is cropped to a square and handed back to the screen that asked`() {
        // An image picked from the gallery, as the capture screen passes it on.
        val picked = File(RuntimeEnvironment.getApplication().cacheDir, "picked.jpg")
        Bitmap.createBitmap(900, 600, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(180, 140, 60)) }
            .compress(Bitmap.CompressFormat.JPEG, 90, picked.outputStream())

        val host = showUserDataScreen()
        val nav = host.navController
        val userData = host.childFragmentManager.primaryNavigationFragment as Fragment
        val photos = mutableListOf<File>()
        // As the coin-in-collection screen reads it: an ok status and the file in the nested data bundle.
        userData.parentFragmentManager.setFragmentResultListener(RequestKeys.USER_PHOTO_PATH.requestKey, userData) { _, bundle ->
            assertEquals("result_ok", bundle.getString("key_status"))
            @Suppress("DEPRECATION")
            photos += bundle.getBundle("key_data_bundle")!!.get("key_data_bundle") as File
        }
        nav.navigate(CropUserPhotoRoute(picked.path))
        idle()

        val crop = host.childFragmentManager.primaryNavigationFragment as CropUserPhotoFragment
        val cropView = crop.requireView().findViewById<CropImageView>(R.id.cropView)
        await { cropView.drawable != null }
        crop.requireView().findViewById<View>(R.id.confirmButton).performClick()
        await { photos.isNotEmpty() }

        val size = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            .also { BitmapFactory.decodeFile(photos.single().path, it) }
        assertTrue(photos.single().exists())
        assertEquals(size.outWidth, size.outHeight)
        assertEquals(600, size.outWidth)
        assertEquals(userData, host.childFragmentManager.primaryNavigationFragment)
    }

    @Test
    fun `the year dialog hands back the picked year, and no year for its hint entry past the current year`() {
        val host = showUserDataScreen()
        val userData = host.childFragmentManager.primaryNavigationFragment as Fragment
        val years = mutableListOf<Int>()
        userData.parentFragmentManager.setFragmentResultListener(YearSelectionResult.key, userData) { _, bundle ->
            @Suppress("DEPRECATION")
            years += bundle.getBundle("key_data_bundle")!!.get("key_data_bundle") as Int
        }
        val thisYear = Calendar.getInstance().get(Calendar.YEAR)

        fun pick(route: CoinYearSelectionDialogRoute, turnTo: Int?) {
            host.navController.navigate(route)
            idle()
            val dialog = host.childFragmentManager.fragments.filterIsInstance<YearSelectionDialog>().single()
            val wheel = dialog.requireView().findViewById<WheelPicker>(R.id.wheel_picker)
            turnTo?.let { wheel.value = it }
            dialog.requireView().findViewById<View>(R.id.confirm_button).performClick()
            idle()
            assertTrue(host.childFragmentManager.fragments.none { it is YearSelectionDialog })
        }

        // A stored year opens the wheel on it.
        pick(CoinYearSelectionDialogRoute(1999, 0, 0), null)
        // No year opens it on the hint entry, which follows the current year.
        pick(CoinYearSelectionDialogRoute(null, 0, 0), null)
        // The wheel stops at that hint: a later year cannot be picked.
        pick(CoinYearSelectionDialogRoute(1999, 0, 0), thisYear + 5)
        pick(CoinYearSelectionDialogRoute(null, 0, 0), thisYear)
        // A coin's own range ends the wheel at its last year.
        pick(CoinYearSelectionDialogRoute(null, 1980, 1990), 1995)
        assertEquals(listOf(1999, 0, 0, thisYear, 0), years)
    }

    /** MainActivity's graph from the launcher: the crop screen and the year dialog answer the main screen, which asks here. */
    private fun showUserDataScreen(): NavHostFragment =
        startMain().supportFragmentManager.findFragmentById(coin.identifier.app.R.id.fragment_container) as NavHostFragment

    private fun await(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        assertTrue("timed out", condition())
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
