package app.auth2

import coin.identifier.api.ServerTimeData

/**
 * Keeps the server's time as its last answer gave it (ServerTimeStore).
 */
interface FileCache {
    fun saveServerTime(serverTimeData: ServerTimeData)
}
