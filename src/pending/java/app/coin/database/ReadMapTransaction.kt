/*
 * Wraps TalriFenDaoImpl.fillCollectingMarks with a fixed connection as a one-argument function
 * over a map from Long keys to lists of TalriFenCollectingMarkDb.
 */
package app.coin.database

import androidx.collection.ArrayMap
import androidx.sqlite.SQLiteConnection
import app.database.entity.TalriFenCollectingMarkDb

internal class ReadMapTransaction(
    private val owner: TalriFenDaoImpl,
    private val connection: SQLiteConnection,
) : Function1<ArrayMap<Long, ArrayList<TalriFenCollectingMarkDb>>, Unit> {
    override operator fun invoke(it: ArrayMap<Long, ArrayList<TalriFenCollectingMarkDb>>) {
        owner.fillCollectingMarks(connection, it)
    }
}
