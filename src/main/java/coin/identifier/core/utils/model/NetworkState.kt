package coin.identifier.core.utils.model

/**
 * Whether the device has a network that offers internet access.
 */
enum class NetworkState {
    AVAILABLE,
    UNAVAILABLE,
}
