package app.storage

import app.db.bindings.DispatchFunction
import app.imagestore.FilesLocalDataSource
import java.io.File

class FilesLocalDataSourceImpl(
    private val filesLocalDataSource: FilesLocalDataSource,
) : FileProvider {
    /**
     * Builds a new DispatchFunction on every call; nothing is cached here.
     */
    override fun getFile(): File {
        val dispatchFunction = DispatchFunction(8)
        return filesLocalDataSource.getFile(dispatchFunction)
    }
}
