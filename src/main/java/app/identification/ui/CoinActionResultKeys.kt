package app.identification.ui

import app.requestkey.NavigationRoute
import app.requestkey.RequestKeyHolder

/** The result of a coin page's action in the identification result: the route the action leads to. */
object CoinActionResultKeys {
    val COIN_ACTION = object : RequestKeyHolder<NavigationRoute>("CoinActionResult") {}
}
