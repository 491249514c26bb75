package app.util

object CheckedTextHelper {
    /** Throws IllegalArgumentException when [parallelism] is below 1. */
    @JvmStatic
    fun checkParallelism(parallelism: Int) {
        require(parallelism >= 1) { "Expected positive parallelism level, but got $parallelism" }
    }
}
