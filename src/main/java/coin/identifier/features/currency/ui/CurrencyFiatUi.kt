package coin.identifier.features.currency.ui

import coin.identifier.R

/** A fiat currency of the picker: its code ([id]), its native symbol and the resource of its name. */
class CurrencyFiatUi(val id: String, val symbolNative: String, val nameRes: Int = 0) {

    companion object {
        /** The fiat currencies the picker offers (it keeps those the backend has rates for). */
        val entries: List<CurrencyFiatUi> = listOf(
            CurrencyFiatUi("USD", "$", R.string.currency_name_usd),
            CurrencyFiatUi("EUR", "€", R.string.currency_name_eur),
            CurrencyFiatUi("GBP", "£", R.string.currency_name_gbp),
            CurrencyFiatUi("CAD", "$", R.string.currency_name_cad),
            CurrencyFiatUi("JPY", "￥", R.string.currency_name_jpy),
            CurrencyFiatUi("CHF", "CHF", R.string.currency_name_chf),
            CurrencyFiatUi("AUD", "$", R.string.currency_name_aud),
            CurrencyFiatUi("CNY", "CN¥", R.string.currency_name_cny),
            CurrencyFiatUi("UAH", "₴", R.string.currency_name_uah),
            CurrencyFiatUi("PLN", "zł", R.string.currency_name_pln),
        )
    }
}
