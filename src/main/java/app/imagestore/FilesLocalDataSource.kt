/*
 * Declares the app's image file operations, each scoped by an ImageFileDir or a selector over
 * them: create, save, copy, find, clear and remove.
 */
package app.imagestore

import android.graphics.Bitmap
import coin.identifier.core.data.model.ImageFileDir
import java.io.File

/** The app's image files under its Pictures folders (ImageFileStore). */
interface FilesLocalDataSource {
    fun clearOtherFiles(fileDir: ImageFileDir, file: File?)

    /**
     * The result is a nullable File, so callers must handle null.
     */
    fun copyUriToFile(fileDir: ImageFileDir, url: String): File?

    fun createImageFile(fileDir: ImageFileDir, mimeType: String?): File?

    fun saveBitmap(fileDir: ImageFileDir, bitmap: Bitmap, mimeType: String, compressFormat: Bitmap.CompressFormat): File?

    fun findNewestFile(fileDirSelector: (ImageFileDir) -> Boolean): File?

    fun removeFileByUri(uri: String)

    fun copyImageToPublicImages(imageFile: File)
}
