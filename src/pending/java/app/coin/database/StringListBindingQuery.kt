/*
 * Picks by kind between running an SQL string with String parameters and inserting a user photo.
 * For kind 0, marker is the SQL and marker2 an ArrayList, and for any kind other than 0 and 1,
 * marker2 is a Set. In both cases each item is bound to positions 1, 2, 3 and so on, and the
 * statement is stepped once. Kind 1 passes marker2 to the photo insert adapter of the
 * CoinInCollectionDaoHelper held in marker.
 */
package app.coin.database

import androidx.sqlite.SQLiteConnection
import app.database.entity.CoinInCollectionUserPhotoDb

class StringListBindingQuery(
    private val kind: Int,
    private val marker: Any?,
    private val marker2: Any?,
) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val collection = marker2 as ArrayList<String>
                val _connection = p1 as SQLiteConnection
                val _stmtAndReturn = _connection.prepare(marker as String)
                try {
                    var _argIndex = 1
                    for (_item: String in collection) {
                        _stmtAndReturn.bindText(_argIndex, _item)
                        // Each item takes the next placeholder, so the SQL needs at least as many
                        // ? marks as the list has items, and an empty list binds nothing.
                        _argIndex++
                    }
                    _stmtAndReturn.step()
                } finally {
                    _stmtAndReturn.close()
                }
                return Unit
            }
            1 -> {
                val _connection = p1 as SQLiteConnection
                (marker as CoinInCollectionDaoHelper).photoInsertAdapter.insert(_connection, marker2 as CoinInCollectionUserPhotoDb)
                return Unit
            }
            else -> {
                val set = marker2 as Set<String>
                val _connection = p1 as SQLiteConnection
                val _stmtAndReturn = _connection.prepare(marker as String)
                try {
                    var _argIndex = 1
                    // A Set binds in its own iteration order, so the SQL must not depend on which
                    // value lands in which position.
                    for (_item: String in set) {
                        _stmtAndReturn.bindText(_argIndex, _item)
                        _argIndex++
                    }
                    _stmtAndReturn.step()
                } finally {
                    _stmtAndReturn.close()
                }
                return Unit
            }
        }
    }
}
