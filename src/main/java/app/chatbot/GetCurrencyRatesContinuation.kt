/*
 * Fetches currency rates by delegating directly to the coin service API.
 */
package app.chatbot

internal suspend fun RemoteApiManagerImpl.getCurrencyRates() = coinServiceApi.getCurrencyRate()
