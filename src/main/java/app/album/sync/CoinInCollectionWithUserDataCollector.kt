/*
 * Maps one optional coin row, joined with its user data and photos, into a
 * CoinInCollectionWithUserData and emits it downstream.
 */
package app.album.sync

import app.coin.model.CoinInCollectionWithUserData
import app.coin.model.CoinShort
import app.database.entity.CoinInCollectionWithUserDataDb
import kotlinx.coroutines.flow.FlowCollector

class CoinInCollectionWithUserDataCollector<T>(
    private val downstream: FlowCollector<T>,
) : FlowCollector<CoinInCollectionWithUserDataDb?> {

    override suspend fun emit(value: CoinInCollectionWithUserDataDb?) {
        // A null row is forwarded as null instead of being mapped, so downstream sees the absence
        // directly.
        downstream.emit(value?.let {
            // coinInfo carries only the id, not the full info. Missing user data or photo lists
            // stay null rather than becoming empty.
            CoinInCollectionWithUserData(
                recordId = value.coin.id,
                collectionId = value.coin.collectionId,
                localId = value.coin.localId,
                coinServerObjectId = value.coin.coinServerObjectId,
                trackingId = value.coin.trackingId,
                addedAt = value.coin.addedAt,
                userObverseImage = value.coin.userObverseImage,
                userReverseImage = value.coin.userReverseImage,
                isDeleted = value.coin.deleted,
                isSynced = value.coin.synced,
                coinInfo = value.coin.coinInfoId?.let { CoinShort(id = it) },
                userData = value.userData?.toCollectionDomain(),
                userPhotos = value.userPhotos?.map { it.photo }
            )
        } as T)
    }
}
