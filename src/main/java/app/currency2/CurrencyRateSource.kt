package app.currency2

import billing.model.PreferredCurrency

/**
 * Where the preferred-currency repository gets its exchange rates (the backend's /currency/rate).
 */
interface CurrencyRateSource {

    /** Each currency code with its rate against the US dollar; a failure when none came. */
    suspend fun fetchRates(): Result<List<PreferredCurrency>>
}
