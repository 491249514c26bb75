package app.subscription.banner

/** The floating subscription banner's state, which FloatingBannerBehaviour renders. */
enum class FloatingBannerState {
    Idle,
    Hidden,
    Visible,
    Dismissed
}
