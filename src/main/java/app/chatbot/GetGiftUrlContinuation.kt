/*
 * Fetches the gift guide for a language's serial name and returns its possibly null URL.
 */
package app.chatbot

import coin.identifier.core.api.model.enums.LangData

internal suspend fun RemoteApiManagerImpl.getGiftUrl(lang: LangData): String? {
    val langStr = lang.serialName
    return coinServiceApi.getGiftGuide(lang = langStr).url
}
