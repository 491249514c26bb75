/*
 * Wraps a ts string whose equality, hash and text form depend on ts alone.
 */
package model.collection

class CoinCollectionTs(
    val ts: String,
) {
    override fun toString(): String = "CoinCollectionTs(ts=$ts)"

    override fun equals(other: Any?): Boolean = other is CoinCollectionTs && ts == other.ts

    override fun hashCode(): Int = ts.hashCode()
}
