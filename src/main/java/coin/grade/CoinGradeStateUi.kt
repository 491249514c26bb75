/*
 * Screen state: level items, the chosen level's grades, the picked grade.
 */
package coin.grade

internal data class CoinGradeStateUi(
    val gradeItems: ArrayList<CoinGradeItemUi>,
    val grades: List<Int>,
    val currentGrade: Int?,
)
