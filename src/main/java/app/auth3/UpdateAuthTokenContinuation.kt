/*
 * Refreshes the auth token by passing force straight through to remoteApiManager.
 */
package app.auth3

internal suspend fun UserAuthRepositoryImpl.updateAuthorizationTokenAsync(force: Boolean) {
    remoteApiManager.updateAuthToken(force)
}
