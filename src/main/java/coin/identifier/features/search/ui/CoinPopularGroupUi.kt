package coin.identifier.features.search.ui

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * The popular groups the search screen shows while no query is typed, in this order. The art is
 * the plain placeholder (the groups' coin pictures are not in the tree).
 */
enum class CoinPopularGroupUi(
    @StringRes val nameRes: Int,
    @DrawableRes val coinImageRes: Int,
    @DrawableRes val coinImageBigRes: Int,
    @ColorRes val bgColorRes: Int,
) {
    COMMEMORATIVE_COINS(R.string.action_commemorative_coins, R.drawable.placeholder, R.drawable.placeholder, R.color.bkg_coin_details_title),
    DOLLAR_COINS(R.string.action_dollar_coins, R.drawable.placeholder, R.drawable.placeholder, R.color.bkg_coin_details_title),
    MODERN_COINS(R.string.action_coins, R.drawable.placeholder, R.drawable.placeholder, R.color.bkg_coin_details_title),
    PECULIAR_COINS(R.string.action_peculiar_coins, R.drawable.placeholder, R.drawable.placeholder, R.color.bkg_coin_details_title),
    PRECIOUS_COINS(R.string.action_precious_coins, R.drawable.placeholder, R.drawable.placeholder, R.color.bkg_coin_details_title),
    TOKENS(R.string.action_tokens, R.drawable.placeholder, R.drawable.placeholder, R.color.bkg_coin_details_title),
}
