/*
 * Adds the coin described by the navigation arguments to a collection, using the photos returned
 * by the upload step. It records an analytics event, calls the add use case with the saved form
 * data, and on success navigates back with a result key.
 */
package app.coininfo

import app.navigation3.NavigationCommand
import coin.identifier.core.navigation.route.collections.CoinUserDataResultKey
import coin.identifier.core.navigation.route.collections.AddCoinSource
import coin.identifier.features.collections.ui.analytic.ICoinCollectionAnalyticEventTracker

/**
 * Photo upload runs first. mapCatching turns exceptions from tracking or the use case into a
 * failure, so every error reaches showError and back navigation happens only on success.
 */
internal suspend fun CoinUserDataViewModel.addCoinToCollection(
    collectionId: String,
    isNewCoin: Boolean,
) = uploadPhotosIfChanged()
    .mapCatching { newPhotos ->
        val type = when {
            // The "saved" collection is checked first, so a new coin added there still counts as
            // SAVED and not NEW.
            collectionId == "saved" -> ICoinCollectionAnalyticEventTracker.CoinAddedType.SAVED
            isNewCoin -> ICoinCollectionAnalyticEventTracker.CoinAddedType.NEW
            else -> ICoinCollectionAnalyticEventTracker.CoinAddedType.CUSTOM
        }
        // This when is used as a value and has no else branch, so every AddCoinSource value needs
        // its own mapping here.
        val from = when (arguments.source) {
            AddCoinSource.COIN_INFO -> ICoinCollectionAnalyticEventTracker.CoinAddedFrom.COIN_INFO
            AddCoinSource.OFFICIAL_SET -> ICoinCollectionAnalyticEventTracker.CoinAddedFrom.OFFICIAL_SET
        }
        // The event is tracked before the use case runs, so it is recorded even if adding the coin
        // then fails.
        trackerCoinCollectionAnalyticEvents.trackCoinAdded(type = type, from = from)

        addCoinToCollectionUseCase(
            collectionId = collectionId,
            coinServerObjectId = arguments.coinServerObjectId,
            trackingId = arguments.trackingId,
            obverseImageId = arguments.userObverseImageId,
            reverseImageId = arguments.userReverseImageId,
            coinUserData = CoinInfoMapper.toCoinInfo(savedCoinUserData.value),
            newPhotoUserData = newPhotos,
        )
    }
    .onSuccess {
        // The result key lets the previous screen know the coin was added.
        commandQueue.enqueue(NavigationCommand.BackWithOkResult(CoinUserDataResultKey))
    }
    .onFailure { showError(it) }
