/*
 * Maps one local collection record to an upload request, or to null when the record should not be
 * sent. A record is skipped when it is deleted or when its localId equals the passed marker. User
 * data is attached only when at least one field is set or the record has photos.
 */
package app.remote2

import app.coin.model.CoinInCollectionWithUserData
import request.CoinCollectionRecordRequest
import request.CoinCollectionUserDataRequest

fun CoinInCollectionWithUserData.toFileModel(
    lastSyncedDate: String?
): CoinCollectionRecordRequest? {
    // Every record not deleted is sent, except the one whose localId is the marker.
    val modified = isDeleted.not() && localId != lastSyncedDate

    val dateAdded = addedAt
    return if (modified) {
        CoinCollectionRecordRequest(
            id = localId,
            coinId = coinServerObjectId,
            trackingId = trackingId,
            addedAt = dateAdded,
            userObverseImage = userObverseImage,
            userReverseImage = userReverseImage,
            userData = userData?.let {
                // The currency code is kept only alongside a market value; for example, a null
                // marketValue with code "USD" sends a null code.
                val marketValue = if (it.marketValue != null) it.marketValueCurrencyCode else null
                CoinCollectionUserDataRequest(
                    name = it.name,
                    year = it.year,
                    marketValue = it.marketValue,
                    marketValueCurrencyCode = marketValue,
                    grade = it.grade,
                    acquireDate = it.acquireDate,
                    note = it.note,
                    photos = userPhotos
                ).takeIf {
                    // The check runs on the built request, so an all-empty user data block becomes
                    // null. For example, every field null and an empty photo list gives null
                    // userData, while the record itself is still sent.
                    it.name != null
                            || it.year != null
                            || it.marketValue != null
                            || it.marketValueCurrencyCode != null
                            || it.grade != null
                            || it.acquireDate != null
                            || it.note != null
                            || userPhotos?.isNotEmpty() == true
                }
            }
        )
    } else {
        null
    }
}
