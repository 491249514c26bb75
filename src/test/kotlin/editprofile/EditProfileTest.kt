/*
 * Checks profile editing and account deletion against a signed-in backend. The local user comes
 * from UserLocalDataSource, and the server side is read back through AccountApi.
 * EditProfileViewModel is driven directly for name validation and saving, then through
 * EditProfileFragment in a two-destination navigation graph for the delete confirmation. All
 * waiting goes through awaitMain, which advances the main looper's clock while real time passes.
 * Each server check asks getProfile for the stored name, and an empty name after deletion shows a
 * fresh account.
 */
package editprofile

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import coin.identifier.app.shownAlert
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.createGraph
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.fragment
import account.settings.AccountFragment
import accountroutes.AccountRoute
import accountroutes.EditProfileRoute
import coin.identifier.features.account.ui.R
import org.robolectric.Robolectric
import request.UpdateProfileNoAvatarRequest
import app.remote.api.AccountApi
import app.user.UserLocalDataSource
import app.user.profile.UserProfileRepository
import coin.identifier.app.ManifestAppRunner
import coin.identifier.app.SignedInBackend
import coin.identifier.app.endAppStart
import coin.identifier.core.data.model.AuthProvider
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import session.AuthSession.UserSession

/** The profile: an empty name refused, a name stored at the stand-in, the account deleted there. */
@RunWith(ManifestAppRunner::class)
class EditProfileTest {

    /**
     * Each test instance gets its own backend, and tearDown stops it before ending the app start.
     */
    private val backend = SignedInBackend()

    @After
    fun tearDown() {
        backend.stop()
        endAppStart()
    }

    @Test
    fun `an empty name is refused, a name is stored at the server, and the account is deleted there`() {
        val koin = GlobalContext.get()
        // The flow is taken before the active user is set, so its value can be watched changing to
        // the session.
        val profile = koin.get<UserProfileRepository>().getUserProfileFlow()
        runBlocking { koin.get<app.auth2.TokenUpdateController>().updateIfNeeded(false) }
        // The local session starts with the name Ann, while the server holds no name yet.
        runBlocking { koin.get<UserLocalDataSource>().setActiveUser(UserSession(name = "Ann", provider = AuthProvider.FACEBOOK)) }
        awaitMain { profile.value is UserSession }
        val api = koin.get<AccountApi>()
        val viewModel = koin.get<EditProfileViewModel>()

        viewModel.userNameProperty = ""
        viewModel.submitButton()
        // With a condition that is never true, awaitMain runs the main looper for its full 5 s,
        // giving any request time to go out before the server is checked.
        awaitMain { false }
        assertTrue(viewModel.validationStateFlow.value.name is ValidationResult.Error)
        // The server still has no name, so the refused empty name was never sent.
        assertNull(runBlocking { api.getProfile().name })

        viewModel.userNameProperty = "Bea"
        viewModel.submitButton()
        // The name reaching the local profile flow marks the save as done; the server is then
        // checked for the same name.
        awaitMain { (profile.value as UserSession).name == "Bea" }
        assertEquals(ValidationResult.Valid, viewModel.validationStateFlow.value.name)
        assertEquals("Bea", runBlocking { api.getProfile().name })
        assertEquals("Bea", (profile.value as UserSession).name)

        // Deletion is a suspend call whose Result is checked directly; the next wait lets
        // follow-up work on the main looper run.
        assertTrue(runBlocking { viewModel.performAccountDeletion() }.isSuccess)
        awaitMain { false }
        // The deleted account is gone at the server: signing in again gives a new, empty profile.
        assertNull(runBlocking { api.getProfile().name })
    }

    @Test
    fun `a profile without a name is not saved as it stands, the name is asked for`() {
        val koin = GlobalContext.get()
        val profile = koin.get<UserProfileRepository>().getUserProfileFlow()
        runBlocking { koin.get<UserLocalDataSource>().setActiveUser(UserSession(name = null, provider = AuthProvider.FACEBOOK)) }
        awaitMain { profile.value is UserSession }
        val viewModel = koin.get<EditProfileViewModel>()

        viewModel.submitButton()
        assertTrue(viewModel.validationStateFlow.value.name is ValidationResult.Error)
        // Checked straight after submitButton, with no pumping: the refusal is decided at once and
        // no loading state is left set.
        assertFalse(viewModel.isLoadingFlow.value)
    }

    @Test
    fun `delete account on the profile asks first, cancel keeps the account, delete deletes it at the server`() {
        val koin = GlobalContext.get()
        runBlocking { koin.get<app.auth2.TokenUpdateController>().updateIfNeeded(false) }
        runBlocking { koin.get<UserLocalDataSource>().setActiveUser(UserSession(name = "Ann", provider = AuthProvider.FACEBOOK)) }
        awaitMain { koin.get<UserProfileRepository>().getUserProfileFlow().value is UserSession }
        val api = koin.get<AccountApi>()
        // Stores Ann at the server so that the Cancel path can be checked against a real name.
        runBlocking { api.updateProfile(UpdateProfileNoAvatarRequest("Ann", null)) }
        // The theme is set before setup() creates the activity, so the fragments inflate with the
        // app's theme.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(coin.identifier.app.R.style.Theme_CoinID) }.setup().get()
        val host = NavHostFragment()
        // commitNow attaches the host at once, and making it the primary navigation fragment lets
        // it take back presses.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).setPrimaryNavigationFragment(host).commitNow()
        val nav = host.navController
        // The graph holds only these two destinations, with AccountRoute at the start, so the test
        // can check a return to AccountFragment after deletion.
        nav.graph = nav.createGraph(startDestination = AccountRoute) {
            fragment<AccountFragment, AccountRoute>()
            fragment<EditProfileFragment, EditProfileRoute>()
        }
        nav.navigate(EditProfileRoute)
        awaitMain { (host.childFragmentManager.primaryNavigationFragment as? EditProfileFragment)?.view != null }

        fun question() = host.shownAlert()
        // Presses the delete button on the current primary fragment, then waits until the alert
        // found through the host is showing.
        fun ask() {
            host.childFragmentManager.primaryNavigationFragment!!.requireView().findViewById<View>(R.id.deleteAccountBtn).performClick()
            awaitMain { question()?.isShowing == true }
        }
        // Asked, and the warning's Cancel keeps the account.
        ask()
        question()!!.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        // The alert is gone and the screen is still the edit profile destination.
        awaitMain { question() == null }
        assertTrue(nav.currentDestination!!.hasRoute(EditProfileRoute::class))
        assertEquals("Ann", runBlocking { api.getProfile().name })
        ask()
        question()!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Confirming deletes the account and leaves the edit screen for AccountRoute.
        awaitMain { nav.currentDestination?.hasRoute(AccountRoute::class) == true }
        assertTrue(nav.currentDestination!!.hasRoute(AccountRoute::class))
        // The deleted account is gone at the server: signing in again gives a new, empty profile.
        awaitMain { runBlocking { api.getProfile().name } == null }
        // The server's profile has no name, the state of a fresh account.
        assertNull(runBlocking { api.getProfile().name })
    }

    /**
     * Advances the main looper's clock by 100 ms per round, so delayed messages run too, and
     * sleeps 10 ms of real time for other threads. After 5 s it returns without asserting, leaving
     * the checks that follow to catch a condition never met.
     */
    private fun awaitMain(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }
}
