/*
 * Backs the ProfileDao operations with SQL on the CoinSideImageDb table: a delete by id, a full
 * listing, a lookup by id, and an insert that returns the row id. Each public method runs its
 * block through performSuspending. Writes pass isReadOnly false inside a transaction, and reads
 * pass isReadOnly true without one. The side and source columns are turned to and from text by one
 * shared EnumConverter, used both when binding and when reading rows.
 */
package app.coin.database

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import app.callbacks.EnumConverter
import app.database.entity.CoinSideImageDb
import coin.identifier.core.database.model.CoinImageSourceDb
import coin.identifier.core.database.model.CoinSideDb

public class CoinSideImageDaoImpl(
  private val __db: RoomDatabase,
) : ProfileDao() {
  /**
   * A side written through fromSide is read back through toSide, and likewise for source, so both
   * directions must agree for stored rows to decode.
   */
  val converter: EnumConverter = EnumConverter()

  private val __insertAdapterOfCoinSideImageDb: EntityInsertAdapter<CoinSideImageDb> =
      object : EntityInsertAdapter<CoinSideImageDb>() {
    // nullif sends an id of 0 as NULL, so id 0 supplies no key value of its own. OR REPLACE makes
    // an insert whose id already exists replace that row instead of failing.
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `CoinSideImageDb` (`id`,`side`,`url`,`name`,`source`) VALUES (nullif(?, 0),?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: CoinSideImageDb) {
      statement.bindLong(1, entity.id)
      statement.bindText(2, converter.fromSide(entity.side))
      statement.bindText(3, entity.url)
      statement.bindText(4, entity.name)
      // A source that converts to null is stored as SQL NULL in column 5. Otherwise its converted
      // text is stored.
      val _tmp: String? = converter.fromSource(entity.source)
      if (_tmp == null) {
        statement.bindNull(5)
      } else {
        statement.bindText(5, _tmp)
      }
    }
  }

  private val __updateAdapterOfCoinSideImageDb: EntityDeleteOrUpdateAdapter<CoinSideImageDb> =
      object : EntityDeleteOrUpdateAdapter<CoinSideImageDb>() {
    // The id binds twice, to SET at placeholder 1 and to WHERE at placeholder 6, so a row is
    // updated in place and its key never changes. OR ABORT stops the statement on a constraint
    // violation.
    protected override fun createQuery(): String =
        "UPDATE OR ABORT `CoinSideImageDb` SET `id` = ?,`side` = ?,`url` = ?,`name` = ?,`source` = ? WHERE `id` = ?"

    protected override fun bind(statement: SQLiteStatement, entity: CoinSideImageDb) {
      statement.bindLong(1, entity.id)
      statement.bindText(2, converter.fromSide(entity.side))
      statement.bindText(3, entity.url)
      statement.bindText(4, entity.name)
      val _tmp: String? = converter.fromSource(entity.source)
      if (_tmp == null) {
        statement.bindNull(5)
      } else {
        statement.bindText(5, _tmp)
      }
      statement.bindLong(6, entity.id)
    }
  }

  /**
   * Runs a DELETE of the row with this id inside a write transaction. An unknown id removes
   * nothing and raises no error.
   */
  public override suspend fun getProfileById(id: Long) {
    val _sql: String = "DELETE FROM CoinSideImageDb WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns every image row in a read-only block with no transaction. An empty table gives an
   * empty list.
   */
  public override suspend fun insertProfile(): List<CoinSideImageDb> {
    val _sql: String = "SELECT * FROM CoinSideImageDb"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfSide: Int = getColumnIndexOrThrow(_stmt, "side")
        val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfSource: Int = getColumnIndexOrThrow(_stmt, "source")
        val _result: MutableList<CoinSideImageDb> = mutableListOf()
        while (_stmt.step()) {
          val _item: CoinSideImageDb
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpSide: CoinSideDb
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfSide)
          _tmpSide = converter.toSide(_tmp)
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
            _tmpSource = converter.toSource(_tmp_1)
          }
          _item = CoinSideImageDb(_tmpId, _tmpSide, _tmpUrl, _tmpName, _tmpSource)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Looks up one image by id on a read-only connection and returns null when none matches. Side
   * and source decode through the converter, where CoinSideImageByIdQuery uses valueOf.
   */
  public override suspend fun updateProfile(id: Long): CoinSideImageDb? {
    val _sql: String = "SELECT * FROM CoinSideImageDb WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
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
          _tmpSide = converter.toSide(_tmp)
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
            _tmpSource = converter.toSource(_tmp_1)
          }
          _result = CoinSideImageDb(_tmpId, _tmpSide, _tmpUrl, _tmpName, _tmpSource)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Inserts through the REPLACE adapter inside a write transaction and returns the row id that
   * insertAndReturnId reports.
   */
  public override suspend fun saveProfile(entity: CoinSideImageDb): Long {
    return performSuspending(__db, false, true) { _connection ->
      __insertAdapterOfCoinSideImageDb.insertAndReturnId(_connection, entity)
    }
  }

}
