/*
 * Runs one of three database actions on an SqliteConnection, chosen by the action code. Code 0
 * looks up the short info of one coin by server id and language. Code 1 upserts a list through a
 * TalriFenDaoImpl's coinAdapter, and any other code upserts through a PreferredCurrencyDao's
 * upsertAdapter. target and payload are cast for each action, so a wrong pairing throws
 * ClassCastException when invoked.
 */
package app.coin.database

import app.database.SqliteConnection
import app.database.entity.ShortCoinObjectInfo
import java.io.Serializable

internal class CoinLookupAction(
    val target: Any,
    val payload: Serializable,
    val action: Int
) : (SqliteConnection) -> Any? {
    override fun invoke(connection: SqliteConnection) = when (action) {
        // Expects target to be the server id and payload the language. The first matching row
        // becomes a ShortCoinObjectInfo, with nullable columns read as null, and the result is
        // null when no row matches.
        0 -> {
            val coinId = target as String
            val coinLang = payload as String
            val sql =
                "SELECT id, serverObjectId, name, lang, groups, obverseImage, reverseImage, minPrice, maxPrice, issuer, loadTimeStamp FROM CoinObjectInfoDb WHERE serverObjectId = ? AND lang = ?"
            connection.prepare(sql).use { statement ->
                statement.bindString(1, coinId)
                statement.bindString(2, coinLang)
                if (statement.step()) {
                    ShortCoinObjectInfo(
                        id = statement.getLong(0),
                        serverObjectId = statement.getString(1),
                        name = if (statement.isNull(2)) null else statement.getString(2),
                        lang = statement.getString(3),
                        groups = if (statement.isNull(4)) null else statement.getString(4),
                        obverseImage = if (statement.isNull(5)) null else statement.getString(5),
                        reverseImage = if (statement.isNull(6)) null else statement.getString(6),
                        minPrice = if (statement.isNull(7)) null else statement.getDouble(7),
                        maxPrice = if (statement.isNull(8)) null else statement.getDouble(8),
                        issuer = if (statement.isNull(9)) null else statement.getString(9),
                        loadTimeStamp = statement.getLong(10)
                    )
                } else {
                    null
                }
            }
        }

        1 -> {
            with(target as TalriFenDaoImpl) { coinAdapter.upsert(connection, payload as ArrayList<*>) }
            // The upsert result is dropped, so this branch yields Unit.
            Unit
        }

        else -> {
            with(target as PreferredCurrencyDao) { upsertAdapter.upsert(connection, payload as ArrayList<*>) }
            Unit
        }
    }
}
