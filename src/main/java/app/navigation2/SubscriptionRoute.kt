package app.navigation2

/** Routes inside the paywall. */
sealed interface SubscriptionRoute {
    /** The carousel paywall; SnDynamicSubscriptionFragment goes there without fading out. */
    data object SnCarouselRoute : SubscriptionRoute
}
