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
import currencies.CurrencyReadBlock
import kotlinx.coroutines.flow.Flow
import loaders.CurrencyLoadBlock

class PreferredCurrencyDao(
    val database: RoomDatabase
) : CurrencyDao() {

    /**
     * The insert has no conflict clause. The update finds its row by code, so code is the key that
     * identifies a currency.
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
                // selected is stored as 1 or 0.
                statement.bindLong(3, if (value.selected) 1L else 0L)
            }

        },
        object : EntityDeleteOrUpdateAdapter<PreferredCurrencyDb>() {

            override fun createQuery(): String {
                return "UPDATE `PreferredCurrencyDb` SET `code` = ?,`rate` = ?,`selected` = ? WHERE `code` = ?"
            }

            override fun bind(
                statement: SQLiteStatement,
                value: PreferredCurrencyDb
            ) {
                statement.bindText(1, value.code)
                statement.bindDouble(2, value.rate)
                statement.bindLong(3, if (value.selected) 1L else 0L)
                // Parameter 4 is the WHERE key. It repeats value.code, so the code itself stays
                // the same.
                statement.bindText(4, value.code)
            }

        }
    )

    override suspend fun deleteItem(codes: ArrayList<String>) {
        // The IN clause is sized to codes.size, so each code needs one bound value.
        val builder = StringBuilder().append("DELETE FROM PreferredCurrencyDb WHERE code IN (")
        appendPlaceholders(builder, codes.size)
        val sql = builder.append(")").toString()
        performSuspending(database, false, true, TextObjectAction(3, sql, codes))
    }

    override suspend fun countItems(): Any? =
        performSuspending(database, true, false, CurrencyReadBlock(5))

    override suspend fun loadItems(): Any? =
        performSuspending(database, true, false, CurrencyLoadBlock(2))

    /**
     * Only PreferredCurrencyDb is listed, since this list reads no other table.
     */
    override fun observeItems(): Flow<List<PreferredCurrencyDb>> =
        createFlow(database, false, arrayOf("PreferredCurrencyDb"), CurrencyQuery(0))

    override suspend fun upsertItems(coinCollectionDbList: ArrayList<PreferredCurrencyDb>) {
        performSuspending(database, false, true, UpsertListAction(this, coinCollectionDbList, 2))
    }

}
