/*
 * Compact coin summary: ids, language, optional name, groups as one string, side images, min and
 * max price, issuer and load timestamp.
 */
package entity

data class ShortCoinObjectInfoDb(
    val id: Long,

    val serverObjectId : String,

    val name : String?,
    val lang : String,
    val groups : String?,
    val obverseImage : String?,
    val reverseImage : String?,
    val minPrice : Double?,
    val maxPrice : Double?,
    val issuer: String?,
    val loadTimeStamp : Long,
)
