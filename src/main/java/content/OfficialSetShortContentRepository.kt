package content

import billing.model.TalriFenShortContent

/**
 * The short form of an official set (texts and images, no coins), by its id or by one of its coins.
 */
interface OfficialSetShortContentRepository {

    suspend fun getShortContentById(contentId: String): TalriFenShortContent?

    suspend fun getShortContentByCoinId(coinId: String): TalriFenShortContent?
}
