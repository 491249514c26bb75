/*
 * Dispatches on an operation code fixed at construction to one of three unrelated actions: reading
 * every coin side image from a connection, reloading a DailyInsightFragment's view model, or
 * creating an open helper for a RoomDatabase. Both target and the invoke argument are untyped and
 * are cast in each branch. A mismatched pair therefore fails with ClassCastException at the first
 * cast.
 */
package app.coin.database

import androidx.room.DatabaseConfiguration
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import app.database.entity.CoinSideImageDb
import coin.identifier.core.database.model.CoinImageSourceDb
import coin.identifier.core.database.model.CoinSideDb
import explore.DailyInsightFragment

internal class CoinSideImageOperation(private val target: Any, private val operation: Int) :
    Function1<Any?, Any?> {
  public override operator fun invoke(p1: Any?): Any? = when (operation) {
    0 -> {
      // All coin side images
      val _connection = p1 as SQLiteConnection
      val `_sql_0` = "SELECT * FROM CoinSideImageDb"
      val `_stmt_0` = _connection!!.prepare(`_sql_0`)
      val `_result_0` = mutableListOf<CoinSideImageDb>()
      try {
        val `_columnIndexOfId_0` = getColumnIndexOrThrow(`_stmt_0`, "id")
        val `_columnIndexOfSide_0` = getColumnIndexOrThrow(`_stmt_0`, "side")
        val `_columnIndexOfUrl_0` = getColumnIndexOrThrow(`_stmt_0`, "url")
        val `_columnIndexOfName_0` = getColumnIndexOrThrow(`_stmt_0`, "name")
        val `_columnIndexOfSource_0` = getColumnIndexOrThrow(`_stmt_0`, "source")
        while (_stmt_0.step()) {
          val _item_0: CoinSideImageDb
          val _tmpId_0: Long
          _tmpId_0 = _stmt_0.getLong(`_columnIndexOfId_0`)
          val _tmpSide_0: CoinSideDb
          // Side and source decode with valueOf, so stored text must equal a constant name
          // exactly. Otherwise IllegalArgumentException is thrown mid-list, and the finally block
          // still closes the statement.
          _tmpSide_0 = CoinSideDb.valueOf(_stmt_0.getText(`_columnIndexOfSide_0`))
          val _tmpUrl_0: String
          _tmpUrl_0 = _stmt_0.getText(`_columnIndexOfUrl_0`)
          val _tmpName_0: String
          _tmpName_0 = _stmt_0.getText(`_columnIndexOfName_0`)
          val _tmpSource_0: CoinImageSourceDb?
          if (_stmt_0.isNull(`_columnIndexOfSource_0`)) {
            _tmpSource_0 = null
          } else {
            _tmpSource_0 = CoinImageSourceDb.valueOf(_stmt_0.getText(`_columnIndexOfSource_0`))
          }
          _item_0 = CoinSideImageDb(_tmpId_0,_tmpSide_0,_tmpUrl_0,_tmpName_0,_tmpSource_0)
          `_result_0`.add(_item_0)
        }
        `_result_0`
      } finally {
        _stmt_0.close()
      }
    }
    // This branch needs target to be a DailyInsightFragment and p1 a String. It runs no SQL and
    // returns Unit.
    1 -> {
      // Reloads the fragment's view model
      val query_0 = p1 as String
      (target as DailyInsightFragment?)!!.viewModel.value.reload()
      Unit
    }
    else -> {
      // Open helper for the given database configuration
      val configuration_0 = p1 as DatabaseConfiguration
      (target as RoomDatabase?)!!.createOpenHelper(configuration_0)
    }
  }
}
