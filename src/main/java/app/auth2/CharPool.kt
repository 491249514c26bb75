package app.auth2

/**
 * The characters request ids are drawn from: digits and Latin letters of both cases.
 */
object CharPool {
    @JvmField
    val characters: ArrayList<Char> = ArrayList(('a'..'z') + ('A'..'Z') + ('0'..'9'))
}
