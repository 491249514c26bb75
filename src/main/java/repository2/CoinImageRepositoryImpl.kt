/*
 * Keeps stored coin side image records and their files in step. Each operation runs on the IO
 * dispatcher and looks up records through the image data source. It removes the file at a record's
 * url before deleting or re-pointing that record. Unknown ids are skipped without error.
 */
package repository2

import coin.identifier.features.identification.data.model.CoinSide
import coin.identifier.features.identification.data.model.ImageSource
import datasource.CoinImageLocalDataSource
import app.speedtest.model.CoinSideImage
import app.imagestore.FilesLocalDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CoinImageRepositoryImpl(
    private val coinImageLocalDataSource: CoinImageLocalDataSource,
    private val filesLocalDataSource: FilesLocalDataSource
) : CoinImageRepository {

    /**
     * When no record has this id, nothing happens. Otherwise the file is removed before the
     * record, while its url is still at hand.
     */
    override suspend fun deleteCoinSideImageById(id: Long) {
        withContext(Dispatchers.IO) {
            val image = coinImageLocalDataSource.getImageById(id)

            if (image != null) {
                filesLocalDataSource.removeFileByUri(image.url)

                coinImageLocalDataSource.deleteImageById(id)
            }
        }
    }

    override suspend fun saveLocalCoinSideImage(
        imagePath: String,
        fileName: String,
        coinSide: CoinSide,
        imageSource: ImageSource
    ) = withContext(Dispatchers.IO) {
        // The id is passed as 0L, and imagePath is stored as the url that the delete methods later
        // remove.
        val image = CoinSideImage(id = 0L, url = imagePath, name = fileName, side = coinSide, source = imageSource, isLocalImage = true)

        coinImageLocalDataSource.saveImage(image)
    }

    override suspend fun clearCoinSideImages() {
        withContext(Dispatchers.IO) {
            val images = coinImageLocalDataSource.getAllImages()

            // Files and records go one pair at a time, and an empty list changes nothing.
            images.forEach {
                filesLocalDataSource.removeFileByUri(it.url)

                coinImageLocalDataSource.deleteImageById(it.id)
            }
        }
    }

    override suspend fun updateCoinSideImageWithRemoteUrl(
        id: Long,
        imageUrl: String
    ) {
        withContext(Dispatchers.IO) {
            val image = coinImageLocalDataSource.getImageById(id)

            if (image != null) {
                // The local file is no longer needed once the image points to the remote URL
                filesLocalDataSource.removeFileByUri(image.url)

                // copy keeps the id and other fields, so saveImage receives the same id with only
                // the url changed.
                val updatedImage = image.copy(url = imageUrl)

                coinImageLocalDataSource.saveImage(updatedImage)
            }
        }
    }

    /**
     * Returns null when no record has this id.
     */
    override suspend fun getCoinSideImageById(id: Long): CoinSideImage? =
        withContext(Dispatchers.IO) {
            coinImageLocalDataSource.getImageById(id)
        }
}
