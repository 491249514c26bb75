package app.photos

/**
 * The photos stay the local files they are: the uploader (data.upload.CoinUserPhotoUploader) waits for
 * CoinCollectionsRemoteDataSource.uploadPhoto, which the tree does not have, and the stand-in server has no
 * photo upload.
 */
class KeepLocalCoinUserPhotos : UploadCoinUserPhotosUseCase {
    override suspend fun uploadPhotos(newPhotos: List<String>, oldPhotos: List<String>): Result<List<String>> =
        Result.success(newPhotos)
}
