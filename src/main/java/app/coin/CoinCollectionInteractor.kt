/*
 * Adds a recognized coin to a user's collection. It looks up the short coin info for the current
 * language, turns the obverse and reverse image ids into URLs through the image use case, and
 * passes everything to the collection repository. Only when the repository reports success is the
 * rate-us interactor told that a coin was added.
 */
package app.coin

import app.coin.model.CoinInCollectionUserData
import app.coin.model.CoinInCollectionWithUserData
import app.usecase.AddCoinToCollectionUseCase
import app.usecase.GetCoinSideImageUseCase
import navigation.RateUsInteractor
import repository.CoinInCollectionRepository
import repository.LangRepository
import repository.ShortCoinInfoRepository

class CoinCollectionInteractor(
    private val coinInCollectionRepository: CoinInCollectionRepository,
    private val coinInfoRepository: ShortCoinInfoRepository,
    private val langRepository: LangRepository,
    private val getCoinSideImageUseCase: GetCoinSideImageUseCase,
    private val rateUsInteractor: RateUsInteractor
) : AddCoinToCollectionUseCase {

    override suspend fun addCoinToCollection(
        userId: String,
        recognitionUid: String,
        localId: Long?,
        obverseImage: Long?,
        revereImage: Long?,
        userDefinedFields: CoinInCollectionUserData,
        attachments: List<String>
    ): Boolean {
        val lang = langRepository.getLangFlow().value
        // With no short info for this uid in the current language, error() throws
        // IllegalStateException before any image lookup or repository write.
        val coinInfo = coinInfoRepository.getShortCoinInfo(recognitionUid, lang)
            ?: error("Coin info not found for $recognitionUid and lang=$lang")
        val coinInfoId = coinInfo.id
        // Either side can come back null, for example when no image id was given, and is passed on
        // as null.
        val obverse = getCoinSideImageUseCase.getImageUrl(obverseImage)
        val reverse = getCoinSideImageUseCase.getImageUrl(revereImage)

        val addedCoin = coinInCollectionRepository.addCoinToCollection(
            userId,
            recognitionUid,
            coinInfoId,
            obverse,
            reverse,
            localId,
            userDefinedFields,
            attachments
        )
        // A false result from the repository skips the rate-us notification and is returned
        // unchanged.
        if (addedCoin) {
            rateUsInteractor.onCoinAddedToCollection()
        }
        return addedCoin
    }
}
