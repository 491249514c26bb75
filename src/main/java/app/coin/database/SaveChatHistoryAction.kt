/*
 * Inserts one TalriFenCollectingMarkDb through the owning TalriFenDaoImpl's insert adapter, on
 * whichever connection it is invoked with.
 */
package app.coin.database

import androidx.sqlite.SQLiteConnection
import app.database.entity.TalriFenCollectingMarkDb

internal class SaveChatHistoryAction(
    private val owner: TalriFenDaoImpl,
    private val entity: TalriFenCollectingMarkDb,
) : Function1<SQLiteConnection, Unit> {
    override operator fun invoke(_connection: SQLiteConnection) {
        owner.__insertAdapterOfAppdatabaseEntityTalriFenCollectingMarkDb.insert(_connection, entity)
    }
}
