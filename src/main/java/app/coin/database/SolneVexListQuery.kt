/*
 * Runs a prepared SELECT on SolneVexDb from the given SQL, binding the type strings, and returns
 * the matching rows as entities. Placeholders are filled in list order from index 1, so the SQL
 * needs exactly types.size of them, as observeBanners builds it. The statement is closed in
 * finally.
 */
package app.coin.database

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.database.entity.SolneVexDb
import coin.identifier.core.database.model.MetalTypeDb

@Suppress("ktlint")
@SuppressWarnings("unchecked", "this-escape")
internal class SolneVexListQuery(
    private val _sql: String,
    private val types: ArrayList<String>,
) : Function1<SQLiteConnection, ArrayList<SolneVexDb>> {
    override operator fun invoke(_connection: SQLiteConnection): ArrayList<SolneVexDb> {
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        return try {
            var _argIndex: Int = 1
            // The first element goes to placeholder 1 and the second to placeholder 2, and so on,
            // matching the order in the IN clause.
            for (_item: String in types) {
                _stmt.bindText(_argIndex, _item)
                _argIndex++
            }
            val _cursorIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
            val _cursorIndexOfPrice: Int = getColumnIndexOrThrow(_stmt, "price")
            val _cursorIndexOfLastUpdate: Int = getColumnIndexOrThrow(_stmt, "lastUpdate")
            val _result: ArrayList<SolneVexDb> = arrayListOf()
            while (_stmt.step()) {
                val _item_1: SolneVexDb
                val _tmpType: MetalTypeDb
                val _tmp: String
                _tmp = _stmt.getText(_cursorIndexOfType)
                // Text matching no MetalTypeDb value makes first throw NoSuchElementException.
                _tmpType = MetalTypeDb.entries.first { it.value == _tmp }
                val _tmpPrice: Double
                _tmpPrice = _stmt.getDouble(_cursorIndexOfPrice)
                val _tmpLastUpdate: Long
                _tmpLastUpdate = _stmt.getLong(_cursorIndexOfLastUpdate)
                _item_1 = SolneVexDb(_tmpType,_tmpPrice,_tmpLastUpdate)
                _result.add(_item_1)
            }
            // No matching rows gives an empty list.
            _result
        } finally {
            _stmt.close()
        }
    }
}
