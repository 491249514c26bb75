/*
 * Presents a recognition history entry with its side images and first coin as loaded objects, any
 * of which may be null.
 */
package app.speedtest.model

import app.coin.model.CoinShort
import java.util.Calendar

data class RecognitionHistoryRecordWithCoinInfo(
    val id: Long,
    val trackingId: Long,
    val userObverseImage: CoinSideImage?,
    val userReverseImage: CoinSideImage?,
    val date: Calendar,
    val recognitionResultsIds: List<String>,
    val firstCoinInfo: CoinShort?
)
