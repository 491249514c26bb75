/*
 * Handles single-argument callbacks, with the branch picked by kind, and casts the captured object
 * and p1 as each branch needs. One branch reads every collection with its coins in two passes over
 * one statement. One formats an element for a collection's string form, and one sets up an image
 * request. The others launch deletion, capture closing and add-to-collection work in view model
 * scopes.
 */
package chatbot.history

import androidx.collection.LongSparseArray
import androidx.lifecycle.viewModelScope
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import app.coin.database.CoinCollectionDao
import app.database.entity.CoinCollection
import app.database.entity.CoinCollectionWithAddedCoins
import app.database.entity.CoinInCollectionWithInfoDbView
import app.history.HistoryItemUi
import app.identification.CaptureCoinsFragment
import app.identification.ui.CoinIdentificationResultFragment
import app.image.CoinImage
import coin.identifier.features.identification.ui.analytic.capture.ICaptureCoinAnalyticEventTracker
import com.bumptech.glide.RequestBuilder
import kotlinx.coroutines.launch

class ResultMapper(
    val captures: Any?,
    val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        val target = captures
        return when (kind) {
            0 -> {
                val item = p1 as HistoryItemUi
                val f = target as ChatBotHistoryFragment
                f.snackBar?.b(3)
                val viewModel = f.viewModel
                // Deletion runs in the view model's scope, so this returns Unit before the item is
                // removed.
                viewModel.viewModelScope.launch {
                    viewModel.deleteHistoryItem(item)
                }
                Unit
            }
            1 -> {
                val captured = target as CoinCollectionDao
                val query = p1 as SQLiteConnection
                // The same statement is stepped twice: first to gather collection ids, then, after
                // a reset, to build the results.
                val _stmt = query.prepare("SELECT * FROM CoinCollectionDb")
                return try {
                    val _columnIndexOfId = getColumnIndexOrThrow(_stmt, "id")
                    val _columnIndexOfLocalId = getColumnIndexOrThrow(_stmt, "localId")
                    val _columnIndexOfTitle = getColumnIndexOrThrow(_stmt, "title")
                    val _columnIndexOfCreatedAt = getColumnIndexOrThrow(_stmt, "createdAt")
                    val _columnIndexOfDeleted = getColumnIndexOrThrow(_stmt, "deleted")
                    val _columnIndexOfSynced = getColumnIndexOrThrow(_stmt, "synced")
                    // Maps each collection id to its coin list; LongSparseArray keys on primitive
                    // longs, so no boxing is needed.
                    val _collectionItemsPlatformDrivenCP = LongSparseArray<MutableList<CoinInCollectionWithInfoDbView>>()
                    while (_stmt.step()) {
                        val _tmpKey = _stmt.getLong(_columnIndexOfId)
                        // A duplicate id keeps the list made for it first, so each id gets exactly
                        // one list.
                        if (!_collectionItemsPlatformDrivenCP.containsKey(_tmpKey)) {
                            _collectionItemsPlatformDrivenCP.put(_tmpKey, ArrayList())
                        }
                    }
                    _stmt.reset()
                    // Receives the connection and the id-keyed map before the second pass reads
                    // lists out of that map.
                    captured.fillCollectionRelations(query, _collectionItemsPlatformDrivenCP)
                    val _result = ArrayList<CoinCollectionWithAddedCoins>()
                    while (_stmt.step()) {
                        val _item: CoinCollection
                        val _tmpId: Long
                        _tmpId = _stmt.getLong(_columnIndexOfId)
                        val _tmpLocalId: String
                        _tmpLocalId = _stmt.getText(_columnIndexOfLocalId)
                        val _tmpTitle: String?
                        if (_stmt.isNull(_columnIndexOfTitle)) {
                            _tmpTitle = null
                        } else {
                            _tmpTitle = _stmt.getText(_columnIndexOfTitle)
                        }
                        val _tmpCreatedAt: Long?
                        if (_stmt.isNull(_columnIndexOfCreatedAt)) {
                            _tmpCreatedAt = null
                        } else {
                            _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
                        }
                        val _tmpDeleted: Boolean
                        val _tmp: Int
                        _tmp = _stmt.getLong(_columnIndexOfDeleted).toInt()
                        _tmpDeleted = _tmp != 0
                        val _tmpSynced: Boolean
                        val _tmp_1: Int
                        _tmp_1 = _stmt.getLong(_columnIndexOfSynced).toInt()
                        _tmpSynced = _tmp_1 != 0
                        _item = CoinCollection(_tmpId, _tmpLocalId, _tmpTitle, _tmpCreatedAt, _tmpDeleted, _tmpSynced)
                        val _tmpCoins: List<CoinInCollectionWithInfoDbView>?
                        val _key: Long
                        _key = _stmt.getLong(_columnIndexOfId)
                        // Looks up the list by the same id used in the first pass. If no coins
                        // were put in the list, it stays empty.
                        _tmpCoins = _collectionItemsPlatformDrivenCP.get(_key)
                        // Every id was added in the first pass, so a missing list throws
                        // IllegalStateException with this message.
                        check(_tmpCoins != null) { "Required value was null." }
                        _result.add(CoinCollectionWithAddedCoins(_item, _tmpCoins))
                    }
                    // An empty table gives an empty list.
                    _result
                } finally {
                    _stmt.close()
                }
            }
            2 -> {
                val resultCode = p1 as String
                val viewModel = (target as CaptureCoinsFragment).viewModel
                // Only "result_ok" closes the capture result; any other code is tracked as
                // CONTINUE and nothing else happens.
                when (resultCode) {
                    "result_ok" -> {
                        viewModel.analyticEventTracker.trackClose(ICaptureCoinAnalyticEventTracker.CloseCameraMode.CLOSE)
                        viewModel.viewModelScope.launch {
                            viewModel.closeCaptureResult()
                        }
                    }
                    else -> {
                        viewModel.analyticEventTracker.trackClose(ICaptureCoinAnalyticEventTracker.CloseCameraMode.CONTINUE)
                    }
                }
                Unit
            }
            3 -> {
                val viewModel = (target as CoinIdentificationResultFragment).viewModel
                // The limit check runs synchronously before the add is launched.
                viewModel.recognitionLimitsInteractor.checkLimits()
                viewModel.viewModelScope.launch {
                    viewModel.addToCollectionClicked()
                }
                Unit
            }
            4 -> {
                val element = p1
                val thisCollection = target as AbstractCollection<*>
                // Comparing by identity stops a collection that contains itself from recursing
                // into its own toString; a null element gives "null".
                if (element === thisCollection) "(this Collection)" else element.toString()
            }
            else -> {
                // p1 is the request being configured by loadImage
                val builder = p1 as RequestBuilder<*>
                var result = builder.e() as RequestBuilder<*>
                // The extra o call is applied only when a CoinImage was captured; with null, the
                // request from e is returned as it is.
                if ((target as CoinImage?) != null) {
                    result = result.o(2131231103) as RequestBuilder<*>
                }
                result
            }
        }
    }
}
