package subscription

/** The native paywall's route under the name CaptureCoinsViewModel imports. */
typealias SubscriptionRoute = subscriptionroutes.DynamicSubscriptionRoute
