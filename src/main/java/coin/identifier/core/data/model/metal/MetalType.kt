package coin.identifier.core.data.model.metal

/** The precious metals whose prices the app shows, in the order of the home list. */
enum class MetalType {
    GOLD,
    SILVER,
    PALLADIUM,
    PLATINUM
}
