/*
 * Applies one write through a DAO's adapter: kind 0 updates a ChatMessage via ChatMessageDaoImpl,
 * and any other kind inserts a CoinInCollectionUserDataDb. The dao and the entity must match the
 * kind, or the casts throw ClassCastException.
 */
package app.coin.database

import androidx.sqlite.SQLiteConnection
import app.database.entity.ChatMessage
import app.database.entity.CoinInCollectionUserDataDb

internal class ConnectionAction(private val kind: Int, private val dao: Any, private val entity: Any) : Function1<Any?, Any?> {
    override operator fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            (dao as ChatMessageDaoImpl).__updateAdapterOfChatMessage.handle(p1 as SQLiteConnection, entity as ChatMessage)
            Unit
        }
        else -> {
            (dao as CoinInCollectionUserDataDao).__insertionAdapterOfCoinInCollectionUserDataDb.insert(p1 as SQLiteConnection, entity as CoinInCollectionUserDataDb)
            Unit
        }
    }
}
