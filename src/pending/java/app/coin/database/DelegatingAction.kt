/*
 * Runs one of three DAO operations, chosen by kind, casting target and argument to what that
 * operation needs. Kind 0 updates a coin in a collection and kind 1 inserts the current user, both
 * using the connection passed as value. Any other kind swaps the roles: argument is the connection
 * and value is the map of coin infos to fill.
 */
package app.coin.database

import app.database.entity.CoinInCollection
import app.database.entity.CurrentUserDb
import app.database.entity.ShortCoinObjectInfo

class DelegatingAction(
    val kind: Int,
    val target: Any,
    val argument: Any
) : (Any?) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> (target as CoinInCollectionDaoImpl)
                .updateAdapter.handle(value as androidx.sqlite.SQLiteConnection, argument as CoinInCollection)

            1 -> (target as CurrentUserDaoImpl)
                .insertionAdapter.insert(value as androidx.sqlite.SQLiteConnection, argument as CurrentUserDb)

            else -> (target as RecognitionHistoryDaoImpl)
                .loadCoinObjectInfos(argument as androidx.sqlite.SQLiteConnection, value as androidx.collection.LongSparseArray<ShortCoinObjectInfo?>)
        }
    }
}
