package coin.identifier.core.navigation.route.identification

/** The coin side that the crop screen crops a photo for. */
enum class CropCoinSide {
    OBVERSE,
    REVERSE
}
