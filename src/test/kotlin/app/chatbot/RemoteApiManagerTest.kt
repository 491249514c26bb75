/*
 * Runs the network stack that NetworkModule wires up against a local BackendServer, which it
 * reaches through the BackendHost system property. Each test resolves RemoteApiManager or
 * CoinInfoCache from a fresh Koin graph. It then drives search, currency rates, collection sync
 * through RemoteFileRepository, chat streaming, gift-guide URLs and feedback. The tests check both
 * success payloads and 400 refusals that arrive as RemoteHttpException. setUp sets the property
 * before starting Koin, so the server's URL is in place by the time any definition is resolved,
 * and tearDown undoes the three steps in reverse order.
 */
package app.chatbot

import coin.identifier.app.PlainAesCipher
import android.app.Application
import app.auth2.TokenCipher
import app.coin.model.CoinCollectionWithUserData
import app.coin.model.CoinInCollectionUserData
import app.coin.model.CoinInCollectionWithUserData
import app.currency2.CurrencyRateSource
import app.currency2.RemoteCurrencyRateSource
import app.network.BackendHost
import app.network.NetworkModule
import app.remote2.RemoteFileRepository
import backend.BackendServer
import coin.identifier.api.Result
import coin.identifier.core.api.model.enums.LangData
import factory.SerializableFactory
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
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
import storage.toKotlinResult
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.toList
import request.ChatRequest
import request.ChatRequestMessage
import request.SearchRequest
import javax.crypto.Cipher

