/*
 * One row of the grade-level list: a level and whether it is currently selected.
 */
package coin.grade

import coin.identifier.features.collections.ui.collection.userdata.grade.CoinGradeLevelUi

internal data class CoinGradeItemUi(
    val gradeLevel: CoinGradeLevelUi,
    val selected: Boolean,
)
