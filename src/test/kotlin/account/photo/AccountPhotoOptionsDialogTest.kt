/*
 * Starts the main activity against a signed-in backend and opens the avatar photo options dialog
 * through its navigation route, with the delete option turned off. A fragment result listener is
 * registered on the nav host's child fragment manager before navigating, so whatever the dialog
 * posts under AvatarPhotoOptionResult.requestKey is collected into a list. After the gallery row
 * is tapped and the main looper idled, the list must hold exactly the gallery option and no
 * instance of the dialog fragment may remain.
 */
package account.photo

import android.os.Looper
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import app.navigation.route.AvatarPhotoOptionsDialogRoute
import coin.identifier.app.ManifestAppRunner
import coin.identifier.app.R
import coin.identifier.app.SignedInBackend
import coin.identifier.app.StoreWithoutUpdate
import coin.identifier.app.endAppStart
import coin.identifier.app.startMain
import coin.identifier.features.account.ui.photo.AvatarPhotoOption
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The avatar's options: the route hides the delete option; the option tapped goes back as the result. */
@RunWith(ManifestAppRunner::class)
@Config(shadows = [StoreWithoutUpdate::class], instrumentedPackages = ["com.google.android.play.core.appupdate"])
class AccountPhotoOptionsDialogTest {

    /**
     * A new backend comes with each test instance; tearDown stops it and ends the app start so the
     * next test begins from a fresh app.
     */
    private val backend = SignedInBackend()

    @After
    fun tearDown() {
        backend.stop()
        endAppStart()
    }

    @Test
    fun `without a photo there is nothing to delete, and the gallery option goes back as the result`() {
        val activity = startMain()
        val host = activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as NavHostFragment
        val nav = activity.navController
        val picked = mutableListOf<Any?>()
        // The primary navigation fragment is the listener's lifecycle owner, so the listener
        // exists before the dialog does; the option is read from a bundle nested under the same
        // key name.
        host.childFragmentManager.setFragmentResultListener(AvatarPhotoOptionResult.requestKey, host.childFragmentManager.primaryNavigationFragment!!) { _, result ->
            picked += result.getBundle("key_data_bundle")?.get("key_data_bundle")
        }

        nav.navigate(AvatarPhotoOptionsDialogRoute(hasDeleteOption = false))
        // Robolectric runs posted main-thread work only when the looper is idled, so the
        // navigation has not happened until this call.
        idle()
        // single fails if the dialog fragment is missing or present more than once.
        val sheet = host.childFragmentManager.fragments.single { it is AccountPhotoOptionsDialogFragment } as AccountPhotoOptionsDialogFragment
        assertEquals(View.GONE, sheet.binding.optionDelete.visibility)

        sheet.binding.optionGallery.performClick()
        idle()
        assertEquals(listOf(AvatarPhotoOption.CHOOSE_FROM_GALLERY), picked)
        // The one tap both posts the result and dismisses the sheet.
        assertTrue(host.childFragmentManager.fragments.none { it is AccountPhotoOptionsDialogFragment })
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
