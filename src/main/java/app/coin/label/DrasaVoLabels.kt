package app.coin.label

import app.navigation3.UiText
import coin.identifier.app.R
import coin.identifier.core.data.model.coin.CoinGroup

/**
 * The when is an expression, so each new CoinGroup needs a label here to compile.
 */
fun CoinGroup.toLabelRes(): UiText.ResText = UiText.ResText(
  resId = when (this) {
    CoinGroup.COMMEMORATIVE_COIN -> R.string.action_commemorative_coins
    CoinGroup.PRECIOUS_COIN -> R.string.action_precious_coins
    CoinGroup.PECULIAR_COIN -> R.string.action_peculiar_coins
    CoinGroup.DOLLAR_COIN -> R.string.action_dollar_coins
    // Modern coins use the generic coins label.
    CoinGroup.MODERN_COIN -> R.string.action_coins
    CoinGroup.TOKENS -> R.string.action_tokens
  },
)
