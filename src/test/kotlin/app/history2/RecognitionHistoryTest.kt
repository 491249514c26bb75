/*
 * Takes the identification history repository from the app's Koin graph through a cycle of save,
 * list, lookup and clear. Two images are stored first because each recognition record is saved
 * with their ids.
 */
package app.history2

import app.coin.model.CoinFull
import app.coin.model.CoinVideo
import app.coin.model.Measurement
import app.speedtest.model.CoinSideImage
import app.speedtest.model.RecognitionContent
import app.speedtest.model.TrackingTimestamp
import coin.identifier.app.ManifestAppRunner
import coin.identifier.app.endAppStart
import coin.identifier.core.data.model.Lang
import coin.identifier.core.data.model.coin.CoinGroup
import coin.identifier.features.identification.data.model.CoinSide
import coin.identifier.features.identification.data.model.ImageSource
import datasource.CoinImageLocalDataSource
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext

/** The identification history as the app's Koin graph builds it (CoinRecognitionHistoryRepositoryImpl). */
@RunWith(ManifestAppRunner::class)
class RecognitionHistoryTest {

    /**
     * endAppStart runs after every test, failed ones included.
     */
    @After
    fun tearDown() = endAppStart()

    @Test
    fun `records saved by a recognition are listed, found by tracking id, and cleared`() = runBlocking {
        val history = GlobalContext.get().get<CoinRecognitionHistoryRepository>()
        // Only the id varies; the assertions read only ids, so the other fields just need to build
        // a valid CoinFull.
        fun coin(id: String) = CoinFull(0, id, Lang.EN, "Franc", listOf(CoinGroup.PRECIOUS_COIN), "obv", null, Measurement(1.0, 2.0),
            "KM#1", "France", "1 Franc", "1960", null, null, null, "silver", null, null, null, null, null, null, null, null, null, null,
            6.0, 24.0, null, null, listOf("fact"), null, CoinVideo("vid", "Video", null))
        val images = GlobalContext.get().get<CoinImageLocalDataSource>()
        // The ids of the saved images are passed to both recognition saves.
        val obverse = images.saveImage(CoinSideImage(0, "file:obv", "obv", CoinSide.OBVERSE, ImageSource.CAMERA, true)).id
        val reverse = images.saveImage(CoinSideImage(0, "file:rev", "rev", CoinSide.REVERSE, ImageSource.CAMERA, true)).id
        history.saveRecognitionContent(TrackingTimestamp(100L), RecognitionContent(null, null, listOf(coin("a"), coin("b"))), obverse, reverse, null)
        history.saveRecognitionContent(TrackingTimestamp(200L), RecognitionContent(null, null, listOf(coin("c"))), obverse, reverse, null)

        // Records come back in save order, each with its candidates' ids in the order given: 100
        // with a and b, then 200 with c.
        assertEquals(listOf(100L to listOf("a", "b"), 200L to listOf("c")), history.getRecords().map { it.trackingId to it.recognitionResultsIds })
        assertEquals(listOf("c"), history.getRecognitionRecord(200L)!!.recognitionResultsIds)

        // After clearing, the list is empty and a lookup of a saved tracking id returns null.
        history.clearHistory()
        assertEquals(emptyList<Any>(), history.getRecords())
        assertNull(history.getRecognitionRecord(100L))
    }
}
