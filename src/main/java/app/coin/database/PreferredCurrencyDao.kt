/*
 * Data access for PreferredCurrencyDb rows, which are keyed by currency code. It covers bulk
 * deletion by a list of codes, reading all rows, reading the row with selected set to 1 either
 * once or as a Flow, and upserting a list. Writes run in a transaction through performSuspending,
 * and every read maps rows with readPreferredCurrency.
 */
package app.coin.database

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import app.database.entity.PreferredCurrencyDb
import kotlinx.coroutines.flow.Flow

class PreferredCurrencyDao(
    val database: RoomDatabase
) : ItemListDao() {

    /**
     * EntityUpsertAdapter runs the INSERT first, and the UPDATE only when the insert fails on a
     * unique constraint. So a code that is already stored gets its rate and selected value
     * overwritten instead of adding a second row.
     */
    val upsertAdapter: EntityUpsertAdapter<PreferredCurrencyDb> = EntityUpsertAdapter(
        object : EntityInsertAdapter<PreferredCurrencyDb>() {

            override fun createQuery(): String {
                return "INSERT INTO `PreferredCurrencyDb` (`code`,`rate`,`selected`) VALUES (?,?,?)"
            }

            override fun bind(
                statement: SQLiteStatement,
                value: PreferredCurrencyDb
            ) {
                statement.bindText(1, value.code)
                statement.bindDouble(2, value.rate)
                statement.bindLong(3, if (value.selected) 1L else 0L)
            }

        },
        object : EntityDeleteOrUpdateAdapter<PreferredCurrencyDb>() {

            override fun createQuery(): String {
                // The fourth placeholder receives the same code, so the row is matched by code and
                // its code stays the same.
                return "UPDATE `PreferredCurrencyDb` SET `code` = ?,`rate` = ?,`selected` = ? WHERE `code` = ?"
            }

            override fun bind(
                statement: SQLiteStatement,
                value: PreferredCurrencyDb
            ) {
                statement.bindText(1, value.code)
                statement.bindDouble(2, value.rate)
                statement.bindLong(3, if (value.selected) 1L else 0L)
                statement.bindText(4, value.code)
            }

        }
    )

    override suspend fun replaceItems(items: List<String>) {
        // The IN clause is sized to items.size, so each code needs one bound value.
        val builder = StringBuilder().append("DELETE FROM PreferredCurrencyDb WHERE code IN (")
        appendPlaceholders(builder, items.size)
        val sql = builder.append(")").toString()
        // The codes in items are deleted within one write transaction, and codes with no row are
        // ignored.
        performSuspending(database, false, true) { connection -> connection.execute(sql, *items.toTypedArray()) }
    }

    /**
     * Returns every stored currency as a list.
     */
    override suspend fun countItems(): List<PreferredCurrencyDb> = performSuspending(database, true, false) { connection ->
        connection.queryList("SELECT * FROM PreferredCurrencyDb") { it.readPreferredCurrency() }
    }

    /**
     * The selected currency, or null when none is selected.
     */
    override suspend fun deleteItem(): PreferredCurrencyDb? = performSuspending(database, true, false) { connection ->
        connection.queryFirst("SELECT * FROM PreferredCurrencyDb WHERE selected == 1") { it.readPreferredCurrency() }
    }

    /**
     * Only PreferredCurrencyDb is listed, since this query reads no other table.
     */
    override fun observeItems(): Flow<PreferredCurrencyDb?> =
        createFlow(database, false, arrayOf("PreferredCurrencyDb")) { connection ->
            connection.queryFirst("SELECT * FROM PreferredCurrencyDb WHERE selected == 1") { it.readPreferredCurrency() }
        }

    override suspend fun updateItems(items: List<PreferredCurrencyDb>) {
        // The whole list is upserted in one transaction, so an exception part-way rolls back the
        // rows already written.
        performSuspending(database, false, true) { connection -> upsertAdapter.upsert(connection, items) }
    }

    /**
     * Shared by all three reads, so each of them maps columns in the same way.
     */
    private fun SQLiteStatement.readPreferredCurrency() = PreferredCurrencyDb(text("code"), double("rate"), flag("selected"))
}
