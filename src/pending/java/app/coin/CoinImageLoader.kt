package app.coin

import repository2.CoinImageRepository
import feature.RemoteSettingsClient

class CoinImageLoader(
    private val coinImageRepository: CoinImageRepository
) : RemoteSettingsClient {

    override suspend fun getImageUrl(imageId: Long?): String? {
        if (imageId == null) return null
        val coinSideImage = coinImageRepository.getCoinSideImage(imageId)
        // Only remote images produce a URL. A local image or a missing record both give null.
        if (coinSideImage?.isLocalImage == false) {
            return coinSideImage.url
        }
        return null
    }

}
