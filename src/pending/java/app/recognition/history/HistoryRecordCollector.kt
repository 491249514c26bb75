/*
 * Wraps a downstream collector so that each list of database rows it receives is turned into
 * domain history records and passed on. Every input list produces exactly one output list. The
 * mapping is done inline, with images through CoinImageMappers, ids by pipe split and the date
 * from millis.
 */
package app.recognition.history

import app.database.entity.RecordWithCoinInfo
import app.identification.storage.CoinImageMappers
import app.speedtest.model.RecognitionHistoryRecordWithCoinInfo
import identifier.mapping.toCoin
import kotlinx.coroutines.flow.FlowCollector
import java.util.Calendar

internal class HistoryRecordCollector<T>(
    private val downstream: FlowCollector<List<RecognitionHistoryRecordWithCoinInfo>>,
) : FlowCollector<List<RecordWithCoinInfo>> {
    /**
     * Order is kept. An empty input list still emits an empty list downstream.
     */
    override suspend fun emit(value: List<RecordWithCoinInfo>) {
        downstream.emit(
            value.map { recordWithCoinInfo ->
                val record = recordWithCoinInfo.record
                // A missing image row maps to null rather than being skipped.
                val userObverseImage = recordWithCoinInfo.userObverseImage?.let {
                    CoinImageMappers.toDomain(it)
                }
                val userReverseImage = recordWithCoinInfo.userReverseImage?.let {
                    CoinImageMappers.toDomain(it)
                }
                RecognitionHistoryRecordWithCoinInfo(
                    id = record.id,
                    trackingId = record.trackingId,
                    userObverseImage = userObverseImage,
                    userReverseImage = userReverseImage,
                    date = Calendar.getInstance().also {
                        it.timeInMillis = record.date
                    },
                    recognitionResultsIds = record.serverObjectIds.split("|"),
                    coinInfo = recordWithCoinInfo.coinInfo?.toCoin(),
                )
            },
        )
    }
}
