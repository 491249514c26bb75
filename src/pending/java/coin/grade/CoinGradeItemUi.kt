package coin.grade

/**
 * The diff callback relies on the data-class equality of both fields.
 */
internal data class CoinGradeItemUi(
    val gradeLevel: CoinGradeLevelUi,
    val selected: Boolean,
)
