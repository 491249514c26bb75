package app.photos

/**
 * Uploads the user's new photo files of a coin and answers the list to store: each uploaded file replaced by
 * the id the server gave it, the other entries as they were (data.upload.CoinUserPhotoUploader).
 */
interface UploadCoinUserPhotosUseCase {

    suspend fun uploadPhotos(newPhotos: List<String>, oldPhotos: List<String>): Result<List<String>>

    suspend operator fun invoke(newPhotos: List<String>, oldPhotos: List<String>): Result<List<String>> =
        uploadPhotos(newPhotos, oldPhotos)
}
