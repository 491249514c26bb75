package coin.identifier.features.explore.data.model

/** How far the user is with collecting an official set (its collecting mark). */
enum class OfficialSetStatus {
    NOT_COLLECTING,
    COLLECTING,
    COMPLETED;

    fun isCollectingOrCompleted() = this != NOT_COLLECTING

    fun isNotCollecting() = this == NOT_COLLECTING

    val isCollecting get() = this == COLLECTING
}
