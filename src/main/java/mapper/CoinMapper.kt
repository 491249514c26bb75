/*
 * Converts a wiki response from the API into the app's CoinFull model, and maps the API's coin
 * group enum onto the app's CoinGroup. toCoin drives the conversion and calls toDrasaVo for each
 * group. Both are functions on a stateless object.
 */
package mapper

import app.coin.model.CoinFull
import app.coin.model.CoinVideo
import app.coin.model.Measurement
import coin.identifier.core.api.model.enums.CoinGroupData
import coin.identifier.core.api.model.response.CoinInfoWikiResponse
import coin.identifier.core.data.model.Lang
import coin.identifier.core.data.model.coin.CoinGroup

object CoinMapper {

    /**
     * Returns null when the response has no article, or when its id is null or blank, so callers
     * get either a coin with a usable serverObjectId or nothing. Name and images come from the
     * response root, and the other fields come from the article unchanged.
     */
    fun toCoin(wiki: CoinInfoWikiResponse, lang: Lang): CoinFull? {
        val article = wiki.article ?: return null
        val id = wiki.id?.takeIf { it.isNotBlank() } ?: return null
        // Groups that map to null are dropped, and a missing list becomes empty. For example,
        // [COMMEMORATIVE_COIN, UNKNOWN] gives [COMMEMORATIVE_COIN].
        val groups = article.groups?.mapNotNull(::toDrasaVo).orEmpty()
        val measurement = article.price?.let { Measurement(it.min, it.max) }
        // A video is built only when it has an id, so a video with a name but no id yields null.
        val video =
            article.video?.let { video -> video.id?.let { CoinVideo(it, video.name, video.descr) } }

        return CoinFull(
            0L,
            serverObjectId = id,
            lang = lang,
            name = wiki.name,
            groups = groups,
            obverseImage = wiki.obverseImage,
            reverseImage = wiki.reverseImage,
            price = measurement,
            krauseNumber = article.krNum,
            issuer = article.country,
            denomination = article.denom,
            years = article.year,
            period = article.period,
            subject = article.subject,
            coinType = article.coinType,
            composition = article.comp,
            shape = article.shape,
            weightGr = article.weightGr,
            diameterMm = article.diamMm,
            thicknessMm = article.thickMm,
            creator = article.creator,
            creationDate = article.creationDate,
            designerReverse = article.revCreator,
            dateReverse = article.revDate,
            letteringReverse = article.revLet,
            designerObverse = article.obvCreator,
            dateObverse = article.obvDate,
            letteringObverse = article.obvLet,
            edge = article.edge,
            uCoinLink = article.ucoinLnk,
            facts = article.facts,
            similarCoins = article.similar,
            video = video
        )
    }

    /**
     * The when has no else branch, so a new CoinGroupData constant won't compile until it is
     * mapped here. UNKNOWN maps to null, which toCoin filters out.
     */
    fun toDrasaVo(data: CoinGroupData) = when (data) {
        CoinGroupData.COMMEMORATIVE_COIN -> CoinGroup.COMMEMORATIVE_COIN
        CoinGroupData.PRECIOUS_COIN -> CoinGroup.PRECIOUS_COIN
        CoinGroupData.PECULIAR_COIN -> CoinGroup.PECULIAR_COIN
        CoinGroupData.DOLLAR_COIN -> CoinGroup.DOLLAR_COIN
        CoinGroupData.MODERN_COIN -> CoinGroup.MODERN_COIN
        CoinGroupData.TOKENS -> CoinGroup.TOKENS
        CoinGroupData.UNKNOWN -> null
    }

}
