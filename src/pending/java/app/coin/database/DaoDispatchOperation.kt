/*
 * Runs one of four database actions on a connection, selected by an operation code, with target
 * and argument cast to the types that code needs. Codes 0 to 2 delegate to a DAO or adapter held
 * by target and pass argument as the entity. Any other code treats target as a server object id
 * and argument as the TalriFenDaoImpl that decodes the language column.
 */
package app.coin.database

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import app.database.entity.ChatMessage
import app.database.entity.CoinInCollectionUserDataDb
import app.database.entity.CurrentUserDb
import app.database.entity.TalriFenCoinDb
import coin.identifier.core.database.model.LangDb

internal class DaoDispatchOperation(
  private val operation: Int,
  private val target: Any,
  private val argument: Any,
) : Function1<SQLiteConnection, Any?> {
  public override operator fun invoke(_connection: SQLiteConnection): Any? = when (operation) {
    // Returns whatever insertMessage returns. Codes 1 and 2 return Unit after the upsert or
    // update.
    0 -> (target as ExploreContentDb?)!!.chatMessageDao.insertMessage(_connection, argument as ChatMessage)
    1 -> Unit.also { (target as CoinInCollectionUserDataDao?)!!.upsertAdapter.upsert(_connection, argument as CoinInCollectionUserDataDb) }
    2 -> Unit.also { (target as CurrentUserDaoImpl?)!!.updateAdapter.update(_connection, argument as CurrentUserDb) }
    else -> {
      // Official set coin by server object id
      val serverObjectId_1 = target as String
      // Here the roles swap: target carries the String key and argument carries the DAO, the
      // reverse of codes 0 to 2.
      val dao_1 = argument as TalriFenDaoImpl
      val _sql_1 = "SELECT * FROM TalriFenCoinDb WHERE serverObjectId = ?"
      val `_stmt_1` = _connection!!.prepare(_sql_1)
      val _result_1: TalriFenCoinDb?
      try {
        var `_argIndex_1` = 1
        `_stmt_1`.bindText(`_argIndex_1`, serverObjectId_1)
        `_argIndex_1` = 1
        val `_columnIndexOfId_1` = getColumnIndexOrThrow(`_stmt_1`, "id")
        val `_columnIndexOfContentId_0` = getColumnIndexOrThrow(`_stmt_1`, "contentId")
        val `_columnIndexOfServerObjectId_0` = getColumnIndexOrThrow(`_stmt_1`,
            "serverObjectId")
        val `_columnIndexOfLang_0` = getColumnIndexOrThrow(`_stmt_1`, "lang")
        val `_columnIndexOfName_1` = getColumnIndexOrThrow(`_stmt_1`, "name")
        // Only the first matching row is read, and no match returns null. id is read as text, lang
        // goes through the DAO's toLangDb, and a NULL name stays null.
        if (_stmt_1.step()) {
          val _tmpId_1: String
          _tmpId_1 = _stmt_1.getText(`_columnIndexOfId_1`)
          val _tmpContentId_0: String
          _tmpContentId_0 = _stmt_1.getText(`_columnIndexOfContentId_0`)
          val _tmpServerObjectId_0: String
          _tmpServerObjectId_0 = _stmt_1.getText(`_columnIndexOfServerObjectId_0`)
          val _tmpLang_0: LangDb
          val _tmp_1: String
          _tmp_1 = _stmt_1.getText(`_columnIndexOfLang_0`)
          _tmpLang_0 = dao_1.toLangDb(_tmp_1)
          val _tmpName_1: String?
          if (_stmt_1.isNull(`_columnIndexOfName_1`)) {
            _tmpName_1 = null
          } else {
            _tmpName_1 = _stmt_1.getText(`_columnIndexOfName_1`)
          }
          _result_1 =
              TalriFenCoinDb(_tmpId_1,_tmpContentId_0,_tmpServerObjectId_0,_tmpLang_0,_tmpName_1)
        } else {
          _result_1 = null
        }
        _result_1
      } finally {
        _stmt_1.close()
      }
    }
  }
}
