package coin.identifier.features.collections.ui.collection.addcoin

/** How a coin is added to a collection: found by search or photographed. */
enum class AddCoinSourceOption {
    SEARCH,
    CAMERA
}
