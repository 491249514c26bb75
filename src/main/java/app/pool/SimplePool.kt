/*
 * Holds up to maxPoolSize spare instances in a fixed array used as a stack: release pushes onto
 * the top, and acquire pops the last released one or returns null when the pool is empty.
 */
package app.pool

internal open class SimplePool<T : Any>(maxPoolSize: Int) {
    init {
        if (maxPoolSize <= 0) {
            throw IllegalArgumentException("The max pool size must be > 0")
        }
    }

    /**
     * Slots below size hold instances; the rest are null.
     */
    private val pool: Array<Any?> = arrayOfNulls(maxPoolSize)
    private var size = 0

    open fun acquire(): T? {
        return if (size > 0) {
            val lastPooledIndex = size - 1
            val instance = pool[lastPooledIndex] as T
            pool[lastPooledIndex] = null
            size--
            instance
        } else null
    }

    open fun release(instance: T): Boolean {
        if (isInPool(instance)) {
            throw IllegalStateException("Already in the pool!")
        }
        if (size < pool.size) {
            pool[size] = instance
            size++
            return true
        }
        return false
    }

    private fun isInPool(instance: T): Boolean {
        for (i in 0 until size) {
            // The check is identity, not equals, so distinct but equal objects can both be pooled.
            if (pool[i] === instance) {
                return true
            }
        }
        return false
    }
}
