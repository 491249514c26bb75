package coin.identifier.core.data.model

/** Whether the user has premium; UNDEFINED until billing has answered. */
enum class PremiumState {
    UNDEFINED,
    NO_PREMIUM,
    PREMIUM
}
