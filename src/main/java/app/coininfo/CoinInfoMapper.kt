package app.coininfo

import app.coin.model.CoinInCollectionUserData

/**
 * Расширение для преобразования [CoinUserDynamicDataStateUi]
 * в модель [CoinInCollectionUserData].
 *
 * Пустые строки названия и заметки заменяются на `null`;
 * код валюты сохраняется только при корректном числовом значении стоимости.
 *
 * @return [CoinInCollectionUserData] с данными монеты пользователя.
 */
fun CoinUserDynamicDataStateUi.toCoinInfo(): CoinInCollectionUserData {
    // Unparsable input becomes null: "12.5" gives 12.5, but "12,5" and "" give null. The currency
    // code is then dropped too.
    val marketValueDouble = marketValue.toDoubleOrNull()
    return CoinInCollectionUserData(
        name = name.takeIf { it.isNotBlank() },
        year = year,
        marketValue = marketValueDouble,
        marketValueCurrencyCode = if (marketValueDouble != null) currencyCode else null,
        grade = grade,
        acquireDate = acquireDate?.timeInMillis,
        note = note.takeIf { it.isNotBlank() },
    )
}
