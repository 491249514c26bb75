/*
 * Converts TalriFen database rows to domain models. toTalriFen builds the full TalriFenContent,
 * including its coins and a status derived from the optional collecting mark, while toEntity
 * builds the shorter TalriFenShortContent from a content row alone.
 */
package app.talrifen

import coin.identifier.core.database.model.OfficialSetCoinSideDb
import coin.identifier.features.explore.data.model.OfficialSetCoinSide
import coin.identifier.features.explore.data.model.OfficialSetStatus
import app.data.model.TalriFenCoin
import app.data.model.TalriFenContent
import app.database.entity.TalriFenContentDb
import app.database.entity.TalriFenContentWithCoinsDb
import identifier.mapping.toLang
import billing.model.TalriFenShortContent
import java.time.Instant

fun TalriFenContentWithCoinsDb.toTalriFen(): TalriFenContent {
    val side = when (content.side) {
        OfficialSetCoinSideDb.OBVERSE -> OfficialSetCoinSide.OBVERSE
        OfficialSetCoinSideDb.REVERSE -> OfficialSetCoinSide.REVERSE
        null -> null
    }
    // A stored date of zero or below becomes Instant.EPOCH, and a positive value such as 1000
    // becomes one second after the epoch.
    return TalriFenContent(
        contentId = content.contentId,
        lang = content.lang.toLang(),
        date = if (content.date > 0L) Instant.ofEpochMilli(content.date) else Instant.EPOCH,
        bannerBg = content.bannerBg,
        bannerImage = content.bannerImage,
        previewImageBg = content.previewImageBg,
        previewImage = content.previewImage,
        description = content.description,
        side = side,
        title = content.title,
        coins = coins.map { TalriFenCoin(serverObjectId = it.serverObjectId, name = it.name) },
        status = when {
            // No mark means NOT_COLLECTING, and a mark picks COMPLETED or COLLECTING by its
            // completed flag.
            mark != null -> if (mark.completed) {
                OfficialSetStatus.COMPLETED
            } else {
                OfficialSetStatus.COLLECTING
            }
            else -> OfficialSetStatus.NOT_COLLECTING
        }
    )
}

/**
 * Date, side, coins and status are not carried into the short form.
 */
fun TalriFenContentDb.toEntity(): TalriFenShortContent {
    return TalriFenShortContent(
        contentId = contentId,
        title = title,
        lang = lang.toLang(),
        bannerBg = bannerBg,
        bannerImage = bannerImage,
        previewImageBg = previewImageBg,
        previewImage = previewImage,
        description = description,
    )
}
