package app.usecase

import app.coin.model.CoinInCollectionUserData

/**
 * Adds a catalogue coin to one of the user's collections with the user's data and photos
 * (app.coin.CoinCollectionInteractor). Answers whether the coin was stored.
 */
interface AddCoinToCollectionUseCase {

    suspend fun addCoinToCollection(
        userId: String,
        recognitionUid: String,
        localId: Long?,
        obverseImage: Long?,
        revereImage: Long?,
        userDefinedFields: CoinInCollectionUserData,
        attachments: List<String>,
    ): Boolean

    /** The coin screen's call: [collectionId] is the collection's local id, [trackingId] the identification's. */
    suspend operator fun invoke(
        collectionId: String,
        coinServerObjectId: String,
        trackingId: Long?,
        obverseImageId: Long?,
        reverseImageId: Long?,
        coinUserData: CoinInCollectionUserData,
        newPhotoUserData: List<String>,
    ): Boolean = addCoinToCollection(
        collectionId, coinServerObjectId, trackingId, obverseImageId, reverseImageId, coinUserData, newPhotoUserData,
    )
}
