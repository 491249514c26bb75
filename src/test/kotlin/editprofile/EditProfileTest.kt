package editprofile

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.fragment.NavHostFragment
import accountroutes.AccountRoute
import accountroutes.EditProfileRoute
import coin.identifier.features.account.ui.R
import request.UpdateProfileNoAvatarRequest
import app.remote.api.AccountApi
import app.user.UserLocalDataSource
import app.user.profile.UserProfileRepository
import coin.identifier.app.ManifestAppRunner
import coin.identifier.app.SignedInBackend
import coin.identifier.app.StoreWithoutUpdate
import coin.identifier.app.endAppStart
import coin.identifier.app.startMain
import coin.identifier.app.view.activity.main.MainActivity
import mainroutes.MainRoute
import coin.identifier.core.data.model.AuthProvider
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import session.AuthSession.UserSession

/** The profile (job 16): an empty name refused, a name stored at the stand-in, the account deleted there. */
@RunWith(ManifestAppRunner::class)
@Config(shadows = [StoreWithoutUpdate::class], instrumentedPackages = ["com.google.android.play.core.appupdate"])
class EditProfileTest {

    private val backend = SignedInBackend()
    private lateinit var main: MainActivity
    private val host get() = main.supportFragmentManager.findFragmentById(coin.identifier.app.R.id.fragment_container) as NavHostFragment

    @After
    fun tearDown() {
        backend.stop()
        endAppStart()
    }

    @Test
    fun `an empty name is refused, a name is stored at the server, and the account is deleted there`() {
        val koin = GlobalContext.get()
        val profile = koin.get<UserProfileRepository>().getUserProfileFlow()
        runBlocking { koin.get<app.auth2.TokenUpdateController>().updateIfNeeded(false) }
        runBlocking { koin.get<UserLocalDataSource>().setActiveUser(UserSession(name = "Ann", provider = AuthProvider.FACEBOOK)) }
        awaitMain { profile.value is UserSession }
        val api = koin.get<AccountApi>()
        val viewModel = openProfile().viewModel

        viewModel.userNameProperty = ""
        viewModel.submitButton()
        awaitMain { false }
        assertTrue(viewModel.validationStateFlow.value.name is ValidationResult.Error)
        assertNull(runBlocking { api.getProfile().name })

        viewModel.userNameProperty = "Bea"
        viewModel.submitButton()
        awaitMain { (profile.value as UserSession).name == "Bea" }
        assertEquals(ValidationResult.Valid, viewModel.validationStateFlow.value.name)
        assertEquals("Bea", runBlocking { api.getProfile().name })
        assertEquals("Bea", (profile.value as UserSession).name)

        assertTrue(runBlocking { viewModel.performAccountDeletion() }.isSuccess)
        awaitMain { false }
        // The deleted account is gone at the server: signing in again gives a new, empty profile.
        assertNull(runBlocking { api.getProfile().name })
    }

    @Test
    fun `delete account on the profile asks first, cancel keeps the account, delete deletes it at the server`() {
        val koin = GlobalContext.get()
        runBlocking { koin.get<app.auth2.TokenUpdateController>().updateIfNeeded(false) }
        runBlocking { koin.get<UserLocalDataSource>().setActiveUser(UserSession(name = "Ann", provider = AuthProvider.FACEBOOK)) }
        awaitMain { koin.get<UserProfileRepository>().getUserProfileFlow().value is UserSession }
        val api = koin.get<AccountApi>()
        runBlocking { api.updateProfile(UpdateProfileNoAvatarRequest("Ann", null)) }
        openProfile()
        val nav = main.navController

        fun question() = host.childFragmentManager.fragments.firstNotNullOfOrNull { (it as? DialogFragment)?.dialog as? AlertDialog }
        fun ask() {
            host.childFragmentManager.primaryNavigationFragment!!.requireView().findViewById<View>(R.id.deleteAccountBtn).performClick()
            awaitMain { question()?.isShowing == true }
        }
        // Asked, and the warning's Cancel keeps the account.
        ask()
        question()!!.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        awaitMain { question() == null }
        assertTrue(nav.currentDestination!!.hasRoute(EditProfileRoute::class))
        assertEquals("Ann", runBlocking { api.getProfile().name })
        ask()
        question()!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Back to the graph's first destination: the main screen.
        awaitMain { nav.currentDestination?.hasRoute(MainRoute::class) == true }
        assertTrue(nav.currentDestination!!.hasRoute(MainRoute::class))
        // The deleted account is gone at the server: signing in again gives a new, empty profile.
        awaitMain { runBlocking { api.getProfile().name } == null }
        assertNull(runBlocking { api.getProfile().name })
    }

    /** The app from the launcher (a later launch: its main screen), then the account and its profile on MainActivity's graph. */
    private fun openProfile(): EditProfileFragment {
        main = startMain()
        main.navController.navigate(AccountRoute)
        main.navController.navigate(EditProfileRoute)
        awaitMain { (host.childFragmentManager.primaryNavigationFragment as? EditProfileFragment)?.view != null }
        return host.childFragmentManager.primaryNavigationFragment as EditProfileFragment
    }

    private fun awaitMain(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }
}
