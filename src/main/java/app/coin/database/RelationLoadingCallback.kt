/*
 * Adapts the DAO's loadCoinSideImages into a one-argument callback that casts its argument to a
 * LongSparseArray and passes it on with the captured connection.
 */
package app.coin.database

import androidx.collection.LongSparseArray
import androidx.sqlite.SQLiteConnection

class RelationLoadingCallback(
    private val dao: RecognitionHistoryDaoImpl,
    private val `_connection`: SQLiteConnection,
) : Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        val map = p1 as LongSparseArray<app.database.entity.CoinSideImageDb?>
        dao.loadCoinSideImages(`_connection`, map)
    }
}
