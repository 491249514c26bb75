/*
 * Compares nullable values: the same reference, or both null, gives 0, and null sorts before
 * non-null.
 */
package comparison

object NullableComparables {
    fun <T : Comparable<*>> compareNullable(a: T?, b: T?): Int {
        return when {
            a === b -> 0
            a == null -> -1
            b == null -> 1
            else -> (a as Comparable<T>).compareTo(b)
        }
    }
}
