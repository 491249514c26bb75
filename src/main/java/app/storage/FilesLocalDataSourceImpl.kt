/*
 * Returns the file that findNewestFile picks under a usedForGalleryPreview filter as the provided
 * file, or null.
 */
package app.storage

import app.imagestore.FilesLocalDataSource
import java.io.File

class FilesLocalDataSourceImpl(
    private val filesLocalDataSource: FilesLocalDataSource,
) : FileProvider {
    override fun getFile(): File? {
        return filesLocalDataSource.findNewestFile { it.usedForGalleryPreview }
    }
}
