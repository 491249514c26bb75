/*
 * Reads the bundled explore content JSON for a language from the app assets, decodes it and maps
 * each entry to a content item. Any failure is logged and yields an empty list.
 */
package app.explore

import android.content.Context
import app.data.model.ExploreContent
import timber.log.Timber
import coin.identifier.core.data.model.Lang
import explore.data.mapping.toContentItem
import explore.data.model.ExploreContentResponse
import kotlinx.serialization.json.Json
import mapper.LangMapper

class ExploreContentLoader(
    private val context: Context,
    private val jsonMapper: Json
) : ExploreContentSource {
    override fun loadExploreContent(lang: Lang): List<ExploreContent> =
        runCatching {
            // The language's serial name picks the asset folder, so a language without its own
            // file ends in the empty list.
            val fileName = "explore/content/%s/explore_content.json"
                            .format(LangMapper.toLangData(lang).serialName)

            val json = context.assets.open(fileName)
                .bufferedReader()
                .use { it.readText() }

            val response = jsonMapper.decodeFromString<ExploreContentResponse>(json)
            // Entries whose mapping returns null are dropped instead of failing the whole load.
            response.items.mapNotNull { it.toContentItem() }
        }.onFailure(Timber::e).getOrElse { emptyList() }
}
