/*
 * Suspending job making a single yardApi.clearYard call; its result is discarded.
 */
package app.chatbot

import coin.identifier.core.api.manager.RemoteApiManagerImpl

class DeleteCoinsAndCollectionsJob(
    private val api: RemoteApiManagerImpl
) {
    suspend operator fun invoke() {
        api.yardApi.clearYard()
    }
}
