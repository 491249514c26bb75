package app.auth

import android.app.Application
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Sign-in: Google and Facebook sign-in need an activity to show over; without one nobody is signed in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SignInTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun signInWithoutAnActivityFailsAtOnce() = runBlocking {
        assertTrue(GoogleAuthManager(app) { null }.getCredentials().exceptionOrNull() is NullPointerException)
        assertTrue(FacebookLoginManager { null }.launchFacebookLogin().exceptionOrNull() is NullPointerException)
    }
}
