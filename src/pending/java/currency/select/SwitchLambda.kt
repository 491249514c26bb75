/*
 * Packs five unrelated callbacks into one function object that picks its behavior from index and
 * casts receiver and the argument to the types that branch expects. The branches cover a search
 * text change, loading recognition history records together with their related images and coin
 * info, navigating to a retake capture, resolving UI text, and switching a toolbar icon.
 */
package currency.select

import android.content.Context
import android.view.View
import androidx.collection.LongSparseArray
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import app.coin.database.RecognitionHistoryDaoImpl
import app.database.entity.CoinSideImageDb
import app.database.entity.RecognitionHistoryRecord
import app.database.entity.RecognitionHistoryRecordWithCoinInfo
import app.database.entity.ShortCoinObjectInfo
import app.navigation2.UiTextResolver
import app.navigation3.UiText
import app.belrilia.HistoryAdapter
import coin.history.CoinIdentificationHistoryFragment
import coin.identifier.core.navigation.route.identification.CaptureCoinSource
import explore.ui.official_set.TalriFenBinding
import route.identification.CaptureCoinsRoute

class SwitchLambda(private val receiver: Any?, private val index: Int) : Function1<Any?, Any?> {

    /**
     * Each branch casts receiver and obj unchecked, so pairing an index with the wrong receiver or
     * argument type throws ClassCastException.
     */
    override fun invoke(obj: Any?): Any? {
        return when (index) {
            0 -> {
                // The string is only cast; its value is not passed on, since onSearchTextChanged
                // takes no argument.
                obj as String
                (receiver as SelectCurrencyFragment).viewModel.onSearchTextChanged()
                Unit
            }
            1 -> {
                // Runs as a two-pass read so all related rows can be fetched in bulk rather than
                // once per record.
                val dao = receiver as RecognitionHistoryDaoImpl
                val connection = obj as SQLiteConnection
                val statement = connection.prepare("SELECT * FROM RecognitionHistoryRecordDb")
                try {
                    // Column positions are looked up once by name, and a missing column throws
                    // before any row is read.
                    val idIndex = getColumnIndexOrThrow(statement, "id")
                    val trackingIdIndex = getColumnIndexOrThrow(statement, "trackingId")
                    val obverseImageIdIndex = getColumnIndexOrThrow(statement, "userObverseImageId")
                    val reverseImageIdIndex = getColumnIndexOrThrow(statement, "userReverseImageId")
                    val serverObjectIdsIndex = getColumnIndexOrThrow(statement, "serverObjectIds")
                    val firstServerObjectIdIndex = getColumnIndexOrThrow(statement, "firstServerObjectId")
                    val firstCoinInfoIdIndex = getColumnIndexOrThrow(statement, "firstCoinInfoId")
                    val dateIndex = getColumnIndexOrThrow(statement, "date")
                    // Keys are record foreign ids and values start as null placeholders; if two
                    // records share obverse image id 7, key 7 is stored once.
                    val obverseImages = LongSparseArray<CoinSideImageDb?>()
                    val reverseImages = LongSparseArray<CoinSideImageDb?>()
                    val coinInfos = LongSparseArray<ShortCoinObjectInfo?>()
                    // First pass: collect the keys of the related rows.
                    while (statement.step()) {
                        obverseImages.put(statement.getLong(obverseImageIdIndex), null)
                        reverseImages.put(statement.getLong(reverseImageIdIndex), null)
                        // Only non-null coin info ids become keys, so records without coin info
                        // never trigger a lookup.
                        val coinInfoKey: Long? = if (statement.isNull(firstCoinInfoIdIndex)) {
                            null
                        } else {
                            statement.getLong(firstCoinInfoIdIndex)
                        }
                        if (coinInfoKey != null) {
                            coinInfos.put(coinInfoKey, null)
                        }
                    }
                    // Rewinds the statement so the second pass starts again from the first row.
                    statement.reset()
                    // Called between the passes, when the maps hold every needed key, so the dao
                    // can fill in the values for those keys.
                    dao.fetchCoinSideImages(connection, obverseImages)
                    dao.fetchCoinSideImages(connection, reverseImages)
                    dao.fetchShortCoinObjectInfos(connection, coinInfos)
                    val list = ArrayList<RecognitionHistoryRecordWithCoinInfo>()
                    while (statement.step()) {
                        val id = statement.getLong(idIndex)
                        val trackingId = statement.getLong(trackingIdIndex)
                        val obverseImageId = statement.getLong(obverseImageIdIndex)
                        val reverseImageId = statement.getLong(reverseImageIdIndex)
                        val serverObjectIds = statement.getText(serverObjectIdsIndex)
                        val firstServerObjectId = statement.getText(firstServerObjectIdIndex)
                        val firstCoinInfoId: Long? = if (statement.isNull(firstCoinInfoIdIndex)) {
                            null
                        } else {
                            statement.getLong(firstCoinInfoIdIndex)
                        }
                        val date = statement.getLong(dateIndex)
                        val record = RecognitionHistoryRecord(
                            id,
                            trackingId,
                            obverseImageId,
                            reverseImageId,
                            serverObjectIds,
                            firstServerObjectId,
                            firstCoinInfoId,
                            date
                        )
                        // Looks up the related rows by the same ids collected in the first pass; a
                        // key with no matching row leaves null.
                        val obverseImage = obverseImages.get(statement.getLong(obverseImageIdIndex))
                        val reverseImage = reverseImages.get(statement.getLong(reverseImageIdIndex))
                        val coinInfoKey: Long? = if (statement.isNull(firstCoinInfoIdIndex)) {
                            null
                        } else {
                            statement.getLong(firstCoinInfoIdIndex)
                        }
                        // A record with a null coin info id gets null coin info without consulting
                        // the map.
                        val coinInfo = if (coinInfoKey != null) {
                            coinInfos.get(coinInfoKey)
                        } else {
                            null
                        }
                        list.add(RecognitionHistoryRecordWithCoinInfo(record, obverseImage, reverseImage, coinInfo))
                    }
                    // The list keeps statement row order and is the value returned by invoke.
                    list
                } finally {
                    statement.close()
                }
            }
            2 -> {
                obj as View
                val viewModel = (receiver as CoinIdentificationHistoryFragment).viewModel
                // Navigates to coin capture with the history retake source, passing the current
                // route's class and true.
                val route = CaptureCoinsRoute(CaptureCoinSource.SNAP_HISTORY_RETAKE, null)
                viewModel.navigate(route, viewModel.currentRoute::class, true)
                Unit
            }
            3 -> {
                val text = obj as UiText
                val context: Context = (receiver as HistoryAdapter.IdentificationViewHolder).binding.root.context
                // Unlike the other branches, this returns the resolved value instead of Unit.
                UiTextResolver.resolve(text, context)
            }
            else -> {
                // Every index other than 0 to 3 falls here; the boolean chooses between two
                // navigation icon resources.
                val value = obj as Boolean
                (receiver as TalriFenBinding).toolbar.setNavigationIcon(if (value) 2131231077 else 2131231078)
                Unit
            }
        }
    }
}
