/*
 * Uploads the local photo files named in a list of paths and returns the list with each uploaded
 * path replaced by the id the remote source returned. Paths with no existing file stay as given.
 * Uploads run concurrently, and one failure cancels the rest. runCatching turns that failure into
 * a failed Result, and then no local file is deleted. Once every upload succeeds, the uploaded
 * local files are deleted. oldPhotos is only logged.
 */
package data.upload

import app.remote2.CoinCollectionsRemoteDataSource
import app.photos.UploadCoinUserPhotosUseCase
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

private const val LOG_UPLOAD_USER_PHOTO_TAG = "UploadCoinUserPhotos"

class CoinUserPhotoUploader(
    private val remoteDataSource: CoinCollectionsRemoteDataSource
) : UploadCoinUserPhotosUseCase {

    /**
     * Pairs an uploaded local file with the id returned for it, so results can be matched back to
     * the input paths.
     */
    class PhotoFileEntry(
        val file: File,
        val newPhotoId: String
    )

    override suspend fun uploadPhotos(
        newPhotos: List<String>,
        oldPhotos: List<String>,
    ): Result<List<String>> {
        /**
         * Entries that don't name an existing file are never uploaded; they pass through to the
         * result unchanged.
         */
        val userPhotoFiles = newPhotos
            .map(::File)
            .filter(File::exists)

        timber.log.Timber.tag(LOG_UPLOAD_USER_PHOTO_TAG)
        timber.log.Timber.d("newPhotos=$newPhotos")
        timber.log.Timber.tag(LOG_UPLOAD_USER_PHOTO_TAG)
        timber.log.Timber.d("oldPhotos=$oldPhotos")
        timber.log.Timber.tag(LOG_UPLOAD_USER_PHOTO_TAG)
        timber.log.Timber.d("files=$userPhotoFiles")
        return runCatching {
            val uploaded = when {
                userPhotoFiles.isEmpty() -> emptyList()
                else -> uploadFiles(userPhotoFiles)
            }
            // Keeps the input order. Example: newPhotos ["/a.jpg", "x1"], where only /a.jpg exists
            // and uploads as "id7", gives ["id7", "x1"].
            val result = newPhotos.map { newPhoto ->
                uploaded.firstOrNull { it.file.path == newPhoto }?.newPhotoId ?: newPhoto
            }
            // Deletion runs only after every upload has succeeded, because a failure throws before
            // this point.
            uploaded.forEach { fileId ->
                timber.log.Timber.tag(LOG_UPLOAD_USER_PHOTO_TAG)
                timber.log.Timber.d("Delete file=${fileId.file}")
                fileId.file.delete()
            }
            timber.log.Timber.tag(LOG_UPLOAD_USER_PHOTO_TAG)
            timber.log.Timber.d("newPhotos result=$result")
            result
        }
    }

    private suspend fun uploadFiles(files: List<File>): List<PhotoFileEntry> {
        return coroutineScope {
            // Each upload runs on the IO dispatcher. awaitAll returns results in input order, and
            // coroutineScope rethrows the first failure after cancelling the other uploads.
            files.map { async(Dispatchers.IO) { uploadFile(it) } }
                .awaitAll()
        }
    }

    private suspend fun uploadFile(file: File): PhotoFileEntry {
        val uploadResult = remoteDataSource.uploadFile(file)
        if (uploadResult.isFailure) {
            timber.log.Timber.tag(LOG_UPLOAD_USER_PHOTO_TAG)
            timber.log.Timber.w("error on upload file=$file, Cancel upload others")
        }
        // A failed upload throws here, which cancels the other uploads in the scope
        return uploadResult.map { id -> PhotoFileEntry(file, id!!) }.getOrThrow()
    }
}
