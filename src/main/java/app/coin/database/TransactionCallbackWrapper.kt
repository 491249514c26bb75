/*
 * Turns CoinCollectionDao.fillCollectionRelations into a one-argument function by capturing the
 * dao and a connection. A caller that holds only the map from collection id to coin list can then
 * have it filled. As CoinCollectionFunction relies on, the results come back through the lists in
 * that map, and nothing is returned.
 */
package app.coin.database

import androidx.collection.LongSparseArray
import androidx.sqlite.SQLiteConnection
import app.database.entity.CoinInCollectionWithInfoDbView

@Suppress("KotlinRedundantDiagnosticSuppress", "LocalVariableName", "MayBeConstant", "RedundantVisibilityModifier", "RemoveRedundantBackticks", "SpellCheckingInspection", "LocalVariableName", "MayBeConstant", "RedundantVisibilityModifier", "RemoveRedundantBackticks", "SpellCheckingInspection", "LocalVariableName", "MayBeConstant", "RedundantVisibilityModifier", "RemoveRedundantBackticks", "SpellCheckingInspection", "LocalVariableName", "MayBeConstant", "RedundantVisibilityModifier", "RemoveRedundantBackticks", "SpellCheckingInspection")
internal class TransactionCallbackWrapper(
    private val __dao: CoinCollectionDao,
    private val _connection: SQLiteConnection,
) : Function1<LongSparseArray<MutableList<CoinInCollectionWithInfoDbView>>, Unit> {
    public override operator fun invoke(map: LongSparseArray<MutableList<CoinInCollectionWithInfoDbView>>) {
        __dao.fillCollectionRelations(_connection, map)
    }
}
