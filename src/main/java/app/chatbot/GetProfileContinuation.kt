/*
 * Fetches the user profile straight from the account service API.
 */
package app.chatbot

internal suspend fun RemoteApiManagerImpl.getProfile() = accountServiceApi.getProfile()
