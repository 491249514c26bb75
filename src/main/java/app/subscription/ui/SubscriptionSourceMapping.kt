/*
 * Converts the source that opened the subscription screen into the analytics From value. A
 * special-offer flag takes priority over the source.
 */
package app.subscription.ui

import coin.identifier.core.navigation.route.subscription.SubscriptionSource
import coin.identifier.features.subscription.ui.analytic.ISubscriptionAnalyticEventsTracker

/**
 * When isSpecialOffer is true, every source gives SPECIAL_OFFER. For example, MAIN with true gives
 * SPECIAL_OFFER, and MAIN with false gives MAIN.
 */
fun SubscriptionSource.toAnalyticsFrom(isSpecialOffer: Boolean) = if (isSpecialOffer) ISubscriptionAnalyticEventsTracker.From.SPECIAL_OFFER else when (this) {
    // Each source maps to the From constant with the same name. This when is an expression with no
    // else branch, so a new SubscriptionSource value needs a branch here before the code compiles.
    SubscriptionSource.ONBOARDING -> ISubscriptionAnalyticEventsTracker.From.ONBOARDING
    SubscriptionSource.MAIN -> ISubscriptionAnalyticEventsTracker.From.MAIN
    SubscriptionSource.ACCOUNT -> ISubscriptionAnalyticEventsTracker.From.ACCOUNT
    SubscriptionSource.CAROUSEL -> ISubscriptionAnalyticEventsTracker.From.CAROUSEL
    SubscriptionSource.SNAP_HISTORY -> ISubscriptionAnalyticEventsTracker.From.SNAP_HISTORY
    SubscriptionSource.EXPLORE -> ISubscriptionAnalyticEventsTracker.From.EXPLORE
    SubscriptionSource.CAMERA_RECOGNITION_LIMITS -> ISubscriptionAnalyticEventsTracker.From.CAMERA_RECOGNITION_LIMITS
    SubscriptionSource.COLLECTION -> ISubscriptionAnalyticEventsTracker.From.COLLECTION
    SubscriptionSource.ADD_COLLECTION_LIMIT -> ISubscriptionAnalyticEventsTracker.From.ADD_COLLECTION_LIMIT
    SubscriptionSource.ADD_COIN_TO_COLLECTION_LIMIT -> ISubscriptionAnalyticEventsTracker.From.ADD_COIN_TO_COLLECTION_LIMIT
    SubscriptionSource.COIN_INFO -> ISubscriptionAnalyticEventsTracker.From.COIN_INFO
    SubscriptionSource.SEARCH -> ISubscriptionAnalyticEventsTracker.From.SEARCH
    SubscriptionSource.DEEP_LINK -> ISubscriptionAnalyticEventsTracker.From.DEEP_LINK
    SubscriptionSource.APP_LAUNCH -> ISubscriptionAnalyticEventsTracker.From.APP_LAUNCH
    SubscriptionSource.OFFICIAL_SET_LIMIT -> ISubscriptionAnalyticEventsTracker.From.OFFICIAL_SET_LIMIT
    SubscriptionSource.CHATBOT_LIMIT -> ISubscriptionAnalyticEventsTracker.From.CHATBOT_LIMIT
}
