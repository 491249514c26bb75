package app.explore.data

import app.data.model.DailyInsightContent
import app.data.model.ExploreContent
import coin.identifier.core.data.model.Lang
import coin.identifier.features.explore.data.model.ExploreContentType
import kotlin.enums.EnumEntries
import kotlinx.coroutines.flow.Flow

/**
 * The explore content the app shows: the feed kept on the device and the daily insights behind it.
 */
interface ExploreContentRepository {

    /** The stored feed item [id], or null. */
    suspend fun fetchContent(id: String): ExploreContent?

    /** The daily insight [id] in [lang]: from the file cache, else from the server (then cached). */
    suspend fun fetchContentForLang(id: String, lang: Lang): Result<DailyInsightContent>

    suspend fun deleteContent(id: String)

    /** The newest item of each of [contentTypes]. */
    fun observeContentTypes(contentTypes: EnumEntries<ExploreContentType>): Flow<List<ExploreContent>>

    fun observeContentByType(page: Int, contentType: ExploreContentType): Flow<List<ExploreContent>>

    fun observeContents(): Flow<List<ExploreContent>>
}
