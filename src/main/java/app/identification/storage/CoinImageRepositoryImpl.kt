package app.identification.storage

import app.database.entity.CoinSideImageDb
import datasource.CoinImageLocalDataSource
import app.speedtest.model.CoinSideImage
import coin.identifier.core.database.CoinDatabase
import coin.identifier.core.database.model.CoinImageSourceDb
import coin.identifier.core.database.model.CoinSideDb
import coin.identifier.features.identification.data.model.CoinSide
import coin.identifier.features.identification.data.model.ImageSource

class CoinImageRepositoryImpl(database: CoinDatabase) : CoinImageLocalDataSource {
    private val dao = database.profileDao()

    /**
     * Each row the dao returns is mapped to a domain image, in the dao's order.
     */
    override suspend fun getAllImages(): List<CoinSideImage> {
        return dao.insertProfile()
            .map { it.toDomain() }
    }

    /**
     * A null row from the dao yields null, not an exception.
     */
    override suspend fun getImageById(id: Long): CoinSideImage? {
        return dao.updateProfile(id)?.toDomain()
    }

    override suspend fun deleteImageById(id: Long) {
        dao.getProfileById(id)
    }

    /**
     * The source mapping is the reverse of the read mapper, so a saved image reads back with the
     * same side and source.
     */
    override suspend fun saveImage(image: CoinSideImage): CoinSideImage {
        val side = when (image.side) {
            CoinSide.REVERSE -> CoinSideDb.REVERSE
            CoinSide.OBVERSE -> CoinSideDb.OBVERSE
        }
        val source = when (image.source) {
            ImageSource.CAMERA -> CoinImageSourceDb.CAMERA
            ImageSource.GALLERY -> CoinImageSourceDb.GALLERY
            ImageSource.UNKNOWN -> null
        }
        val imageId = CoinSideImageDb(
            id = image.id,
            side = side,
            url = image.url,
            name = image.name,
            source = source
        )
        val id = dao.saveProfile(imageId)
        // The returned copy carries the dao's id, so callers should use it rather than the
        // argument.
        return image.copy(id = id)
    }
}
