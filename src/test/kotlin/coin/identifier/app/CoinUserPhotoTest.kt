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
import androidx.fragment.app.FragmentActivity
import androidx.navigation.createGraph
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.fragment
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

/** Job 8, the user's photo: a picked image is cropped on the crop screen and handed back as a file. */
@RunWith(ManifestAppRunner::class)
class CoinUserPhotoTest {

    class UserDataScreen : BaseFragment<BaseViewModel>(0) {
        override val viewModel = object : BaseViewModel() {}
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            FrameLayout(inflater.context)
    }

    @After
    fun tearDown() = endAppStart()

    @Test
    fun `a picked image is cropped to a square and handed back to the screen that asked`() {
        // An image picked from the gallery, as the capture screen passes it on.
        val picked = File(RuntimeEnvironment.getApplication().cacheDir, "picked.jpg")
        Bitmap.createBitmap(900, 600, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(180, 140, 60)) }
            .compress(Bitmap.CompressFormat.JPEG, 90, picked.outputStream())

        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        controller.get().setTheme(coin.identifier.app.R.style.Theme_CoinID)
        val activity = controller.setup().get()
        val host = NavHostFragment()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, host).setPrimaryNavigationFragment(host).commitNow()
        val nav = host.navController
        nav.graph = nav.createGraph(startDestination = DailyInsightRoute("user-data")) {
            fragment<UserDataScreen, DailyInsightRoute>()
            fragment<CropUserPhotoFragment, CropUserPhotoRoute>()
        }
        idle()
        val userData = host.childFragmentManager.primaryNavigationFragment as UserDataScreen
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
