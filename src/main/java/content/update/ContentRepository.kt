package content.update

import coin.identifier.core.data.model.Lang

/**
 * The explore feed and the official sets kept on the device, refreshed from the server.
 */
interface ContentRepository {

    /**
     * Refreshes the stored content in [lang] when [forceRefresh], when the stored content has
     * expired or is in another language; a failed fetch leaves it as it was.
     */
    suspend fun fetchContent(forceRefresh: Boolean, lang: Lang): Result<*>
}
