package app.filelock

import java.util.concurrent.locks.ReentrantLock

/**
 * One lock-file instance per holder; the ReentrantLock, by contrast, is shared per file name.
 */
class FileLockHolder(filename: String, withFileLock: Boolean) {
    // One in-process lock per file name, shared by every holder of that file
    val lock: ReentrantLock = synchronized(Companion) {
        locks.getOrPut(filename) { ReentrantLock() }
    }

    val fileLock = if (withFileLock) LockFile(filename) else null

    companion object {
        private val locks = LinkedHashMap<String, ReentrantLock>()
    }
}
