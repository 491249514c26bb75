/*
 * Resolves a coin side image id to a URL, returning it only for images stored in the repository as
 * non-local; null ids, missing records and local images all give null.
 */
package app.coin

import repository2.CoinImageRepository
import app.usecase.GetCoinSideImageUseCase

class CoinImageLoader(
    private val coinImageRepository: CoinImageRepository
) : GetCoinSideImageUseCase {

    override suspend fun getImageUrl(imageId: Long?): String? {
        if (imageId == null) return null
        val coinSideImage = coinImageRepository.getCoinSideImageById(imageId)
        // The "== false" check handles both a null record and a local image, since either makes
        // the condition false.
        if (coinSideImage?.isLocalImage == false) {
            return coinSideImage.url
        }
        return null
    }

}
