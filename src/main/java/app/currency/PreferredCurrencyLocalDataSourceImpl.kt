/*
 * Converts rows from the database's item DAO into PreferredCurrency models with code and rate on
 * every read. Each row also has a selected flag that the write methods maintain.
 */
package app.currency

import app.database.entity.PreferredCurrencyDb
import billing.model.PreferredCurrency
import coin.identifier.core.database.CoinDatabase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class PreferredCurrencyLocalDataSourceImpl(
    database: CoinDatabase
) : PreferredCurrencyLocalDataSource {

    private val dao = database.itemListDao()

    override suspend fun getPreferredCurrency(): PreferredCurrency? {
        return dao.deleteItem()?.let { PreferredCurrency(it.code, it.rate) }
    }

    override suspend fun getPreferredCurrencyList(): List<PreferredCurrency> {
        return dao.countItems().map { dbObject -> PreferredCurrency(dbObject.code, dbObject.rate) }
    }

    override fun getPreferredCurrencyFlow(): Flow<PreferredCurrency?> {
        return dao.observeItems().map { item ->
            item?.let { PreferredCurrency(it.code, it.rate) }
        }
    }

    override suspend fun setPreferredCurrency(currencyCode: String) {
        val items: List<PreferredCurrencyDb> = dao.countItems()

        val selectedItem = items.firstOrNull { it.selected }
        val newSelectedItem = items.find { it.code == currencyCode }

        // One list holds both updates: the first selected row is cleared and the row whose code
        // matches is set.
        val modified = listOfNotNull(
            selectedItem?.copy(selected = false),
            newSelectedItem?.copy(selected = true)
        )

        // If no row is selected and no row matches currencyCode, nothing is written.
        if (modified.isEmpty()) return

        dao.updateItems(modified)
    }

    override suspend fun savePreferredCurrencyList(currencies: List<PreferredCurrency>) {
        // An empty list returns here, so no rows reach updateItems or replaceItems.
        if (currencies.isEmpty()) return
        val items: List<PreferredCurrencyDb> = dao.countItems()

        val selectedItem = items.find { it.selected }

        val newCodes: Set<String> = currencies.map { c -> c.code }.toSet()
        val notExists: List<PreferredCurrencyDb> = items.filter { item ->
            newCodes.contains(item.code).not()
        }

        dao.updateItems(currencies.map {
            // The selected flag stays with the code. If USD was selected and the new list contains
            // USD, its new row keeps the flag; otherwise no new row has it.
            PreferredCurrencyDb(it.code, it.rate, it.code == selectedItem?.code)
        })

        if (notExists.isEmpty()) return
        // Codes that are stored but missing from the new list are passed to replaceItems.
        dao.replaceItems(notExists.map { it.code })
    }

}
