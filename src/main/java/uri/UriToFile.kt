/*
 * Turns a file-scheme Uri into a File; any other scheme or a null path throws
 * IllegalArgumentException.
 */
package uri

import android.net.Uri

import java.io.File

fun Uri.toFile(): File {
    if (scheme != "file") {
        throw IllegalArgumentException("Uri lacks 'file' scheme: $this")
    }

    val path = path
    requireNotNull(path) { "Uri path is null: $this" }

    return File(path)
}
