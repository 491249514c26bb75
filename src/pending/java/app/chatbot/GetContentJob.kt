/*
 * Requests explore content from exploreApi using the language's serialName as the argument and
 * returns that response as it comes.
 */
package app.chatbot

import coin.identifier.core.api.manager.RemoteApiManagerImpl
import coin.identifier.core.api.model.enums.LangData

class GetContentJob(
    private val api: RemoteApiManagerImpl,
    private val langData: LangData
) {
    suspend operator fun invoke() =
        api.exploreApi.getExploreContent(langData.serialName)
}
