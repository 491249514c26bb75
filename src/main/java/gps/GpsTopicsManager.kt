/*
 * Holds process-wide state: a class-name tag, a cached thread pool created on first use, and a
 * shared atomic started flag.
 */
package gps

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

object GpsTopicsManager {

    private val TAG: String = GpsTopicsManager::class.java.toString()

    private val executor: ExecutorService by lazy { Executors.newCachedThreadPool() }

    val started = AtomicBoolean(false)
}
