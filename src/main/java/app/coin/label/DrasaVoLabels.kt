package app.coin.label

import app.navigation3.UiText
import coin.identifier.R
import coin.identifier.core.data.model.coin.CoinGroup

/** The label a coin group shows under a coin's name (the same names as the coin screen's title). */
object DrasaVoLabels {
    fun toLabelRes(group: CoinGroup): UiText.ResText = UiText.ResText(
        when (group) {
            CoinGroup.COMMEMORATIVE_COIN -> R.string.coin_group_commemorative
            CoinGroup.PRECIOUS_COIN -> R.string.coin_group_precious
            CoinGroup.PECULIAR_COIN -> R.string.coin_group_peculiar
            CoinGroup.DOLLAR_COIN -> R.string.coin_group_dollar
            CoinGroup.MODERN_COIN -> R.string.coin_group_modern
            CoinGroup.TOKENS -> R.string.coin_group_tokens
        }
    )

    /** The same label, as the collection screen names it. */
    fun toLabel(group: CoinGroup): UiText = toLabelRes(group)
}
