/*
 * Guards a file with an OS-level lock taken on a sibling ".lck" file, keeping the opened channel
 * until unlock releases it.
 */
package app.filelock

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.channels.FileChannel

class LockFile(filename: String) {
    val path = "$filename.lck"

    private var channel: FileChannel? = null

    @Throws(IOException::class)
    fun lock() {
        val path = this.path
        // A channel that is already held makes repeated calls do nothing.
        if (channel == null) {
            try {
                val file = File(path)
                file.parentFile?.mkdirs()

                val channel = FileOutputStream(file).channel
                this.channel = channel
                channel?.lock()
            } catch (t: Throwable) {
                // Here channel is the property, so the stored channel is closed and cleared before
                // rethrowing.
                channel?.close()
                channel = null
                throw IllegalStateException("Unable to lock file: '$path'.", t)
            }
        }
    }

    /** Closes the channel, which releases the file lock; a later lock() takes it again. */
    fun unlock() {
        channel?.close()
        channel = null
    }
}
