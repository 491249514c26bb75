/*
 * Keeps daily insight articles as one JSON file per content id, under a per-language folder in the
 * app cache directory. Writes go through getDetailedContent, which maps the domain model to its
 * JSON model, encodes it and overwrites the file. Reads go through getDailyInsightContent, which
 * decodes the file and maps it back. Both find the folder with cacheDirFor, so a read finds what a
 * write stored only for the same id and Lang. loadContentSettings removes every language folder,
 * and each read then returns null until content is written again.
 */
package app.explore.datasource

import android.content.Context
import coin.identifier.core.data.model.Lang
import coin.identifier.features.explore.data.datasource.local.detailed.model.DailyInsightContentJson
import coin.identifier.features.explore.data.datasource.local.detailed.model.ExploreContentTypeJson
import coin.identifier.features.explore.data.datasource.local.detailed.model.ExploreMoreContentJson
import coin.identifier.features.explore.data.model.ExploreContentType
import mapper.toLangData
import app.data.model.DailyInsightContent
import app.data.model.ExploreMoreContent
import java.io.File
import kotlinx.serialization.json.Json

/**
 * File cache for [DailyInsightContent], stored as JSON per [Lang] in the app's cache directory.
 */
internal class ExploreContentFileCache(
    private val context: Context,
    private val jsonMapper: Json
) :
    ExploreDetailedContentDataSource {

    /**
     * Iterate through all known [Lang]s and run the file operation on the cache folder of each.
     */
    override suspend fun loadContentSettings() {
        // Lang.entries holds every enum constant, so every language folder is removed, while the
        // parent ExploreContent/DailyInsight folder itself stays.
        Lang.entries.forEach {
            val cacheDir: File = cacheDirFor(it)
            cacheDir.deleteRecursively()
        }
    }

    /**
     * Attempt to retrieve a [DailyInsightContent] from file system
     */
    override suspend fun getDailyInsightContent(id: String, lang: Lang): DailyInsightContent? {
        // Creates the language folder if it is absent, but a read never creates the JSON file
        // itself.
        val cacheDir: File = cacheDirFor(lang).apply {
            if (!exists()) mkdir()
        }
        // file named after the content id
        val file = File(cacheDir, "%s.json".format(id))
        // A missing file yields null, but text that does not decode makes decodeFromString throw,
        // and that exception propagates out of this method.
        val json: DailyInsightContentJson? = if (file.exists()) {
            // deserialize
            jsonMapper.decodeFromString(DailyInsightContentJson.serializer(), file.readText())
        } else null
        // Null JSON lists become empty lists and a null title becomes an empty string, the reverse
        // of the write path. For example, a stored null exploreMore reads back as emptyList().
        return json?.run {
            DailyInsightContent(
                id = this.id,
                title = title.orEmpty(),
                cellImageId = cellImageId,
                fullArticleImageId = fullArticleImageId,
                introductoryText = introductoryText,
                mainText = mainText,
                additionalContent = additionalContent?.map {
                    DailyInsightContent.AdditionalContent(
                        title = it.title,
                        text = it.text,
                        imageId = it.imageId
                    )
                } ?: emptyList(),
                finalText = finalText,
                exploreMore = exploreMore?.map {
                    ExploreMoreContent(
                        contentId = it.contentId,
                        contentType = when (it.contentType) {
                            ExploreContentTypeJson.BLOG_VIDEO -> ExploreContentType.BLOG_VIDEO
                            ExploreContentTypeJson.DAILY_INSIGHT -> ExploreContentType.DAILY_INSIGHT
                        }
                    )
                } ?: emptyList()
            )
        }
    }

    /**
     * Locates the file for [content] to be saved to file , individual file by id attribute of it.
     */
    override suspend fun getDetailedContent(content: DailyInsightContent, lang: Lang) {
        // The JSON text is built before the file system is touched, so an encoding failure leaves
        // any existing file unchanged.
        val json: String =
            jsonMapper.encodeToString(
                DailyInsightContentJson.serializer(),
                DailyInsightContentJson(
                    id = content.id,
                    title =
                    content.title.ifBlank {
                        null
                    },
                    cellImageId = content.cellImageId,
                    fullArticleImageId = content.fullArticleImageId,
                    introductoryText = content.introductoryText,
                    mainText = content.mainText,
                    additionalContent = content.additionalContent
                        .map {
                            DailyInsightContentJson.AdditionalContentJson(
                                title = it.title,
                                text = it.text,
                                imageId = it.imageId
                            )
                        }.takeIf { it.isNotEmpty() },
                    finalText = content.finalText,
                    exploreMore = content.exploreMore.map {
                        ExploreMoreContentJson(
                            contentId = it.contentId,
                            contentType = when (it.contentType) {
                                ExploreContentType.BLOG_VIDEO -> ExploreContentTypeJson.BLOG_VIDEO
                                ExploreContentType.DAILY_INSIGHT -> ExploreContentTypeJson.DAILY_INSIGHT
                            }
                        )
                    }.takeIf { it.isNotEmpty() }
                )
            )
        // mkdirs also recreates the ExploreContent/DailyInsight parents after loadContentSettings
        // has removed the tree.
        val cacheDir = cacheDirFor(lang).apply {
            if (!exists()) mkdirs()
        }
        // Uses the same id-based name as the read path, so id "abc" maps to abc.json, and
        // writeText replaces any previous contents.
        val file: File = File(cacheDir, "%s.json".format(content.id))
            .apply {
                if (!exists()) createNewFile()
            }
        file.writeText(json)
    }

    /**
     * The path is cacheDir/ExploreContent/DailyInsight/<serialName of the language>, and reads and
     * writes only meet because both build it here.
     */
    fun cacheDirFor(lang: Lang): File = File(
        context.cacheDir,
        "ExploreContent/DailyInsight/${lang.toLangData().serialName}"
    )
}