/**
 * The RemoteApiManager that NetworkModule builds, and the data sources over it, against the
 * stand-in backend in stubs/backend. No token is stored beforehand: each call signs in first.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RemoteApiManagerTest {

    /**
     * A new server for each test; its baseUrl is the value BackendHost.PROPERTY points the network
     * code at.
     */
    private lateinit var server: BackendServer
    /**
     * The graph returned by startKoin, kept so tests resolve from it directly; stopKoin in
     * tearDown drops it.
     */
    private lateinit var koin: Koin

    @Before
    fun setUp() {
        server = BackendServer(0).start()
        // Set before startKoin so that any Koin definition resolved later sees this server's URL;
        // it is cleared again in tearDown.
        System.setProperty(BackendHost.PROPERTY, server.baseUrl)
        koin = startKoin {
            androidContext(RuntimeEnvironment.getApplication())
            // NetworkModule is paired with a module that supplies the two bindings given here, a
            // TokenCipher and a SerializableFactory.
            modules(
                NetworkModule,
                module {
                    // Robolectric has no AndroidKeyStore, so the token is kept with a plain AES key.
                    single<TokenCipher> { PlainAesCipher() }
                    // create returns success with the same fixed string whatever forceRefresh is,
                    // so each sign-in the manager performs gets that value.
                    single<SerializableFactory> {
                        object : SerializableFactory {
                            override suspend fun create(forceRefresh: Boolean) = kotlin.Result.success("firebase-user-7")
                        }
                    }
                },
            )
        }.koin
    }

    @After
    fun tearDown() {
        // The teardown runs in the reverse order of setUp: Koin stops first, then the property is
        // cleared, then the server stops.
        stopKoin()
        System.clearProperty(BackendHost.PROPERTY)
        server.stop()
    }

    /**
     * This is a getter, not a stored value, so each access resolves from koin and reads the graph
     * built for the current test.
     */
    private val manager get() = koin.get<RemoteApiManager>()

    @Test
    fun searchWithCountryAndMetalFilter() = runBlocking {
        // The request filters on Canada and silver. The expected list holds one id, so the filter
        // must match that coin and nothing else.
        val result = manager.searchCoins(
            SearchRequest(LangData.EN, "", 0, 20, false, listOf("Canada"), null, listOf("silver"), null, null)
        )
        // This is a cast rather than a check, so a non-Success result fails the test with
        // ClassCastException.
        val found = (result as Result.Success).data
        assertEquals(listOf("ca-maple-leaf-silver-1988"), found.items!!.map { it.id })
    }

    @Test
    fun currencyRatesReachThePreferredCurrencySource() = runBlocking {
        // The source is built over manager itself, so the rates come through the same HTTP path as
        // the other calls.
        val source: CurrencyRateSource = RemoteCurrencyRateSource(manager)
        // associate maps each code to its rate; if a code appeared twice, the last entry would
        // win.
        val rates = source.fetchRates().getOrThrow().associate { it.code to it.rate }
        // A delta of 0.0 demands exactly the double that was served.
        assertEquals(0.92, rates.getValue("EUR"), 0.0)
        assertEquals(1.0, rates.getValue("USD"), 0.0)
    }

    @Test
    fun collectionSyncRoundTripThroughTheRepository() = runBlocking {
        // fetchDirectories uploads the local collections, fetchFileList reads them back and
        // fetchServerTime reports the server's time; all three go through the one manager.
        val repository = RemoteFileRepository(manager)
        // copy adds user data and a photo path so the round trip can check that both survive.
        val morgan = coin("rec-1", "us-morgan-dollar-1921").copy(
            userData = CoinInCollectionUserData("Grandpa's", 1921, 55.0, "USD", "MS-63", 1_700_000_000_000, "drawer"),
            userPhotos = listOf("/images/collection/a.jpg"),
        )
        // Of the three collections, 'Saved' and 'col-1' are expected back and 'col-gone' is not.
        val local = listOf(
            collection("Saved", listOf(coin("rec-0", "ca-loonie-1987"))),
            collection("col-1", listOf(morgan)),
            // Deleted and never synced: not sent on a first sync.
            collection("col-gone", listOf(coin("rec-9", "ca-loonie-1987"))).copy(isDeleted = true),
        )
        // The !! requires a non-null value from a successful upload; that value is compared with
        // the list's timestamp below.
        val sent = repository.fetchDirectories(null, null, local).getOrThrow()!!

        // fetchFileList(null) returns a pair of the stored collections and a timestamp,
        // destructured here.
        val (remote, ts) = repository.fetchFileList(null).getOrThrow()
        // sent and ts are compared whole, so every field of the upload's returned value must match
        // what the list read reports.
        assertEquals(sent, ts)
        val byId = remote!!.associateBy { it.localId }
        // 'Saved' comes back keyed as lowercase 'saved', and the deleted 'col-gone' is absent.
        assertEquals(setOf("saved", "col-1"), byId.keys)
        // The name is null on the server even though collection() gave it 'Title Saved'.
        assertNull(byId.getValue("saved").name)
        // single() fails unless col-1 holds exactly one coin record.
        val record = byId.getValue("col-1").coins.single()
        assertEquals("us-morgan-dollar-1921", record.coinServerObjectId)
        assertEquals("MS-63", record.userData!!.grade)
        assertEquals(listOf("/images/collection/a.jpg"), record.userPhotos)
        // The record read back is marked synced, although coin() built it with isSynced = false.
        assertTrue(record.isSynced)
        // The server's time is the last sync's: nothing changed since.
        assertEquals(sent.ts, repository.fetchServerTime().getOrThrow())
    }

    @Test
    fun recordWithoutCoinIdIsRefusedAsRemoteHttpException() = runBlocking {
        val repository = RemoteFileRepository(manager)
        // coin("rec-1", "") gives the only record a blank coinServerObjectId.
        val result = repository.fetchDirectories(null, null, listOf(collection("col-1", listOf(coin("rec-1", "")))))
        // exceptionOrNull() is cast, so a success, or a failure of another type, fails the test.
        val failure = result.exceptionOrNull() as RemoteHttpException
        assertEquals(400, failure.code)
        // Nothing of the refused request was stored.
        assertNull(repository.fetchFileList(null).getOrThrow().first?.takeIf { it.isNotEmpty() })
    }

    @Test
    fun emptyRateTableIsAFailureNotAnEmptyList() = runBlocking {
        // This uses Kotlin delegation: every RemoteApiManager call goes to manager except
        // getCurrencyRates, which answers success with an empty map and sends no request.
        val empty = object : RemoteApiManager by manager {
            override suspend fun getCurrencyRates() =
                Result.Success(app.coin.response.CurrencyRatesResponse(emptyMap()))
        }
        // fetchRates turns the empty map into a failure, and its message is compared exactly.
        val result = RemoteCurrencyRateSource(empty).fetchRates()
        assertEquals("Currency rates is empty", result.exceptionOrNull()!!.message)
    }

    @Test
    fun chatBotStreamsTheAssistantsAnswer() = runBlocking {
        // The chat test resolves CoinInfoCache from Koin; its sendChatRequest answers with a flow
        // of streamed chunks.
        val chat = koin.get<CoinInfoCache>()
        val result = chat.sendChatRequest(ChatRequest(listOf(ChatRequestMessage("What is a loonie from Canada worth?", "user"))))
        // mapNotNull drops any chunk that lacks choices, a first choice, a delta or content;
        // toList collects the flow until it completes.
        val chunks = (result as Result.Success).data.mapNotNull { it.choices?.firstOrNull()?.delta?.content }.toList()
        // More than one chunk shows that the answer arrived streamed, not in one piece.
        assertTrue(chunks.size > 1)
        val answer = chunks.joinToString("")
        // The joined answer is passed as the assertion message, so a failure prints the text.
        assertTrue(answer, answer.startsWith("The ") && answer.trim().endsWith("USD."))
    }

    @Test
    fun chatWithoutAUserQuestionIsRefused() = runBlocking {
        val chat = koin.get<CoinInfoCache>()
        // The only message has the role 'assistant', so the request holds no user message.
        val result = chat.sendChatRequest(ChatRequest(listOf(ChatRequestMessage("Hello, how can I help?", "assistant"))))
        // toKotlinResult converts the API Result so that exceptionOrNull can be used on it.
        val failure = result.toKotlinResult().exceptionOrNull() as RemoteHttpException
        assertEquals(400, failure.code)
        // errorBody carries the server's response text, which must mention the missing user
        // message.
        assertTrue(failure.errorBody!!.contains("user message"))
    }

    @Test
    fun giftGuideUrlIsAskedInTheLanguagesSerialName() = runBlocking {
        // The test casts to the implementation type to call updateAuthToken, getGiftUrl and
        // sendUserFeedback.
        val impl = manager as RemoteApiManagerImpl
        // Signs in explicitly before the calls that follow and requires that step to succeed.
        assertTrue(impl.updateAuthToken().isSuccess)
        val url = impl.getGiftUrl(LangData.DE)!!
        // The URL must end with the guide path built from LangData.DE.serialName.
        assertTrue(url, url.endsWith("/guide/gift/${LangData.DE.serialName}.html"))
    }

    @Test
    fun recognitionFeedbackIsSentAndABlankOneRefused() = runBlocking {
        val impl = manager as RemoteApiManagerImpl
        assertTrue(impl.updateAuthToken().isSuccess)
        // Non-blank text is accepted; a single space is refused with code 400.
        assertTrue(impl.sendUserFeedback("The coin was a 1987 loonie", 1_700_000_000_000) is Result.Success)
        val refused = impl.sendUserFeedback(" ", 1_700_000_000_000).toKotlinResult().exceptionOrNull()
        assertEquals(400, (refused as RemoteHttpException).code)
    }

    /**
     * Builds an unsynced, undeleted coin record with no images, user data or photos, added at a
     * fixed time.
     */
    private fun coin(id: String, coinId: String) = CoinInCollectionWithUserData(
        localId = id, coinServerObjectId = coinId, trackingId = null, addedAt = 1_700_000_000_001,
        userObverseImage = null, userReverseImage = null, isDeleted = false, isSynced = false,
        userData = null, userPhotos = null,
    )

    /**
     * Builds an unsynced, undeleted collection with recordId 0, titled 'Title ' followed by its
     * id.
     */
    private fun collection(id: String, coins: List<CoinInCollectionWithUserData>) = CoinCollectionWithUserData(
        recordId = 0, localId = id, name = "Title $id", createdAt = 1_700_000_000_000,
        coins = coins, isDeleted = false, isSynced = false,
    )
}
