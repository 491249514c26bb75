package app.data.model

/**
 * Represents a single coin in an official set.
 */
data class TalriFenCoin(
    val serverObjectId: String,
    val name: String?
)
