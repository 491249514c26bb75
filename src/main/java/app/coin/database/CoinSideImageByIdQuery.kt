/*
 * Loads one CoinSideImageDb row by id from a given connection and returns null when no row
 * matches. The statement is closed in a finally block whether the read succeeds or throws.
 */
package app.coin.database

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.database.entity.CoinSideImageDb
import coin.identifier.core.database.model.CoinImageSourceDb
import coin.identifier.core.database.model.CoinSideDb

internal class CoinSideImageByIdQuery(
  val id: Long,
  private val dao: CoinSideImageDaoImpl,
) : (SQLiteConnection) -> CoinSideImageDb? {
  override operator fun invoke(_connection: SQLiteConnection): CoinSideImageDb? {
    val _sql: String = "SELECT * FROM CoinSideImageDb WHERE id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, id)
      _argIndex = 1
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfSide: Int = getColumnIndexOrThrow(_stmt, "side")
      val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
      val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
      val _columnIndexOfSource: Int = getColumnIndexOrThrow(_stmt, "source")
      val _result: CoinSideImageDb?
      if (_stmt.step()) {
        val _tmpId: Long
        _tmpId = _stmt.getLong(_columnIndexOfId)
        val _tmpSide: CoinSideDb
        val _tmp: String
        _tmp = _stmt.getText(_columnIndexOfSide)
        // Decodes with the enum's own valueOf, not the EnumConverter that CoinSideImageDaoImpl
        // uses. The stored side text must equal a constant name exactly, case included, or
        // IllegalArgumentException is thrown.
        _tmpSide = CoinSideDb.valueOf(_tmp)
        val _tmpUrl: String
        _tmpUrl = _stmt.getText(_columnIndexOfUrl)
        val _tmpName: String
        _tmpName = _stmt.getText(_columnIndexOfName)
        val _tmpSource: CoinImageSourceDb?
        if (_stmt.isNull(_columnIndexOfSource)) {
          _tmpSource = null
        } else {
          val _tmp_1: String
          _tmp_1 = _stmt.getText(_columnIndexOfSource)
          _tmpSource = CoinImageSourceDb.valueOf(_tmp_1)
        }
        _result = CoinSideImageDb(_tmpId, _tmpSide, _tmpUrl, _tmpName, _tmpSource)
      } else {
        _result = null
      }
      return _result
    } finally {
      _stmt.close()
    }
  }
}
