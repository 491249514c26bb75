/*
 * Suspending job making a single accountApi.deleteProfile call; its result is discarded.
 */
package app.chatbot

import coin.identifier.core.api.manager.RemoteApiManagerImpl

class DeleteAccountJob(
    private val api: RemoteApiManagerImpl
) {
    suspend operator fun invoke() {
        api.accountApi.deleteProfile()
    }
}
