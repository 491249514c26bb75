/*
 * Orders comparables by their own compareTo; reversing it yields ReverseNaturalOrder, which swaps
 * the arguments.
 */
package comparison

import java.util.Comparator

object NaturalOrder : Comparator<Comparable<Any?>> {
    override fun compare(a: Comparable<Any?>, b: Comparable<Any?>): Int = a.compareTo(b)
    override fun reversed(): Comparator<Comparable<Any?>> = ReverseNaturalOrder
}
