/*
 * Starts Koin with the app's databaseModule to obtain CoinDatabase, then exercises each local data
 * source or DAO over it. The areas covered are metal prices, preferred currency, recognition
 * history, explore content, official sets, chat history, popular coins, the current user, coin
 * info and coin side photos. Every test runs through io, which blocks the JUnit thread while the
 * body runs on Dispatchers.IO. Each test writes rows, reads them back through queries and the
 * first emission of flows, and checks replacement, ordering and deletes that take related rows
 * with them. tearDown closes the database before stopping Koin.
 */
package app.database

import android.app.Application
import app.currency.PreferredCurrencyLocalDataSourceImpl
import app.data.model.ExploreContent
import app.database.entity.TalriFenCoinDb
import app.database.entity.TalriFenCollectingMarkDb
import app.database.entity.TalriFenContentDb
import coin.identifier.core.database.model.LangDb
import coin.identifier.core.database.model.OfficialSetCoinSideDb
import chat.history.ChatHistoryLocalDataSourceImpl
import coin.identifier.core.database.model.ChatMessageTypeDb
import coin.identifier.features.chatbot.data.model.ChatMessageType
import entity.ChatMessageDb
import app.explore2.ExploreContentLocalDataSourceImpl
import coin.identifier.core.data.model.Lang
import coin.identifier.features.explore.data.model.ExploreContentType
import java.time.Instant
import app.price.SolneVex
import app.recognition.history.CoinRecognitionHistoryLocalDataSourceImpl
import app.speedtest.model.RecognitionHistoryRecord
import billing.model.PreferredCurrency
import coin.identifier.core.data.model.metal.MetalType
import coin.identifier.core.database.CoinDatabase
import coinInfo.local.metal.SolneVexLocalDataSourceImpl
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import app.user.UserLocalDataSourceImpl
import coin.identifier.core.data.model.AuthProvider
import kotlinx.serialization.json.Json
import popular.PopularCoinsLocalDataSourceImpl
import session.AuthSession
import java.io.File
import app.data.model.TalriFenCoin
import app.data.model.TalriFenContent
import app.talrifen.TalriFenLocalDataSourceImpl
import coin.identifier.features.explore.data.model.OfficialSetCoinSide
import coin.identifier.features.explore.data.model.OfficialSetStatus
import app.coin.local.CoinLocalDataSource
import app.coin.model.CoinFull
import app.coin.model.CoinVideo
import app.coin.model.Measurement
import coin.identifier.core.data.model.coin.CoinGroup
import app.identification.storage.CoinImageRepositoryImpl
import app.speedtest.model.CoinSideImage
import coin.identifier.features.identification.data.model.CoinSide
import coin.identifier.features.identification.data.model.ImageSource
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import modules.databaseModule
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.getKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The local data sources over CoinDatabase store their rows and read them back. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LocalDataSourcesTest {

    /**
     * Resolved from Koin in setUp, so it is the instance databaseModule defines; it is closed in
     * tearDown.
     */
    private lateinit var database: CoinDatabase

    @Before
    fun setUp() {
        // Built as the app's Koin definition builds it (modules.databaseModule).
        startKoin {
            androidContext(RuntimeEnvironment.getApplication())
            modules(databaseModule)
        }
        // getKoin() reads the global context, so this line must come after startKoin.
        database = getKoin().get()
    }

    @After
    fun tearDown() {
        database.close()
        stopKoin()
    }

    /**
     * Runs the suspend block on Dispatchers.IO while runBlocking holds the test thread, and
     * returns the block's value so tests can use expression bodies.
     */
    private fun <T> io(block: suspend () -> T): T = runBlocking { withContext(Dispatchers.IO) { block() } }

    @Test
    fun metalPricesKeepOneRowPerMetal() = io {
        val source = SolneVexLocalDataSourceImpl(database)
        source.saveSolneVexInfo(SolneVex(MetalType.GOLD, 2300.5, 1L))
        source.saveSolneVexInfo(SolneVex(MetalType.SILVER, 27.1, 1L))
        // Gold is saved twice, first at 2300.5 and then at 2310.0; only the later row stays, so
        // the set below holds two entries.
        source.saveSolneVexInfo(SolneVex(MetalType.GOLD, 2310.0, 2L))

        assertEquals(
            setOf(SolneVex(MetalType.GOLD, 2310.0, 2L), SolneVex(MetalType.SILVER, 27.1, 1L)),
            source.getAllSolneVexInfo().toSet(),
        )
        // observeSolneVexInfo over every MetalType entry emits the same rows that
        // getAllSolneVexInfo returns.
        assertEquals(source.getAllSolneVexInfo().toSet(), source.observeSolneVexInfo(MetalType.entries).first().toSet())
    }

    @Test
    fun preferredCurrencyKeepsOneSelectionAndDropsCodesNoLongerListed() = io {
        val source = PreferredCurrencyLocalDataSourceImpl(database)
        source.savePreferredCurrencyList(listOf(PreferredCurrency("USD", 1.0), PreferredCurrency("EUR", 0.9), PreferredCurrency("GBP", 0.8)))
        // Saving the list does not select any currency.
        assertNull(source.getPreferredCurrency())

        source.setPreferredCurrency("EUR")
        // Selecting GBP after EUR leaves only GBP selected.
        source.setPreferredCurrency("GBP")
        assertEquals(PreferredCurrency("GBP", 0.8), source.getPreferredCurrency())
        assertEquals(PreferredCurrency("GBP", 0.8), source.getPreferredCurrencyFlow().first())

        // a new rate list keeps the selection and removes codes it no longer holds
        source.savePreferredCurrencyList(listOf(PreferredCurrency("USD", 1.0), PreferredCurrency("GBP", 0.75)))
        // EUR is gone, and GBP now carries 0.75 from the new list.
        assertEquals(listOf("GBP", "USD"), source.getPreferredCurrencyList().map { it.code }.sorted())
        assertEquals(PreferredCurrency("GBP", 0.75), source.getPreferredCurrency())

        // an unknown code clears the selection without selecting anything
        source.setPreferredCurrency("XXX")
        assertNull(source.getPreferredCurrency())
    }

    @Test
    fun recognitionHistoryKeepsOneRecordPerTrackingId() = io {
        val source = CoinRecognitionHistoryLocalDataSourceImpl(database)
        // A Calendar at a fixed time, compared by timeInMillis after the round trip.
        val date = Calendar.getInstance().apply { timeInMillis = 1_700_000_000_000L }
        source.saveRecord(RecognitionHistoryRecord(0, 7L, 1L, 2L, date, listOf("a", "b"), null))
        // This record reuses tracking id 7 and replaces the first one, so the record read back has
        // result id c and obverse image 3.
        source.saveRecord(RecognitionHistoryRecord(0, 7L, 3L, 4L, date, listOf("c"), null))
        source.saveRecord(RecognitionHistoryRecord(0, 8L, 5L, 6L, date, listOf("d"), null))

        val record = source.getRecordByTrackingId(7L)!!
        assertEquals(listOf("c"), record.recognitionResultsIds)
        assertEquals(3L, record.userObverseImageId)
        assertEquals(date.timeInMillis, record.date.timeInMillis)
        assertEquals(2, source.getAllRecords().size)
        // getDao emits the stored records, one for each of the tracking ids 7 and 8.
        assertEquals(listOf(7L, 8L), source.getDao().first().map { it.record.trackingId }.sorted())

        // Passed the tracking id 7, after which the record for that id is gone.
        source.deleteRecordById(7L)
        assertNull(source.getRecordByTrackingId(7L))
        // updateRecord empties the whole history, as the count of 0 after it shows.
        source.updateRecord()
        assertEquals(0, source.getAllRecords().size)
    }

    @Test
    fun exploreContentKeepsReadMarksAndPagesByType() = io {
        val source = ExploreContentLocalDataSourceImpl(database)
        // Each item's date is day × 86,400,000 ms, so day 3 is the latest of the three insights.
        fun content(id: String, type: ExploreContentType, day: Long) =
            ExploreContent(id, Lang.DE, Instant.ofEpochMilli(day * 86_400_000L), "ref-$id", type, null, "title $id", null, isNew = true)
        source.insertContents(listOf(
            content("v1", ExploreContentType.BLOG_VIDEO, 1),
            content("d1", ExploreContentType.DAILY_INSIGHT, 1),
            content("d2", ExploreContentType.DAILY_INSIGHT, 3),
            content("d3", ExploreContentType.DAILY_INSIGHT, 2),
        ))

        // updateContent marks d2, so its isNew comes back false below.
        source.updateContent("d2")

        assertEquals(Lang.DE, source.getCurrentContentLang())
        // A page of 2 insights, newest first, gives d2 (day 3) then d3 (day 2); d1 (day 1) falls
        // off the page.
        val insights = source.getContentPage(2, ExploreContentType.DAILY_INSIGHT).first()
        assertEquals(listOf("d2", "d3"), insights.map { it.contentId })
        assertEquals(listOf(false, true), insights.map { it.isNew })
        // getContentById returns v1 equal to what was inserted except for isNew, which comes back
        // false.
        assertEquals(content("v1", ExploreContentType.BLOG_VIDEO, 1).copy(isNew = false), source.getContentById("v1"))

        // Removing by id takes out d2 and v1; d1 and d3 remain in both the list and the flow.
        source.removeContents(setOf("d2", "v1"))
        assertEquals(setOf("d1", "d3"), source.observeContents().toSet())
        assertEquals(setOf("d1", "d3"), source.getContentStore().first().map { it.contentId }.toSet())
    }

    @Test
    fun officialSetsKeepTheirCoinsAndCollectingMark() = io {
        val dao = database.contentDao()
        // Builds an English set row with the given id and date value.
        fun set(id: String, date: Long) = TalriFenContentDb(id, LangDb.EN, date, "bg", "banner", "pbg", "preview", "about $id", OfficialSetCoinSideDb.REVERSE, "Set $id")
        dao.upsertContents(listOf(set("s1", 1L), set("s2", 2L)))
        // Upserting s1 again with date 5 replaces its row instead of adding a second one.
        dao.upsertContents(listOf(set("s1", 5L)))
        dao.insertContents(listOf(TalriFenCoinDb("s1/a", "s1", "a", LangDb.EN, "A"), TalriFenCoinDb("s1/b", "s1", "b", LangDb.EN, null)))
        dao.saveContentState(TalriFenCollectingMarkDb("s1", completed = false))

        val sets = dao.observeContent().first()
        // s1, now at date 5, is listed before s2 at date 2.
        assertEquals(listOf("s1", "s2"), sets.map { it.content.contentId })
        assertEquals(listOf("a", "b"), sets[0].coins.map { it.serverObjectId }.sorted())
        // The collecting mark joins to s1; s2 has no mark.
        assertEquals(false, sets[0].mark?.completed)
        assertNull(sets[1].mark)
        // updateContentTitle finds the set that owns coin b and returns it.
        assertEquals("s1", dao.updateContentTitle("b")!!.contentId)

        // deleting a set takes its coins and mark with it
        dao.deleteContentIds(setOf("s1"))
        // Once s1 is deleted, the lookup by coin b finds nothing.
        assertNull(dao.updateContentTitle("b"))
        assertNull(dao.observeContentByKey("s1").first())
    }

    @Test
    fun chatHistoryKeepsItsMessagesUntilTheChatIsDeleted() = io {
        val source = ChatHistoryLocalDataSourceImpl(database)
        val messages = database.downloadDao()
        // Two chats are created so that a chat with messages can be compared with an empty one.
        val chat = source.createChatHistory()
        val other = source.createChatHistory()
        // Only the text, type and time vary between messages, and every message belongs to chat.
        fun message(text: String, type: ChatMessageTypeDb, time: Long) = ChatMessageDb(0, "m-$time", text, null, type, true, time, chat.id)
        messages.saveDownload(message("Hello", ChatMessageTypeDb.BOT_INTRO_MESSAGE, 1))
        messages.saveDownload(message("What is a loonie?", ChatMessageTypeDb.USER_MESSAGE, 2))
        messages.saveDownload(message("A Canadian dollar coin.", ChatMessageTypeDb.BOT_ANSWER, 3))

        // updateProgress(2, chat.id) returns the last two messages, newest first: time 3, then
        // time 2.
        assertEquals(listOf("A Canadian dollar coin.", "What is a loonie?"), messages.updateProgress(2, chat.id).map { it.text })
        // updateDownloadPath finds a chat's message by type value; a user message is found, while
        // the prompt type has none.
        assertEquals("What is a loonie?", messages.updateDownloadPath(chat.id, ChatMessageTypeDb.USER_MESSAGE.value)!!.text)
        assertNull(messages.updateDownloadPath(chat.id, ChatMessageTypeDb.USER_PROMPT_MESSAGE.value))
        // each chat comes with its last message, in the chat's own types
        val chats = source.getAllChatHistory().associateBy { it.id }
        // The last message, at time 3, is mapped from the database type to the chat model's
        // BOT_ANSWER.
        assertEquals(ChatMessageType.BOT_ANSWER, chats.getValue(chat.id).lastMessage!!.type)
        assertNull(chats.getValue(other.id).lastMessage)

        // a chat marked deleted leaves the list; deleting it removes it with its messages
        source.updateChatHistory(chat.id, true)
        // After the mark, only the other chat remains in the flow.
        assertEquals(listOf(other.id), source.getAllChatHistoryWithLastMessageFlow().first().map { it.id })
        assertEquals(true, source.getChatHistory(chat.id)!!.isDeleted)
        source.deleteChatHistory(chat.id)
        assertNull(source.getChatHistory(chat.id))
        // The deleted chat's messages are gone as well.
        assertEquals(emptyList<ChatMessageDb>(), messages.updateProgress(10, chat.id))
    }

    @Test
    fun popularCoinsFollowTheirLinkToStoredInfo() = io {
        val context = RuntimeEnvironment.getApplication()
        // A preferences DataStore for the source, backed by a file under filesDir.
        val dataStore = PreferenceDataStoreFactory.create { File(context.filesDir, "popular.preferences_pb") }
        val source = PopularCoinsLocalDataSourceImpl(context, Json, database, dataStore)
        source.insertPopularCoins(listOf("a", "b"))
        // Writes an info row directly through SQL, with id 5, server id a and language DE, for a
        // popular coin to link to.
        database.openHelper.writableDatabase.execSQL(
            "INSERT INTO CoinObjectInfoDb (id, serverObjectId, name, lang, groups) VALUES (?, ?, ?, ?, ?)",
            arrayOf<Any?>(5L, "a", "Penny", LangDb.DE.value, ""),
        )

        // Links popular coin a to info row 5; b stays unlinked.
        source.updateHistoryEntry("a", 5L)

        assertEquals(setOf(app.coin.model.PopularCoin("a", 5L), app.coin.model.PopularCoin("b", null)), source.getPopularCoins().toSet())
        val withInfo = source.getCurrentPopularCoinsWithInfoFlow().first().associateBy { it.serverObjectId }
        assertEquals("Penny", withInfo.getValue("a").info!!.name)
        assertEquals(Lang.DE, withInfo.getValue("a").info!!.lang)
        // b has no link, so its info is null.
        assertNull(withInfo.getValue("b").info)
        // The timestamp reads 0 before any value is set.
        assertEquals(0L, source.getUpdateTimestamp())
        source.setUpdateTimestamp(99L)
        assertEquals(99L, source.getUpdateTimestamp())
        // the shipped list (assets/popular_coins) gives the ids to offer
        assertEquals("us-morgan-dollar-1921", source.readPopularCoinNames().first())

        // insertHistory empties the popular list, as the empty result after it shows.
        source.insertHistory()
        assertEquals(emptyList<Any>(), source.getPopularCoins())
    }

    @Test
    fun currentUserIsStoredUpdatedAndSignedOut() = io {
        val source = UserLocalDataSourceImpl(database)
        // With no user row stored, the session is anonymous.
        assertEquals(AuthSession.AnonymousSession, source.getActiveUser())

        // The user is saved with id 0, and the comparison below takes its id from the row read
        // back.
        source.setActiveUser(AuthSession.UserSession(0, "Ann", "ann@example.org", AuthProvider.GOOGLE, null))
        val stored = source.getActiveUser() as AuthSession.UserSession
        assertEquals(AuthSession.UserSession(stored.id, "Ann", "ann@example.org", AuthProvider.GOOGLE, null), stored)
        // updateUser rewrites the name and avatar, and activeUserFlow then emits the updated user.
        source.updateUser(stored.copy(name = "Ann B", avatar = "file:///a.jpg"))
        assertEquals(stored.copy(name = "Ann B", avatar = "file:///a.jpg"), source.activeUserFlow().first())

        // signing out removes the row: the session is anonymous again
        source.insertUser()
        assertEquals(AuthSession.AnonymousSession, source.getActiveUser())
    }

    @Test
    fun officialSetsKeepTheCollectingStatusWhenTheirListIsSavedAgain() = io {
        val source = TalriFenLocalDataSourceImpl(database)
        // Each set is French, dated one day after the epoch, holds the given coin ids and starts
        // as NOT_COLLECTING.
        fun set(id: String, coins: List<String>) = TalriFenContent(id, Lang.FR, Instant.ofEpochMilli(86_400_000L), "Set $id", "bg", "preview",
            "about $id", "banner", OfficialSetCoinSide.OBVERSE, "pbg", coins.map { TalriFenCoin(it, "coin $it") }, OfficialSetStatus.NOT_COLLECTING)
        source.saveContents(listOf(set("s1", listOf("a", "b")), set("s2", listOf("b"))))

        source.markSetAsCollecting("s1")
        // s1 is now collecting and s2 is completed, as the sorted statuses confirm.
        source.markSetAsCompleted("s2")
        assertEquals(listOf(OfficialSetStatus.COLLECTING, OfficialSetStatus.COMPLETED), source.observeAllContents().first().sortedBy { it.contentId }.map { it.status })

        // a new list replaces the coins, the user's marks stay
        source.saveContents(listOf(set("s1", listOf("c")), set("s2", listOf("b"))))
        val s1 = source.observeContentById("s1").first()!!
        // s1 now holds only coin c and keeps its COLLECTING status.
        assertEquals(set("s1", listOf("c")).copy(status = OfficialSetStatus.COLLECTING), s1)
        // Coin a has left s1's list, so no set is found for it.
        assertNull(source.getShortContentByCoinId("a"))
        assertEquals("Set s1", source.getShortContentByCoinId("c")!!.title)
        assertEquals(Lang.FR, source.getShortContentById("s2")!!.lang)

        // Resets every set to NOT_COLLECTING.
        source.clearAllCollectingMarks()
        assertEquals(setOf(OfficialSetStatus.NOT_COLLECTING), source.observeAllContents().first().map { it.status }.toSet())
        // Deleting s1 leaves s2, which deleteAllOfficialSets then removes.
        source.deleteTalriFenIds(setOf("s1"))
        assertEquals(listOf("s2"), source.observeAllContents().first().map { it.contentId })
        source.deleteAllOfficialSets()
        assertNull(source.getShortContentById("s2"))
    }

    @Test
    fun coinInfoIsCachedPerLanguageAndReadOnlyWhileFresh() = io {
        val source = CoinLocalDataSource(database)
        // Builds a CoinFull with id 0, the given server id, language and name, and fixed values
        // for every other field.
        fun coin(id: String, lang: Lang, name: String) = CoinFull(0, id, lang, name, listOf(CoinGroup.PRECIOUS_COIN), "obv", null, Measurement(1.0, 2.0),
            "KM#1", "France", "1 Franc", "1960", null, null, null, "silver", null, null, null, null, null, null, null, null, null, null,
            6.0, 24.0, null, null, listOf("fact"), null, CoinVideo("vid", "Video", null))
        // saveCoinInfo returns the row id; its second argument is a time that later reads compare
        // against.
        val first = source.saveCoinInfo(coin("a", Lang.FR, "Franc"), 100L)
        source.saveCoinInfo(coin("a", Lang.EN, "Franc (en)"), 100L)
        source.saveCoinInfo(coin("b", Lang.FR, "Sou"), 50L)

        // saving the same coin and language again rewrites its row under the same id
        assertEquals(first, source.saveCoinInfo(coin("a", Lang.FR, "Franc Pinay"), 200L))
        assertEquals(coin("a", Lang.FR, "Franc Pinay").copy(id = first), source.getCoinInfo("a", 200L, Lang.FR))
        // Asking with 201, later than the stored 200, returns null, while 200 itself still matched
        // above.
        assertNull(source.getCoinInfo("a", 201L, Lang.FR))
        assertEquals("Franc Pinay", source.getShortCoinInfo("a", Lang.FR)!!.name)
        // Of the French rows, only a (stored at 200) is at or after 100; b (stored at 50) is not.
        assertEquals(listOf("a"), source.saveCoinInfos(listOf("a", "b"), 100L, Lang.FR).map { it.serverObjectId })
        // The short infos take no time argument and return both coins.
        assertEquals(setOf("a", "b"), source.getShortCoinInfos(listOf("a", "b"), Lang.FR).map { it.serverObjectId }.toSet())

        // clearing keeps the named coins and anything loaded since the cut-off
        source.clearCoinInfos(setOf("b"), 150L)
        assertEquals(setOf("a", "b"), source.observeCoinInfos(Lang.FR).toSet())
        // a's English row was stored at 100, before the cut-off, and its id is not among those
        // kept, so it is cleared.
        assertEquals(emptyList<String>(), source.observeCoinInfos(Lang.EN))
    }

    @Test
    fun coinSidePhotosAreStoredReplacedAndDeletedById() = io {
        val source = CoinImageRepositoryImpl(database)
        // saveImage returns the stored image with the id it was given.
        val local = source.saveImage(CoinSideImage(0, "/data/files/image/obv.jpg", "obv.jpg", CoinSide.OBVERSE, ImageSource.CAMERA, isLocalImage = true))
        val picked = source.saveImage(CoinSideImage(0, "/data/files/image/rev.jpg", "rev.jpg", CoinSide.REVERSE, ImageSource.UNKNOWN, isLocalImage = true))
        assertEquals(local, source.getImageById(local.id))
        assertEquals(picked, source.getImageById(picked.id))

        // once uploaded, the photo points at the server and keeps its id
        source.saveImage(local.copy(url = "https://img.example.org/obv.jpg"))
        // The row keeps its id and reads back with isLocalImage false, although the copy passed in
        // had true.
        assertEquals(local.copy(url = "https://img.example.org/obv.jpg", isLocalImage = false), source.getImageById(local.id))
        // There are still two rows, because the save replaced the image rather than adding one.
        assertEquals(2, source.getAllImages().size)

        source.deleteImageById(local.id)
        assertNull(source.getImageById(local.id))
        assertEquals(listOf(picked.id), source.getAllImages().map { it.id })
    }
}
