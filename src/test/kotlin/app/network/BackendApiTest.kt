/*
 * Runs the network layer end to end. Before each test it starts a BackendServer, points
 * BackendHost at that server through a system property, and starts Koin with NetworkModule plus a
 * cipher and a SerializableFactory that counts its calls. login goes through
 * TokenUpdateController, which trades the factory's token for a backend token kept in
 * TokenStorage. Calls to AppApi and AccountApi are then authorised with that token. tearDown
 * undoes each step, so every test gets its own server, graph and property.
 */
package app.network

import coin.identifier.app.PlainAesCipher
import android.app.Application
import app.auth2.AuthorizedRequests
import app.auth2.TokenCipher
import app.auth2.TokenStorage
import app.auth2.TokenUpdateController
import app.auth2.runCatchingSuspend
import app.remote.api.AccountApi
import app.remote.api.AppApi
import backend.BackendServer
import coin.identifier.api.Result
import coin.identifier.api.TokenData
import coin.identifier.core.api.model.enums.CoinGroupData
import coin.identifier.core.api.model.enums.LangData
import exception.TokenMissingException
import factory.SerializableFactory
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import remote.RemoteHttpException
import request.CoinCollectionRecordRequest
import request.CoinCollectionRequest
import request.CoinCollectionUserDataRequest
import request.CoinCollectionsDataRequest
import request.CoinCollectionsRequest
import request.SearchRequest
import retrofit2.HttpException
import storage.toKotlinResult
import java.time.Instant
import javax.crypto.Cipher

