/*
 * Dispatches callbacks by kind, casting owner and the argument to the types each branch needs.
 * Kind 0 lists every popular coin with its optional coin info, using two passes over one SELECT:
 * the first gathers coinInfoId keys, the dao fills the map, and the second pairs each row with its
 * entry. The other kinds route UI events to a fragment's view model, hand a map to a receiver, or
 * pass a string to a remote-config parser.
 */
package app.coin.database

import android.view.View
import androidx.collection.LongSparseArray
import androidx.lifecycle.viewModelScope
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import app.chatbot.route.ChatBotChatRoute
import app.auth3.RemoteConfigRepositoryImpl
import app.data.MapDataReceiver
import app.database.entity.PopularCoinDb
import app.database.entity.PopularCoinWithInfoDb
import app.database.entity.ShortCoinObjectInfo
import coin.collection.ui.CoinCollectionFragment
import coin.collection.ui.CoinDeletedFromCollectionAction
import coin.collection.ui.CoinInCollectionUi
import coin.identifier.core.navigation.route.chatbot.ChatBotSource
import coin.identifier.core.navigation.route.subscription.SubscriptionSource
import coin.identifier.features.chatbot.ui.analytic.IChatBotAnalyticEventsTracker
import coin.identifier.features.coin_info.ui.CoinInfoFragment
import app.identification.ui.CoinIdentificationResultFragment
import kotlinx.coroutines.launch
import paywall.PaywallEvent

/**
 * Shared single-argument callback; [kind] selects which action runs against [owner].
 */
class PopularCoinActionLambda(
    @JvmField val owner: Any,
    @JvmField val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            val dao = owner as CoinInfoDao
            val _connection = p1 as SQLiteConnection
            val _stmt = _connection.prepare("SELECT * FROM PopularCoinDb")
            try {
                val _colIndexOfServerObjectId = getColumnIndexOrThrow(_stmt, "serverObjectId")
                val _colIndexOfCoinInfoId = getColumnIndexOrThrow(_stmt, "coinInfoId")
                // Keys start mapped to null, so an id the dao leaves unfilled yields null coin
                // info rather than an error.
                val _collectionCoinInfo: LongSparseArray<ShortCoinObjectInfo?> = LongSparseArray<ShortCoinObjectInfo?>()
                while (_stmt.step()) {
                    val _key: Long?
                    if (_stmt.isNull(_colIndexOfCoinInfoId)) {
                        _key = null
                    } else {
                        _key = _stmt.getLong(_colIndexOfCoinInfoId)
                    }
                    if (_key != null) {
                        _collectionCoinInfo.put(_key, null)
                    }
                }
                // Rewinds to the first row so the second loop rereads the same result set.
                _stmt.reset()
                dao.fetchCoinInfoRelations(_connection, _collectionCoinInfo)
                val _result = ArrayList<PopularCoinWithInfoDb>()
                // Second pass: a row with coinInfoId 7 gets the map entry for 7, while a row with
                // a null coinInfoId gets null info.
                while (_stmt.step()) {
                    val _tmpServerObjectId: String = _stmt.getText(_colIndexOfServerObjectId)
                    val _tmpCoinInfoId: Long? = if (_stmt.isNull(_colIndexOfCoinInfoId)) null else _stmt.getLong(_colIndexOfCoinInfoId)
                    val _tmpPopularCoin = PopularCoinDb(_tmpServerObjectId, _tmpCoinInfoId)
                    val _key_1: Long?
                    if (_stmt.isNull(_colIndexOfCoinInfoId)) {
                        _key_1 = null
                    } else {
                        _key_1 = _stmt.getLong(_colIndexOfCoinInfoId)
                    }
                    val _tmpCoinInfo: ShortCoinObjectInfo? = if (_key_1 != null) _collectionCoinInfo.get(_key_1) else null
                    _result.add(PopularCoinWithInfoDb(_tmpPopularCoin, _tmpCoinInfo))
                }
                _result
            } finally {
                _stmt.close()
            }
        }
        1 -> {
            p1 as View
            val viewModel = ((owner as CoinInfoFragment)).viewModel
            // The open is tracked before the limit check, so it is recorded whether the user
            // reaches the chat or the paywall.
            viewModel.chatBotAnalyticsTracker.trackOpenChatBot(IChatBotAnalyticEventsTracker.OpenFrom.COIN_INFO)
            // When canOpenChat is false, the user is sent to the paywall with the chatbot-limit
            // source.
            if (viewModel.chatBotLimits.canOpenChat()) {
                viewModel.navigate(ChatBotChatRoute(ChatBotSource.COIN_INFO, null))
            } else {
                viewModel.navigate(PaywallEvent(SubscriptionSource.CHATBOT_LIMIT, null))
            }
            Unit
        }
        2 -> {
            p1 as String
            ((owner as CoinIdentificationResultFragment)).viewModel.onResult()
            Unit
        }
        3 -> {
            ((owner as MapDataReceiver)).onDataReceived(p1 as HashMap<*, *>?)
            Unit
        }
        4 -> {
            val coinInCollection = p1 as CoinInCollectionUi
            val fragment = owner as CoinCollectionFragment
            // Any visible snackbar is dismissed before the deletion starts.
            fragment.snackbar?.dismiss()
            val viewModel = fragment.viewModel
            // The deletion runs in a coroutine on the view model's scope, so this call returns at
            // once and the work is cancelled if the view model is cleared.
            viewModel.viewModelScope.launch(block = CoinDeletedFromCollectionAction(viewModel, coinInCollection, null))
            Unit
        }
        else -> ((owner as RemoteConfigRepositoryImpl)).parseValue(p1 as String)
    }
}
