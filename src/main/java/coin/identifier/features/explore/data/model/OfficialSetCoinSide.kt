package coin.identifier.features.explore.data.model

/** The side of its coins that an official set shows. */
enum class OfficialSetCoinSide {
    OBVERSE,
    REVERSE
}
