/*
 * Wraps each wiki id in a GidItem and sends one WikiRefRequest with the language to
 * wikiApi.findWikiRefs, returning its result unchanged; an empty id list still sends a request.
 */
package app.chatbot

import coin.identifier.core.api.manager.RemoteApiManagerImpl
import coin.identifier.core.api.model.enums.LangData
import request.WikiRefRequest

class GetCoinInfoWikiRefJob(
    private val api: RemoteApiManagerImpl,
    private val wikiIds: List<String>,
    private val langData: LangData
) {
    suspend operator fun invoke() =
        api.wikiApi.findWikiRefs(WikiRefRequest(wikiIds.map { WikiRefRequest.GidItem(it) }, langData))
}
