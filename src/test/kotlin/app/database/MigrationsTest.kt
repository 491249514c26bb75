/*
 * Builds database files as older app versions left them, then checks that the app's own Koin-built
 * CoinDatabase opens them and keeps their rows. oldDatabase writes and closes the file through a
 * plain SupportSQLiteOpenHelper: version-1 tables, the app's steps up to the chosen version, then
 * the test's rows. openAsTheApp must come after that, because it starts Koin with databaseModule
 * and lets Room upgrade the file from there. It also keeps the instance in the database field for
 * raw queries and for tearDown, so each test starts Koin only once.
 */
package app.database

import android.app.Application
import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import modules.databaseModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import app.album.sync.AlbumSyncRepository
import app.coin.model.CoinInCollectionUserData
import app.database.migrations.Migration10To11
import app.database.migrations.Migration1To2
import app.database.migrations.Migration2To3
import app.database.migrations.Migration3To4
import app.database.migrations.Migration4To5
import app.database.migrations.Migration5To6
import app.database.migrations.Migration6To7
import app.database.migrations.Migration7To8
import app.database.migrations.Migration8To9
import app.database.migrations.Migration9To10
import coin.identifier.core.database.CoinDatabase
import app.coin.model.CoinCollectionState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * A database left by an older version of the app opens at version 11 through the version steps,
 * passes Room's schema check and keeps the user's rows.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MigrationsTest {

    /**
     * Both the raw helper and Koin's androidContext get this application, so both look for the
     * database in the same directory.
     */
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Stays null until openAsTheApp runs, so a test that fails earlier leaves nothing to close.
     */
    private var database: CoinDatabase? = null

    /**
     * Stopping Koin is what lets the next test call startKoin again, which throws while a Koin
     * application is still started.
     */
    @After
    fun tearDown() {
        database?.close()
        stopKoin()
    }

    /** The database as the app's Koin definition builds it (modules.databaseModule). */
    private fun openAsTheApp(): CoinDatabase =
        startKoin { androidContext(context); modules(databaseModule) }.koin.get<CoinDatabase>()
            .also { database = it }

    /**
     * Leaves a file at [version]: the version-1 tables (the columns that no step adds), then the
     * app's own steps up to [version], then [fill].
     */
    private fun oldDatabase(version: Int, fill: (SupportSQLiteDatabase) -> Unit) {
        // The version given here is written into the new file, so Room later takes it as the
        // starting point of its own upgrade.
        val callback = object : SupportSQLiteOpenHelper.Callback(version) {
            override fun onCreate(db: SupportSQLiteDatabase) {
                db.execSQL("CREATE TABLE `CurrentUserDb` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `displayName` TEXT, `email` TEXT, `provider` TEXT, `avatarUri` TEXT)")
                db.execSQL("CREATE TABLE `CoinSideImageDb` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `side` TEXT NOT NULL, `url` TEXT NOT NULL, `name` TEXT NOT NULL, `source` TEXT)")
                db.execSQL("CREATE TABLE `CoinObjectInfoDb` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `serverObjectId` TEXT NOT NULL, `lang` TEXT NOT NULL, `minPrice` REAL, `maxPrice` REAL, `issuer` TEXT)")
                db.execSQL("CREATE TABLE `RecognitionHistoryRecordDb` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `trackingId` INTEGER NOT NULL, `serverObjectIds` TEXT NOT NULL, `date` INTEGER NOT NULL)")
                val steps = listOf(Migration1To2(1, 2), Migration2To3(2, 3), Migration3To4(3, 4), Migration4To5(4, 5),
                    Migration5To6(5, 6), Migration6To7(6, 7), Migration7To8(7, 8), Migration8To9(8, 9), Migration9To10(9, 10))
                // Steps run in list order while their endVersion is at most version: for 3 that is
                // Migration1To2 then Migration2To3, and for 1 none.
                steps.filter { it.endVersion <= version }.forEach { it.migrate(db) }
                // Rows go in last, so they can use the tables and columns of that version, such as
                // CoinCollectionDb in the version-3 test.
                fill(db)
            }

            // Left empty: the tests rely on onCreate, which runs when the file has no version yet.
            override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit
        }
        // The file is named CoinDatabase; the tests rely on databaseModule opening a file of that
        // name.
        val helper = FrameworkSQLiteOpenHelperFactory().create(
            SupportSQLiteOpenHelper.Configuration.builder(context).name("CoinDatabase").callback(callback).build()
        )
        // Asking for the writable database opens the file and runs onCreate; closing it then frees
        // the file for the app's instance.
        helper.writableDatabase
        helper.close()
    }

    /**
     * Inserts one row and returns its new rowid, which the tests pass on as the foreign keys of
     * later rows, for example collectionId into CoinInCollectionDb.
     */
    private fun SupportSQLiteDatabase.add(table: String, vararg values: Pair<String, Any?>): Long =
        insert(table, SQLiteDatabase.CONFLICT_ABORT, ContentValues().apply {
            // Longs, Ints and Doubles keep their SQLite number types, and null becomes NULL; any
            // other value, such as a String, is stored as its text.
            values.forEach { (key, value) ->
                when (value) {
                    null -> putNull(key)
                    is Long -> put(key, value)
                    is Int -> put(key, value)
                    is Double -> put(key, value)
                    else -> put(key, value.toString())
                }
            }
        })

    /**
     * Runs a test body on Dispatchers.IO and blocks for its result, which keeps Room's work off
     * Robolectric's main thread, where Room refuses queries unless they are allowed there.
     */
    private fun <T> io(block: suspend () -> T): T = runBlocking { withContext(Dispatchers.IO) { block() } }

    @Test
    fun versionOneOpensWithItsUserAndTheSavedCollection() = io {
        // A version-1 file: the four base tables, no steps run, one user row and one info row.
        oldDatabase(1) { db ->
            db.add("CurrentUserDb", "displayName" to "Ann", "email" to "ann@example.org", "provider" to "google")
            db.add("CoinObjectInfoDb", "serverObjectId" to "s-1", "lang" to "en")
        }

        val database = openAsTheApp()

        database.query("SELECT displayName, email FROM CurrentUserDb", null).use {
            assertTrue(it.moveToFirst())
            assertEquals("Ann", it.getString(0))
            assertEquals("ann@example.org", it.getString(1))
            // Exactly one row, so the upgrade neither drops nor copies the user.
            assertEquals(1, it.count)
        }
        assertTrue(AlbumSyncRepository(database).getCollection("saved") is CoinCollectionState.Saved)
    }

    @Test
    fun collectionsKeepTheirCoinsUserDataAndPhotosWhileTheInfoCacheIsRebuilt() = io {
        // At version 3 the rowids returned by add tie the info, collection, coin and user-data
        // rows together, while the photo row links by local ids.
        oldDatabase(3) { db ->
            val infoId = db.add("CoinObjectInfoDb", "serverObjectId" to "s-1", "lang" to "en", "name" to "Penny")
            val collectionId = db.add("CoinCollectionDb", "localId" to "col-1", "title" to "Wartime", "createdAt" to 5L, "deleted" to 0, "synced" to 1)
            val coinId = db.add("CoinInCollectionDb", "collectionId" to collectionId, "coinInfoId" to infoId, "localId" to "coin-1",
                "coinServerObjectId" to "s-1", "trackingId" to 7L, "addedAt" to 9L, "deleted" to 0, "synced" to 1)
            db.add("CoinInCollectionUserDataDb", "coinInCollectionId" to coinId, "userName" to "Lucky penny", "userYear" to 1943,
                "userGrade" to "VF", "userNote" to "steel")
            db.add("CoinInCollectionUserPhotoDb", "coinCollectionLocalId" to "col-1", "coinInCollectionLocalId" to "coin-1", "photo" to "/p/1.jpg")
        }

        val repository = AlbumSyncRepository(openAsTheApp())

        // The cast fails the test unless the collection comes back as a user collection.
        val collection = repository.getCollection("col-1") as CoinCollectionState.User
        assertEquals("Wartime", collection.name)
        val coin = repository.getCoinInCollectionWithUserData("coin-1")!!
        assertEquals(collection.recordId, coin.collectionId)
        // The four values written in the old row come back, and the other fields are null.
        assertEquals(CoinInCollectionUserData("Lucky penny", 1943, null, null, "VF", null, "steel"), coin.userData)
        assertEquals(listOf("/p/1.jpg"), coin.userPhotos)
        // The cached info is discarded on the way, and no coin keeps a link to it.
        database!!.query("SELECT coinInfoId FROM CoinInCollectionDb", null).use {
            assertTrue(it.moveToFirst())
            assertTrue(it.isNull(0))
        }
        database!!.query("SELECT COUNT(*) FROM CoinObjectInfoDb", null).use {
            it.moveToFirst()
            assertEquals(0, it.getInt(0))
        }
    }

    @Test
    fun versionSevenCoinsKeepNoLinkToTheInfoCacheThatIsRebuilt() = io {
        // At version 7 the coin row links to a cached info row by that row's rowid.
        oldDatabase(7) { db ->
            val infoId = db.add("CoinObjectInfoDb", "serverObjectId" to "s-1", "name" to "Penny", "groups" to "[]")
            val collectionId = db.add("CoinCollectionDb", "localId" to "col-1", "title" to "Wartime", "createdAt" to 5L, "deleted" to 0, "synced" to 1)
            db.add("CoinInCollectionDb", "collectionId" to collectionId, "coinInfoId" to infoId, "localId" to "coin-1",
                "coinServerObjectId" to "s-1", "addedAt" to 9L, "deleted" to 0, "synced" to 1)
        }

        // The rebuilt info table gives its ids anew, so a kept link would name another coin's info.
        val coin = AlbumSyncRepository(openAsTheApp()).getCoinInCollectionWithUserData("coin-1")!!
        // The server id is what the coin keeps of its info once the rowid link is gone.
        assertEquals("s-1", coin.coinServerObjectId)
        assertNull(coin.coinInfo)
    }
}
