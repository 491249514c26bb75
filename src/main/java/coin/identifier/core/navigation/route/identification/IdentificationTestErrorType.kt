package coin.identifier.core.navigation.route.identification

/** The recognition error that a test run of the result screen shows instead of a real answer. */
enum class IdentificationTestErrorType {
    IMAGE_TOO_BLURRY,
    IMAGE_TOO_BRIGHT,
    IMAGE_TOO_DARK,
    IMAGE_TOO_SMALL,
    MEDAL,
    NOT_A_COIN,
    NO_INTERNET_CONNECTION,
    OTHER,
    TOO_MUCH_COINS
}
