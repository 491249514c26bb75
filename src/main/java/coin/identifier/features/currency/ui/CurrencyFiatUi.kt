package coin.identifier.features.currency.ui

/** A fiat currency of the picker: its code ([id]) and its native symbol. */
class CurrencyFiatUi(val id: String, val symbolNative: String)