/**
 * The app's API classes as NetworkModule builds them, against the stand-in backend in stubs/backend
 * (pointed at by coinid.backend.url).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BackendApiTest {

    /**
     * Set in setUp and stopped in tearDown, once per test.
     */
    private lateinit var server: BackendServer
    private lateinit var koin: Koin

    /** The Firebase ID token the sign-in would hand over; a test may blank it. */
    private var firebaseToken = "firebase-user-1"
    /**
     * Counts factory calls, so a test can tell whether a new sign-in happened; 0 means the stored
     * token was reused.
     */
    private var logins = 0

    @Before
    fun setUp() {
        server = BackendServer(0).start()
        // The property is set before startKoin runs.
        System.setProperty(BackendHost.PROPERTY, server.baseUrl)
        koin = startKoin {
            androidContext(RuntimeEnvironment.getApplication())
            modules(
                NetworkModule,
                module {
                    // Robolectric has no AndroidKeyStore, so the token is kept with a plain AES key.
                    single<TokenCipher> { PlainAesCipher() }
                    single<SerializableFactory> {
                        object : SerializableFactory {
                            /**
                             * forceRefresh is ignored. Each call counts as a login and returns
                             * firebaseToken as it is at that moment, so a test can change the
                             * token before the first call.
                             */
                            override suspend fun create(forceRefresh: Boolean): kotlin.Result<String> {
                                logins++
                                return kotlin.Result.success(firebaseToken)
                            }
                        }
                    }
                },
            )
        }.koin
    }

    @After
    fun tearDown() {
        // Koin refuses a second startKoin while a context is active, so the next test's setUp
        // depends on this call.
        stopKoin()
        System.clearProperty(BackendHost.PROPERTY)
        server.stop()
    }

    private fun login() = runBlocking {
        // updateIfNeeded(false) with an empty storage fetches a new token, and that must succeed.
        assertTrue(koin.get<TokenUpdateController>().updateIfNeeded(false).isSuccess)
    }

    @Test
    fun loginStoresTheTokenThatAuthorisesTheAccountApi() = runBlocking {
        login()
        val token = koin.get<TokenStorage>().getToken()
        assertNotNull(token)
        // The stored expiry must lie in the future, otherwise the next call would renew the token
        // at once.
        assertTrue(token!!.expiration.isAfter(Instant.now()))
        assertNotNull(koin.get<AccountApi>().getProfile().id)
    }

    @Test
    fun searchWithFiltersFindsTheMatchingCoinsOnly() = runBlocking {
        login()
        val api = koin.get<AppApi>()
        val found = api.searchAll(
            SearchRequest(LangData.EN, "", 0, 20, false, listOf("Canada"), null, listOf("silver"), null, null)
        )
        // Only one coin matches both the "Canada" and the "silver" filters, and total reports that
        // count rather than the page size.
        assertEquals(listOf("ca-maple-leaf-silver-1988"), found.items!!.map { it.id })
        assertEquals(1, found.total)

        val precious = api.searchGroup(request.SearchGroupRequest(LangData.EN, CoinGroupData.PRECIOUS_COIN, 0, 2))
        // Page 0 with size 2 returns two items, while total still counts all four precious coins.
        assertEquals(2, precious.items!!.size)
        assertTrue(precious.items!!.all { CoinGroupData.PRECIOUS_COIN in it.groups!! })
        assertEquals(4, precious.total)
    }

    @Test
    fun collectionsSyncRoundTrip() = runBlocking {
        login()
        val api = koin.get<AppApi>()
        val userData = CoinCollectionUserDataRequest("Grandpa's", 1921, 55.0, "USD", "MS-63", 1_700_000_000_000, "found in a drawer", listOf("/images/collection/a.jpg"))
        val request = CoinCollectionsRequest(
            CoinCollectionsDataRequest(
                listOf(
                    CoinCollectionRequest(
                        "col-1", "Dollars", 1_700_000_000_000,
                        listOf(
                            CoinCollectionRecordRequest("rec-1", "us-morgan-dollar-1921", 42L, 1_700_000_000_001, null, null, userData),
                            CoinCollectionRecordRequest("rec-2", "ca-loonie-1987", null, null, null, null, null),
                        )
                    )
                )
            )
        )
        // The ts in this answer is compared with the fetch below.
        val saved = api.saveYardCollections(request)

        val fetched = api.getYardCollections(null)
        val collection = fetched.data!!.collections.single()
        assertEquals("Dollars", collection.title)
        assertEquals(listOf("us-morgan-dollar-1921", "ca-loonie-1987"), collection.records.map { it.coinId })
        assertEquals("MS-63", collection.records[0].userData!!.grade)
        assertEquals(55.0, collection.records[0].userData!!.marketValue!!, 0.0)
        // A fetch with a null ts returns the full state, stamped with the same ts as the save that
        // produced it.
        assertEquals(saved.ts, fetched.ts)
        // Nothing changed since that ts: the answer carries no data.
        assertNull(api.getYardCollections(fetched.ts).data)
    }

    @Test
    fun currencyRatesLookup() = runBlocking {
        login()
        val rates = koin.get<AppApi>().getCurrencyRate().rate!!
        assertEquals(0.92, rates.getValue("EUR"), 0.0)
        assertEquals(1.0, rates.getValue("USD"), 0.0)
    }

    @Test
    fun rejectedRequestBecomesRemoteHttpException() = runBlocking {
        login()
        val blankId = CoinCollectionsRequest(
            CoinCollectionsDataRequest(listOf(CoinCollectionRequest("", null, null, emptyList())))
        )
        val result = runCatchingSuspend { koin.get<AppApi>().saveYardCollections(blankId) }
        // runCatchingSuspend maps the HTTP failure to RemoteError. toKotlinResult then exposes it
        // as a RemoteHttpException carrying the status code and the error body.
        assertTrue(result is Result.RemoteError)
        val failure = result.toKotlinResult().exceptionOrNull() as RemoteHttpException
        assertEquals(400, failure.code)
        assertTrue(failure.errorBody!!.contains("collection id is required"))
    }

    @Test
    fun callWithoutTokenFailsBeforeReachingTheServer() = runBlocking {
        // Without login the storage holds no token, so TokenMissingException is raised before any
        // request and comes back as UnknownFailure.
        val result = runCatchingSuspend { koin.get<AppApi>().getCurrencyRate() }
        assertTrue(result is Result.Failure.UnknownFailure)
        assertTrue((result as Result.Failure).throwable is TokenMissingException)
    }

    @Test
    fun unauthorisedAnswerRenewsTheTokenAndRetriesOnce() = runBlocking {
        // A token the server does not know, still valid by its stored expiry.
        koin.get<TokenStorage>().saveToken(TokenData("stale", Instant.now().plusSeconds(3600)))
        // The anonymous object only supplies the controller; makeAuthorizedRequest comes from the
        // interface.
        val requests = object : AuthorizedRequests {
            override val tokenUpdateController: TokenUpdateController = koin.get()
        }
        // The server rejects "stale", the token is renewed once, and the call is retried. logins
        // being 1 shows that exactly one sign-in happened.
        val result = requests.makeAuthorizedRequest(false) { koin.get<AppApi>().getCurrencyRate() }
        assertTrue(result is Result.Success)
        assertEquals(1, logins)
        assertNotEquals("stale", koin.get<TokenStorage>().getToken()!!.token)
    }

    @Test
    fun storedTokenIsKeptUntilItNearsExpiry() = runBlocking {
        val controller = koin.get<TokenUpdateController>()
        val storage = koin.get<TokenStorage>()
        storage.saveToken(TokenData("fresh", Instant.now().plusSeconds(3600)))
        // With an hour left the stored token is kept and the factory is not called.
        assertTrue(controller.updateIfNeeded(false).isSuccess)
        assertEquals("fresh", storage.getToken()!!.token)
        assertEquals(0, logins)

        // Two minutes left is inside the refresh margin: a new token is fetched.
        storage.saveToken(TokenData("ending", Instant.now().plusSeconds(120)))
        assertTrue(controller.updateIfNeeded(false).isSuccess)
        assertEquals(1, logins)
        assertNotEquals("ending", storage.getToken()!!.token)
    }

    @Test
    fun loginRefusedLeavesNoToken() = runBlocking {
        firebaseToken = ""
        val result = koin.get<TokenUpdateController>().updateIfNeeded(false)
        // The backend refuses an empty sign-in token with 400, and that HttpException comes back
        // inside the Result instead of being thrown.
        assertEquals(400, (result.exceptionOrNull() as HttpException).code())
        // A failed login must not write a token.
        assertNull(koin.get<TokenStorage>().getToken())
    }
}
