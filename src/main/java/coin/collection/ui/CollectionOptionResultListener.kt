package coin.collection.ui

import app.requestkey.RequestKeyHolder
import coin.identifier.features.collections.ui.collection.options.CoinCollectionOption

/** The option picked in the collection's menu sheet (collection.options.CollectionOptionsFragment). */
object CollectionOptionResultListener : RequestKeyHolder<CoinCollectionOption>("CoinCollectionOptionResult") {
    val KEY: String get() = requestKey
}
