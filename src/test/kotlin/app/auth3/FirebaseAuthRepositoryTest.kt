/*
 * Drives FirebaseAuthRepository against FirebaseAuth as it runs under Robolectric. An in-memory
 * Room database sits behind the user local data source, and both sign-in managers are given a null
 * activity. Each test starts and ends signed out with a new database, so one test's users and
 * stored session do not reach the next. The cases are: create(false) ending in an anonymous user;
 * a Google credential either linking to that user or switching to its own account; and delete and
 * sign-out for a stored Google session with no activity.
 */
package app.auth3

import android.app.Application
import androidx.room.Room
import app.auth.FacebookLoginManager
import app.auth.GoogleAuthManager
import app.user.UserLocalDataSourceImpl
import coin.identifier.core.data.model.AuthProvider
import coin.identifier.core.database.CoinDatabase
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import session.AuthSession

/**
 * The app's Firebase account: the backend token comes from an anonymous user until a provider's credential
 * (here a Google one, as GoogleAuthManager hands it over) is linked to it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FirebaseAuthRepositoryTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * getInstance returns a shared instance whose current user outlives a test, which is why both
     * setUp and tearDown sign out.
     */
    private val auth = FirebaseAuth.getInstance()
    private lateinit var database: CoinDatabase
    private lateinit var userLocalDataSource: UserLocalDataSourceImpl
    private lateinit var repository: FirebaseAuthRepository

    @Before
    fun setUp() {
        auth.signOut()
        // allowMainThreadQueries lets Room run queries on the thread where runBlocking executes
        // the test bodies.
        database = Room.inMemoryDatabaseBuilder(app, CoinDatabase::class.java).allowMainThreadQueries().build()
        userLocalDataSource = UserLocalDataSourceImpl(database)
        // The { null } lambdas supply no activity, so a path that has to show a Google or Facebook
        // prompt fails, as SignInTest shows.
        repository = FirebaseAuthRepository(userLocalDataSource, GoogleAuthManager(app) { null }, FacebookLoginManager { null })
    }

    @After
    fun tearDown() {
        auth.signOut()
        database.close()
    }

    @Test
    fun `a fresh start gets a token for an anonymous user, and a Google sign-in links to that user`() = runBlocking {
        val token = repository.create(false)

        assertTrue(token.isSuccess)
        val anonymous = auth.currentUser!!
        assertTrue(anonymous.isAnonymous)

        // The credential is built directly from an ID token string. Linking it keeps the anonymous
        // user's uid and clears isAnonymous, which the next asserts check.
        val signedIn = repository.signIn(GoogleAuthProvider.getCredential("google-id-token", null), AuthProvider.GOOGLE)

        assertEquals(AuthProvider.GOOGLE, signedIn.getOrThrow().provider)
        assertEquals(anonymous.uid, auth.currentUser!!.uid)
        assertFalse(auth.currentUser!!.isAnonymous)
    }

    @Test
    fun `a credential that already has its own account switches to that account`() = runBlocking {
        val credential = GoogleAuthProvider.getCredential("owned-id-token", null)
        // Task.result throws if the task has not completed, so this sign-in must be done by the
        // time it is read; it gives the credential an account of its own.
        val owner = auth.signInWithCredential(credential).result.user!!
        auth.signOut()
        repository.create(false)
        val anonymous = auth.currentUser!!

        val signedIn = repository.signIn(credential, AuthProvider.GOOGLE)

        assertTrue(signedIn.isSuccess)
        // Confirms the anonymous user is a different account, so the uid check after it shows a
        // switch rather than a link.
        assertNotEquals(anonymous.uid, owner.uid)
        assertEquals(owner.uid, auth.currentUser!!.uid)
    }

    @Test
    fun `a stored Google user with no activity to ask signs nobody in, and an anonymous account is neither deleted nor signed out`() = runBlocking {
        // The stored session names Google as the provider, but with no activity, create succeeds
        // only with an anonymous user.
        userLocalDataSource.setActiveUser(AuthSession.UserSession(name = "Ann", provider = AuthProvider.GOOGLE))

        assertTrue(repository.create(false).isSuccess)
        assertTrue(auth.currentUser!!.isAnonymous)

        // deleteAccount is expected to fail while the user is anonymous, and signOut leaves that
        // anonymous user signed in.
        assertTrue(repository.deleteAccount().exceptionOrNull() is IllegalStateException)
        repository.signOut()
        assertTrue(auth.currentUser!!.isAnonymous)
    }
}
