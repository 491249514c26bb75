/*
 * Dispatches three database callbacks by kind: kind 0 updates a CoinCollection through the dao's
 * update adapter, kind 1 inserts a CoinSideImageDb and returns the id from insertAndReturnId, and
 * any other kind passes a map and a connection to fetchRelationship.
 */
package app.coin.database

import androidx.collection.ArrayMap
import androidx.sqlite.SQLiteConnection
import app.database.entity.CoinCollection
import app.database.entity.CoinSideImageDb

/**
 * Shared database callback; [kind] selects the write or relation fetch to run.
 */
class CoinRepositoryWriteLambda(
    @JvmField val kind: Int,
    @JvmField val owner: Any,
    @JvmField val arg: Any,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            val db = p1 as SQLiteConnection
            (owner as CoinCollectionDao).__updateAdapterOfCoinCollectionDb.handle(db, arg as CoinCollection)
            Unit
        }
        1 -> {
            val db = p1 as SQLiteConnection
            (owner as CoinSideImageDaoImpl).__insertAdapterOfCoinSideImageDb.insertAndReturnId(db, arg as CoinSideImageDb)
        }
        else -> {
            // Unlike the other branches, here p1 is the map and the connection comes from arg.
            val map = p1 as ArrayMap<*, *>
            (owner as TalriFenContentCallback).fetchRelationship(arg as SQLiteConnection, map)
            Unit
        }
    }
}
