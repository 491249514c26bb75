/*
 * Bundles the coins found by a recognition with the optional obverse and reverse images.
 */
package app.speedtest.model

import app.coin.model.CoinFull

data class RecognitionContent(
    val obverseImage: String?,
    val reverseImage: String?,
    val items: List<CoinFull>,
) {
    /**
     * Folds the three fields with factor 31 and treats a missing image as 0. This keeps the hash
     * consistent with the generated equals, which compares the same fields.
     */
    override fun hashCode(): Int {
        var result = items.hashCode()
        result = 31 * result + (obverseImage?.hashCode() ?: 0)
        result = 31 * result + (reverseImage?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "RecognitionContent(items=$items, obverseImage=$obverseImage, reverseImage=$reverseImage)"
}
