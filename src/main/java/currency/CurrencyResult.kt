package currency

import app.requestkey.RequestKeyHolder

/** The key under which the currency picker hands the chosen currency code back to a coin's user data. */
object CurrencyResult : RequestKeyHolder<String>("CurrencyResult") {
    val key: String get() = requestKey
}
