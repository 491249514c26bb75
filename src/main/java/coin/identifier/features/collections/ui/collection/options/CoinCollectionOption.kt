package coin.identifier.features.collections.ui.collection.options

/** The options of a collection's menu sheet. */
enum class CoinCollectionOption {
    EDIT_NAME,
    EDIT_COINS,
    DELETE
}
