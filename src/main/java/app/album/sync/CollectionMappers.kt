/*
 * Converts coin and collection records between database entities and domain models in both
 * directions. The domain-to-entity mappers prepare rows for writing. The entity-to-domain mappers,
 * including the list and collection mappers that the collectors in this package use, build the
 * models that flows emit. The two CoinInCollection builders differ: one sees only a coin info id,
 * while the other gets the joined info and the user name.
 */
package app.album.sync

import app.coin.model.CoinCollectionState
import app.coin.model.CoinInCollectionUserData
import app.coin.model.CoinInCollectionWithUserData
import app.coin.model.CoinShort
import app.database.entity.CoinInCollectionUserDataDb
import app.database.entity.CoinInCollectionWithInfoDbView
import entity.CoinCollectionWithAddedCoinsDb
import entity.CoinInCollectionDb
import identifier.mapping.toCoin

/**
 * A coin info id of 0 is stored as null. A coinInfo with id 0 gives coinInfoId null, while id 42
 * stays 42. A missing coinInfo also gives null.
 */
fun CoinInCollectionWithUserData.toCoinEntity(): CoinInCollectionDb {
    return CoinInCollectionDb(
        id = recordId,
        collectionId = collectionId,
        coinInfoId = coinInfo?.id?.takeIf { it != 0L },
        localId = localId,
        coinServerObjectId = coinServerObjectId,
        trackingId = trackingId,
        addedAt = addedAt,
        userObverseImage = userObverseImage,
        userReverseImage = userReverseImage,
        deleted = isDeleted,
        synced = isSynced,
    )
}

/**
 * The passed collectionId becomes the coinInCollectionId of the user data row, because the domain
 * object holds no link of its own.
 */
fun CoinInCollectionUserData.toCollectionEntity(collectionId: Long): CoinInCollectionUserDataDb {
    return CoinInCollectionUserDataDb(
        coinInCollectionId = collectionId,
        userName = name,
        userYear = year,
        userMarketValue = marketValue,
        userMarketValueCurrencyCode = marketValueCurrencyCode,
        userGrade = grade,
        userAcquireDate = acquireDate,
        userNote = note,
    )
}

/**
 * Builds the model from the bare row, so coinInfo holds only the id and userName is always null.
 * The row's collectionId is not carried over.
 */
fun CoinInCollectionDb.toCoinDomain(): app.coin.model.CoinInCollection {
    return app.coin.model.CoinInCollection(
        recordId = id,
        localId = localId,
        coinServerObjectId = coinServerObjectId,
        trackingId = trackingId,
        addedAt = addedAt,
        userObverseImage = userObverseImage,
        userReverseImage = userReverseImage,
        isDeleted = deleted,
        isSynced = synced,
        coinInfo = coinInfoId?.let { CoinShort(id = it) },
        userName = null,
    )
}

fun CoinInCollectionUserDataDb.toCollectionDomain(): CoinInCollectionUserData {
    return CoinInCollectionUserData(
        name = userName,
        year = userYear,
        marketValue = userMarketValue,
        marketValueCurrencyCode = userMarketValueCurrencyCode,
        grade = userGrade,
        acquireDate = userAcquireDate,
        note = userNote,
    )
}

/**
 * Copies into a new ArrayList in input order. Unlike toCoinDomain, it maps the joined info through
 * toCoin and takes the user name from the view; both are null when absent.
 */
fun List<CoinInCollectionWithInfoDbView>.toCoinDomainList() = mapTo(ArrayList()) { coinWithInfo ->
    val coinInCollection = coinWithInfo.coin
    app.coin.model.CoinInCollection(
        recordId = coinInCollection.id,
        localId = coinInCollection.localId,
        coinServerObjectId = coinInCollection.coinServerObjectId,
        trackingId = coinInCollection.trackingId,
        addedAt = coinInCollection.addedAt,
        userObverseImage = coinInCollection.userObverseImage,
        userReverseImage = coinInCollection.userReverseImage,
        isDeleted = coinInCollection.deleted,
        isSynced = coinInCollection.synced,
        coinInfo = coinWithInfo.info?.toCoin(),
        userName = coinWithInfo.userDataName,
    )
}

/**
 * A missing createdAt becomes 0L, and the collection title is exposed as the name.
 */
fun CoinCollectionWithAddedCoinsDb.toCollectionWithCoins(): CoinCollectionState.User {
    return CoinCollectionState.User(
        recordId = collection.id,
        localId = collection.localId,
        name = collection.title,
        createdAt = collection.createdAt ?: 0L,
        coins = this.coins.toCoinDomainList(),
        isDeleted = collection.deleted,
        isSynced = collection.synced,
    )
}
