package account.photo

import android.app.Application
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.createGraph
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.dialog
import androidx.navigation.fragment.fragment
import app.navigation.route.AvatarPhotoOptionsDialogRoute
import coin.identifier.features.account.ui.photo.AvatarPhotoOption
import kotlinx.serialization.Serializable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The avatar's options (job 16): the route hides the delete option; the option tapped goes back as the result. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccountPhotoOptionsDialogTest {

    @Serializable object ProfileRoute
    class ProfileScreen : Fragment()

    @Test
    fun `without a photo there is nothing to delete, and the gallery option goes back as the result`() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(coin.identifier.app.R.style.Theme_CoinID) }.setup().get()
        val host = NavHostFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).setPrimaryNavigationFragment(host).commitNow()
        val nav = host.navController
        nav.graph = nav.createGraph(startDestination = ProfileRoute) {
            fragment<ProfileScreen, ProfileRoute>()
            dialog<AccountPhotoOptionsDialogFragment, AvatarPhotoOptionsDialogRoute>()
        }
        idle()
        val picked = mutableListOf<Any?>()
        host.childFragmentManager.setFragmentResultListener(AvatarPhotoOptionResult.requestKey, host.childFragmentManager.primaryNavigationFragment!!) { _, result ->
            picked += result.getBundle("key_data_bundle")?.get("key_data_bundle")
        }

        nav.navigate(AvatarPhotoOptionsDialogRoute(hasDeleteOption = false))
        idle()
        val sheet = host.childFragmentManager.fragments.single { it is AccountPhotoOptionsDialogFragment } as AccountPhotoOptionsDialogFragment
        assertEquals(View.GONE, sheet.binding.optionDelete.visibility)

        sheet.binding.optionGallery.performClick()
        idle()
        assertEquals(listOf(AvatarPhotoOption.CHOOSE_FROM_GALLERY), picked)
        assertTrue(host.childFragmentManager.fragments.none { it is AccountPhotoOptionsDialogFragment })
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
