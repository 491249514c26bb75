package coin.identifier.core.database.model

/** Where a stored coin side image came from; stored by entry name. */
enum class CoinImageSourceDb {
    CAMERA,
    GALLERY
}
