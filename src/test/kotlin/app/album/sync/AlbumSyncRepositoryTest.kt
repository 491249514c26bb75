/*
 * Runs AlbumSyncRepository against the CoinDatabase that the app's Koin databaseModule builds
 * under Robolectric, started fresh before and closed after each test. Tests save user collections
 * with coins, user data and photo lists, then read them back, edit, move, count, mark deleted and
 * delete them, checking the repository's rules at each step. The collection with local id saved is
 * added through checkSavedCollectionAdded; counting requires it and deleting marked rows leaves it
 * in place. Every call goes through io, which runs the suspend functions on Dispatchers.IO and
 * blocks the test thread until they finish.
 */
package app.album.sync

import android.app.Application
import app.coin.model.CoinCollectionState
import app.coin.model.CoinCollectionWithUserData
import app.coin.model.CoinInCollectionUserData
import app.coin.model.CoinInCollectionWithUserData
import coin.identifier.core.database.CoinDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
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

/**
 * A user's collections, their coins, the coins' user data and photos, stored in CoinDatabase
 * and read back through AlbumSyncRepository.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AlbumSyncRepositoryTest {

    private lateinit var database: CoinDatabase
    private lateinit var repository: AlbumSyncRepository

    @Before
    fun setUp() {
        // The database is built as the app's Koin definition builds it (modules.databaseModule).
        startKoin {
            androidContext(RuntimeEnvironment.getApplication())
            modules(databaseModule)
        }
        // Resolved from Koin so the test uses the same database definition as the app.
        database = getKoin().get()
        repository = AlbumSyncRepository(database)
    }

    @After
    fun tearDown() {
        // Closed before Koin stops, so the next test's startKoin builds a new database.
        database.close()
        stopKoin()
    }

    /**
     * runBlocking keeps JUnit waiting for the result, while withContext moves the work onto
     * Dispatchers.IO.
     */
    private fun <T> io(block: suspend () -> T): T = runBlocking { withContext(Dispatchers.IO) { block() } }

    /**
     * Only the local id, user data and photos vary between coins; collectionId is set through copy
     * where a test needs it.
     */
    private fun coin(localId: String, userData: CoinInCollectionUserData?, photos: List<String>?) =
        CoinInCollectionWithUserData(
            localId = localId,
            coinServerObjectId = "server-$localId",
            trackingId = 42L,
            addedAt = 1_700_000_000_000L,
            userObverseImage = "/photos/$localId-obverse.jpg",
            userReverseImage = null,
            isDeleted = false,
            isSynced = false,
            userData = userData,
            userPhotos = photos,
        )

    /**
     * Shared user data; a copy with grade and note changed serves as the edited version.
     */
    private val userData = CoinInCollectionUserData("Lucky penny", 1943, 12.5, "USD", "VF", 1_690_000_000_000L, "steel")

    @Test
    fun collectionWithCoinsUserDataAndPhotosRoundTrips() = io {
        // Adds the saved collection first, which the last step expects to survive deletion.
        repository.checkSavedCollectionAdded()
        repository.saveUserCollection(
            CoinCollectionWithUserData(0, "col-1", "Wartime", 1_700_000_000_000L,
                listOf(coin("coin-1", userData, listOf("/p/1.jpg", "/p/2.jpg"))), isDeleted = false, isSynced = true),
        )

        // save and read
        val collection = repository.getCollection("col-1") as CoinCollectionState.User
        assertEquals("Wartime", collection.name)
        assertEquals(listOf("coin-1"), collection.coins.map { it.localId })
        assertEquals("Lucky penny", collection.coins.single().userName)
        // The coin read alone carries the collection's record id as its collectionId, and the
        // first value of its coin flow equals it.
        val stored = repository.getCoinInCollectionWithUserData("coin-1")!!
        assertEquals(userData, stored.userData)
        assertEquals(listOf("/p/1.jpg", "/p/2.jpg"), stored.userPhotos)
        assertEquals(collection.recordId, stored.collectionId)
        assertEquals(stored, repository.getCoinDao("coin-1").first())

        // update: new user data, one photo kept, one dropped, one added
        val edited = userData.copy(grade = "XF", note = null)
        // The passed list is the whole new photo set: /p/1.jpg is dropped, /p/2.jpg kept, /p/3.jpg
        // added, and reads return them in list order.
        repository.updateCoinInCollection(stored.copy(userData = edited, userPhotos = listOf("/p/2.jpg", "/p/3.jpg")), "col-1")
        val updated = repository.getCoinInCollectionWithUserData("coin-1")!!
        assertEquals(edited, updated.userData)
        assertEquals(listOf("/p/2.jpg", "/p/3.jpg"), updated.userPhotos)

        // mark deleted: the collection and its coins
        repository.markUserCollectionAsDeleted("col-1", true)
        // Marking with true flags the collection and its coin as deleted, which this check then
        // reports.
        assertTrue(repository.hasAnyNotSyncedOrDeletedCollections())
        assertTrue(repository.getAllCoinsInCollections().single().isDeleted)

        // delete what is marked: rows and photos go, the saved collection stays
        repository.deleteAllMarkedAsDeleted()
        assertNull(repository.getCollection("col-1"))
        assertNull(repository.getCoinInCollectionWithUserData("coin-1"))
        assertTrue(repository.getAllCoinsInCollections().isEmpty())
        assertTrue(repository.getCollection("saved") is CoinCollectionState.Saved)
    }

    @Test
    fun movingCoinsTakesOnlyThoseInTheSourceAndNeedsBothCollections() = io {
        repository.checkSavedCollectionAdded()
        repository.saveUserCollection(CoinCollectionWithUserData(0, "a", "A", 1L, listOf(coin("c1", null, null), coin("c2", null, null)), false, true))
        repository.saveUserCollection(CoinCollectionWithUserData(0, "b", "B", 2L, listOf(coin("c3", null, null)), false, true))

        // Of the three ids only c1 is in a, so only c1 moves; c3 is already in b and unknown
        // matches nothing. synced = false leaves the moved coin marked not synced.
        repository.changeCollectionForCoins("a", "b", hashSetOf("c1", "c3", "unknown"), synced = false)

        assertEquals(listOf("c2"), repository.getCollection("a")!!.coins.map { it.localId })
        assertEquals(setOf("c1", "c3"), repository.getCollection("b")!!.coins.map { it.localId }.toSet())
        assertFalse(repository.getCoinInCollectionWithUserData("c1")!!.isSynced)
        // A missing target collection raises IllegalArgumentException and nothing moves: c2 stays
        // in a.
        try {
            repository.changeCollectionForCoins("a", "missing", hashSetOf("c2"), synced = true)
            throw AssertionError("a missing target collection must be refused")
        } catch (expected: IllegalArgumentException) {
        }
        assertEquals(listOf("c2"), repository.getCollection("a")!!.coins.map { it.localId })
    }

    @Test
    fun coinCountLeavesOutTheSavedCollectionAndDeletedCoins() = io {
        // Before the saved collection exists, counting throws IllegalArgumentException.
        try {
            repository.getCoinsInUserCollectionsCount()
            throw AssertionError("counting needs the saved collection")
        } catch (expected: IllegalArgumentException) {
        }
        repository.checkSavedCollectionAdded()
        // Called twice: a second call must not add another saved collection, as the single saved
        // entry in the flow below shows.
        repository.checkSavedCollectionAdded()
        val saved = repository.getCollection("saved")!!
        // The coin goes into the saved collection by its record id, so the count must leave it
        // out.
        repository.addCoinToCollection(coin("s1", null, null).copy(collectionId = saved.recordId), "saved")
        repository.saveUserCollection(CoinCollectionWithUserData(0, "a", "A", 1L, listOf(coin("c1", null, null), coin("c2", null, null)), false, true))
        repository.markCoinsAsDeleted(hashSetOf("c2"))

        // Of s1, c1 and c2, s1 lies in the saved collection and c2 is marked deleted, which leaves
        // 1.
        assertEquals(1, repository.getCoinsInUserCollectionsCount())
        assertEquals(1, repository.getCoinsPage())
        // The flow's first emission lists saved before a.
        assertEquals(listOf("saved", "a"), repository.getCoinsFlow().first().map { it.localId })
    }

    @Test
    fun deletingACollectionTakesItsCoinsUserDataAndPhotos() = io {
        // Saved without checkSavedCollectionAdded, since deleting a user collection does not need
        // it.
        repository.saveUserCollection(CoinCollectionWithUserData(0, "a", "A", 1L, listOf(coin("c1", userData, listOf("/p/1.jpg"))), false, true))

        repository.deleteUserCollection("a")

        assertNull(repository.getCoinInCollectionWithUserData("c1"))
        assertTrue(repository.getAllCollectionsWithUserData().isEmpty())
        // a coin saved again under the same local id starts without the old photos or user data
        repository.saveUserCollection(CoinCollectionWithUserData(0, "b", "B", 1L, listOf(coin("c1", null, null)), false, true))
        // Reusing local id c1 after the delete shows the old user data and photos went with the
        // coin; photos read back as an empty list, not null.
        val again = repository.getCoinInCollectionWithUserData("c1")!!
        assertNull(again.userData)
        assertEquals(emptyList<String>(), again.userPhotos)
    }
}
