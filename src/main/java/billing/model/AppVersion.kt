/*
 * Holds a four-part version number that can be parsed from a dotted string and printed back the
 * same way.
 */
package billing.model

data class AppVersion(
    val major: Int = 0,
    val minor: Int = 0,
    val patch: Int = 0,
    val buildCode: Int = 0,
) {
    constructor(ver: List<Int>) : this(ver[0], ver[1], ver[2], ver[3])
    /**
     * The string needs at least four dot-separated parts; a non-numeric part becomes 0, so
     * "1.x.3.4" gives 1.0.3.4.
     */
    constructor(ver: String) : this(ver.split('.').map { it.toIntOrNull() ?: 0 })

    fun asString() : String = "$major.$minor.$patch.$buildCode"
}
