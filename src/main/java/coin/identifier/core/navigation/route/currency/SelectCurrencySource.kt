package coin.identifier.core.navigation.route.currency

/** The place the currency picker was opened from (SelectCurrencyRoute's source). */
enum class SelectCurrencySource {
    SETTINGS,
    USER_DATA
}
