/*
 * Converts between the domain CoinFull and the database row CoinObjectInfoDb field by field. The
 * row flattens the nested price and video into separate nullable columns and adds a load timestamp
 * supplied by the caller. Groups and language are translated to their database counterparts going
 * in and back again coming out.
 */
package app.coin.local

import app.coin.model.CoinFull
import app.coin.model.Measurement
import app.coin.model.CoinVideo
import entity.CoinGroupsDb
import app.database.entity.CoinObjectInfoDb
import coin.identifier.core.data.model.coin.CoinGroup
import coin.identifier.core.database.model.CoinGroupDb
import identifier.mapping.toCoinGroups
import identifier.mapping.toLang
import identifier.mapping.toLangDb

/**
 * The stored timestamp comes from the argument, not from the model, so each save stamps the row
 * with whatever time the caller passes. A null price or video puts null into every one of its
 * columns.
 */
internal fun CoinFull.toDbModel(timeStamp: Long): CoinObjectInfoDb =
    CoinObjectInfoDb(
        id = id,
        serverObjectId = serverObjectId,
        lang = lang.toLangDb(),
        name = name,
        groups = CoinGroupsDb(
            groups.map { drasaVo ->
                when (drasaVo) {
                    // The when is used as a value with no else branch, so it must cover every
                    // CoinGroup constant. Adding a group stops compilation until a matching
                    // CoinGroupDb branch is added here.
                    CoinGroup.COMMEMORATIVE_COIN -> CoinGroupDb.COMMEMORATIVE_COIN
                    CoinGroup.PRECIOUS_COIN -> CoinGroupDb.PRECIOUS_COIN
                    CoinGroup.PECULIAR_COIN -> CoinGroupDb.PECULIAR_COIN
                    CoinGroup.DOLLAR_COIN -> CoinGroupDb.DOLLAR_COIN
                    CoinGroup.MODERN_COIN -> CoinGroupDb.MODERN_COIN
                    CoinGroup.TOKENS -> CoinGroupDb.TOKENS
                }
            },
        ),
        obverseImage = obverseImage,
        reverseImage = reverseImage,
        minPrice = price?.min,
        maxPrice = price?.max,
        issuer = issuer,
        loadTimeStamp = timeStamp,
        krauseNumber = krauseNumber,
        denomination = denomination,
        years = years,
        period = period,
        subject = subject,
        coinType = coinType,
        composition = composition,
        edge = edge,
        shape = shape,
        creator = creator,
        creationDate = creationDate,
        designerReverse = designerReverse,
        dateReverse = dateReverse,
        letteringReverse = letteringReverse,
        designerObverse = designerObverse,
        dateObverse = dateObverse,
        letteringObverse = letteringObverse,
        weightGr = weightGr,
        diameterMm = diameterMm,
        thicknessMm = thicknessMm,
        uCoinLink = uCoinLink,
        facts = facts,
        similarCoins = similarCoins,
        videoId = video?.id,
        videoName = video?.name,
        videoDescription = video?.description,
    )

/**
 * Groups and language come back through toCoinGroups and toLang. Price is always rebuilt as a
 * Measurement, so a CoinFull saved with a null price reads back with a Measurement whose min and
 * max are both null.
 */
internal fun CoinObjectInfoDb.toDomainModel(): CoinFull =
    CoinFull(
        id = id,
        serverObjectId = serverObjectId,
        lang = lang.toLang(),
        name = name,
        groups = groups.toCoinGroups(),
        obverseImage = obverseImage,
        reverseImage = reverseImage,
        price = Measurement(
            min = minPrice,
            max = maxPrice,
        ),
        krauseNumber = krauseNumber,
        issuer = issuer,
        denomination = denomination,
        years = years,
        period = period,
        subject = subject,
        coinType = coinType,
        composition = composition,
        edge = edge,
        shape = shape,
        creator = creator,
        creationDate = creationDate,
        designerReverse = designerReverse,
        dateReverse = dateReverse,
        letteringReverse = letteringReverse,
        designerObverse = designerObverse,
        dateObverse = dateObverse,
        letteringObverse = letteringObverse,
        weightGr = weightGr,
        diameterMm = diameterMm,
        thicknessMm = thicknessMm,
        uCoinLink = uCoinLink,
        facts = facts,
        similarCoins = similarCoins,
        video = videoId?.let {
            // A video exists only when videoId is non-null; a stored name or description without
            // an id is not returned.
            CoinVideo(
                id = it,
                name = videoName,
                description = videoDescription,
            )
        },
    )
