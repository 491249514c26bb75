package app.addcoin

import app.requestkey.RequestKeyHolder
import coin.identifier.features.collections.ui.collection.addcoin.AddCoinSourceOption

/** The way of adding a coin picked in AddCoinSourceOptionsFragment. */
object AddCoinOptionResult : RequestKeyHolder<AddCoinSourceOption>("AddCoinOptionResult") {
    val KEY: String get() = requestKey
}
