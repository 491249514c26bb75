/*
 * Orders comparables descending by calling b.compareTo(a); reversing it returns NaturalOrder, so
 * the two objects pair up.
 */
package comparison

import java.util.Comparator

object ReverseNaturalOrder : Comparator<Comparable<Any?>> {
    override fun compare(a: Comparable<Any?>, b: Comparable<Any?>): Int = b.compareTo(a)
    override fun reversed(): Comparator<Comparable<Any?>> = NaturalOrder
}
