/*
 * Uploads any changed photos, saves the form data and the returned photo list to the given
 * collection, then navigates back. An upload failure is passed to showError.
 */
package app.coininfo

internal suspend fun CoinUserDataViewModel.editCoinUserData(collectionId: String) =
    uploadPhotosIfChanged()
        .onSuccess { photos ->
            val coinUserData = CoinInfoMapper.toCoinInfo(dataUi = savedCoinUserData.value)
            coinInCollectionRepository.saveCollection(
                userCollectionId = collectionId,
                settings = coinUserData,
                infos = photos,
            )
            navigateBack()
        }
        .onFailure { showError(it) }
