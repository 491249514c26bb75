/*
 * Fetches explore content through RemoteApiManager and maps it into domain models, wrapping
 * network errors and mapping failures in Result. The feed call converts each response item with
 * the mapper that matches its runtime type and drops items that fail validation. The daily insight
 * call fetches one article by content id and language. The mapping for the second kind of feed
 * item is at the bottom of this file.
 */
package explore.data.mapping

import app.chatbot.RemoteApiManager
import app.data.model.DailyInsightContent
import app.data.model.TalriFenCoin
import app.data.model.TalriFenContent
import app.data.model.ExploreItem
import coin.identifier.core.api.model.ExploreContentPathData
import coin.identifier.core.api.model.response.ExploreContentItemResponse
import coin.identifier.core.api.model.response.TalriFenContentItemResponse
import coin.identifier.core.data.model.Lang
import coin.identifier.features.explore.data.model.OfficialSetCoinSide
import coin.identifier.features.explore.data.model.OfficialSetStatus
import mapper.toLang
import mapper.toLangData
import storage.toKotlinResult
import java.time.Instant

class ExploreRepository(
    private val remoteApiManager: RemoteApiManager
) : ExploreDataSource {

    /**
     * Only a failed network call yields a failed Result. A missing items list gives an empty
     * success, and hidden or invalid items are left out of the returned list without any error.
     */
    override suspend fun getTalriFenContent(currentLang: Lang): Result<List<ExploreItem>> {
        val talriFenContentItemResponseList = remoteApiManager.getTalriFen(
            lang = currentLang.toLangData()
        ).toKotlinResult().getOrElse {
            return Result.failure(it)
        }.items ?: return Result.success(emptyList())

        return Result.success(
            value = mutableListOf<ExploreItem>().apply {
                talriFenContentItemResponseList.forEach { talriFenContentItemResponse ->
                    // Items flagged as hidden are skipped
                    if (talriFenContentItemResponse.isAvailable() == false) return@forEach

                    // An item is dropped when its mapper returns null, and an item of any other
                    // response type adds nothing.
                    when (talriFenContentItemResponse) {
                        is ExploreContentItemResponse -> {
                            talriFenContentItemResponse.toContentItem()?.let { contentItem ->
                                add(contentItem)
                            }
                        }

                        is TalriFenContentItemResponse -> {
                            talriFenContentItemResponse.toTalriFenContent()?.let { talriFenContent ->
                                add(talriFenContent)
                            }
                        }
                    }
                }
            }
        )
    }

    /**
     * formatHintForInsight is sent as the ref of the content path in the request.
     */
    override suspend fun getDailyInsight(
        contentId: String,
        formatHintForInsight: String,
        currentLang: Lang
    ): Result<DailyInsightContent> {
        // mapCatching turns exceptions thrown while mapping, such as a null id or an OFFICIAL_SET
        // explore-more type, into a failed Result instead of letting them propagate.
        return remoteApiManager.getDailyInsight(
            exploreContentPathData = ExploreContentPathData(
                lang = currentLang.toLangData(),
                subType = ExploreContentPathData.SubType.DAILY_INSIGHT,
                contentId = contentId,
                ref = formatHintForInsight
            )
        ).toKotlinResult().mapCatching { response ->
            response.toDailyInsight()
        }
    }

}

/**
 * Returns null unless every required field is present and non-blank. Only details, which defaults
 * to empty, and the coin side are optional.
 */
private fun TalriFenContentItemResponse.toTalriFenContent(): TalriFenContent? {
    val talriFenData = data ?: return null
    val contentId = contentId?.takeIf(String::isNotEmpty) ?: return null
    val lang = lang?.toLang() ?: return null
    val date = talriFenData.date?.takeIf { it != Instant.EPOCH } ?: return null
    val title = talriFenData.title?.takeIf(String::isNotBlank) ?: return null
    val subtitle = talriFenData.subtitle?.takeIf(String::isNotBlank) ?: return null
    val imageId = talriFenData.imageId?.takeIf(String::isNotBlank) ?: return null
    val description = talriFenData.description?.takeIf(String::isNotBlank) ?: return null
    val details = talriFenData.details ?: ""
    // An UNKNOWN or missing side maps to null instead of rejecting the item.
    val coinSide = when (talriFenData.coinSide) {
        TalriFenContentItemResponse.TalriFenCoinSideData.OBVERSE -> OfficialSetCoinSide.OBVERSE
        TalriFenContentItemResponse.TalriFenCoinSideData.REVERSE -> OfficialSetCoinSide.REVERSE
        TalriFenContentItemResponse.TalriFenCoinSideData.UNKNOWN, null -> null
    }
    val issuer = talriFenData.issuer?.takeIf(String::isNotBlank) ?: return null
    // Coins without an image are dropped one by one, but if none remain the whole item is
    // rejected. For example, with two coins where one lacks imageId, one coin survives, and if
    // both lack it the function returns null.
    val coins = talriFenData.coins?.mapNotNull { coin ->
        TalriFenCoin(
            coin.imageId?.takeIf(String::isNotBlank) ?: return@mapNotNull null,
            coin.caption
        )
    }?.takeIf { it.isNotEmpty() } ?: return null

    // Arguments are positional, so their order must follow the TalriFenContent constructor. Each
    // new item starts as NOT_COLLECTING.
    return TalriFenContent(
        contentId,
        lang,
        date,
        title,
        subtitle,
        imageId,
        description,
        details,
        coinSide,
        issuer,
        coins,
        OfficialSetStatus.NOT_COLLECTING
    )
}
