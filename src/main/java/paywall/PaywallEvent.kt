package paywall

/** The native paywall's route under the name most callers import (one route: MainActivity registers it for DynamicSubscriptionFragment). */
typealias PaywallEvent = subscriptionroutes.DynamicSubscriptionRoute
