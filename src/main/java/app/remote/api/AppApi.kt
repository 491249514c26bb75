/*
 * Merges ten feature API interfaces into one type that exposes all their methods.
 */
package app.remote.api

interface AppApi :
    WikiApi,
    RecognizerApi,
    HistoryApi,
    YardApi,
    SearchApi,
    ExploreApi,
    FeedbackApi,
    MetalApi,
    CurrencyApi,
    GuideApi
