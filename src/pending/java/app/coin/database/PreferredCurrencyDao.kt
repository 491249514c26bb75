package app.coin.database

import androidx.room.RoomDatabase
import app.database.entity.PreferredCurrencyDb
import currencies.CurrencyReadBlock
import loaders.CurrencyLoadBlock

class PreferredCurrencyDao(
    val database: RoomDatabase
) : CurrencyDao() {

    /**
     * The insert has no conflict clause. The update finds its row by code, so code is the key that
     * identifies a currency.
     */
    val upsertAdapter: u1.e_2<PreferredCurrencyDb> = u1.e_2(
        object : u1.c_2<PreferredCurrencyDb>() {

            override fun b(): String {
                return "INSERT INTO `PreferredCurrencyDb` (`code`,`rate`,`selected`) VALUES (?,?,?)"
            }

            override fun a(
                statement: D1.d_2,
                value: PreferredCurrencyDb
            ) {
                statement.a0(1, value.code)
                statement.g(2, value.rate)
                // selected is stored as 1 or 0.
                statement.i(3, if (value.selected) 1L else 0L)
            }

        },
        object : u1.c_2<PreferredCurrencyDb>() {

            override fun b(): String {
                return "UPDATE `PreferredCurrencyDb` SET `code` = ?,`rate` = ?,`selected` = ? WHERE `code` = ?"
            }

            override fun a(
                statement: D1.d_2,
                value: PreferredCurrencyDb
            ) {
                statement.a0(1, value.code)
                statement.g(2, value.rate)
                statement.i(3, if (value.selected) 1L else 0L)
                // Parameter 4 is the WHERE key. It repeats value.code, so the code itself stays
                // the same.
                statement.a0(4, value.code)
            }

        }
    )

    override suspend fun deleteItem(codes: ArrayList<String>) {
        // The IN clause is sized to codes.size, so each code needs one bound value.
        val builder = StringBuilder().append("DELETE FROM PreferredCurrencyDb WHERE code IN (")
        A1.n_2.a(codes.size, builder)
        val sql = builder.append(")").toString()
        A1.b_2.c(database, TextObjectAction(3, sql, codes), false, true)
    }

    override suspend fun countItems(): Any? =
        A1.b_2.c(database, CurrencyReadBlock(5), true, false)

    override suspend fun loadItems(): Any? =
        A1.b_2.c(database, CurrencyLoadBlock(2), true, false)

    /**
     * Only PreferredCurrencyDb is listed, since this list reads no other table.
     */
    override fun observeItems(): w1.k_2<List<PreferredCurrencyDb>> =
        w1.l_2.a(database, false, arrayOf("PreferredCurrencyDb"), CurrencyQuery(0))

    override suspend fun upsertItems(coinCollectionDbList: ArrayList<PreferredCurrencyDb>) {
        A1.b_2.c(database, UpsertListAction(this, coinCollectionDbList, 2), false, true)
    }

}
