/*
 * Builds the starting state of the grade picking screen from the grade string saved in the
 * navigation route, and exposes it as a read-only flow. The string is split into a level code and
 * an optional number. buildState then marks that level as selected and fills in its grades and the
 * current grade. An absent or empty string selects the first level with no number.
 */
package coin.grade

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.navigation.toRoute
import coin.identifier.features.collections.ui.collection.userdata.grade.CoinGradeLevelUi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import routes.CoinGradeSelectionRoute

internal class GradeSelectionViewModel(
    savedState: SavedStateHandle,
) : ViewModel() {
    /**
     * The order of these entries gives the index that buildState uses, and index 0 is the fallback
     * level.
     */
    private val gradeLevels = CoinGradeLevelUi.entries
    internal val mutableState: MutableStateFlow<CoinGradeStateUi>
    val state: StateFlow<CoinGradeStateUi>

    init {
        mutableState = MutableStateFlow(
            savedState.toRoute<CoinGradeSelectionRoute>()
                .grade
                ?.takeIf { it.isNotEmpty() }
                ?.let { grade ->
                    // A grade is written as "<level code>-<value>"
                    val (gradeLevel, selectedGrade) = if (grade == CoinGradeLevelUi.UNGRADEABLE.code) {
                        // The ungradeable code is matched against the whole string before any
                        // split, and it carries no number.
                        Pair(CoinGradeLevelUi.UNGRADEABLE, null)
                    } else {
                        // The text before the first dash, or the whole string if there is no dash,
                        // must equal a level code; otherwise an IllegalArgumentException is
                        // thrown.
                        val code = grade.substringBefore('-').let { code ->
                            requireNotNull(gradeLevels.firstOrNull { it.code == code }) { "Unknown grade $grade" }
                        }
                        // For "code-12" this gives 12. With no dash the whole string is tried, so
                        // a lone code gives null, and so does a tail that is not a number.
                        val value = grade.substringAfter('-', missingDelimiterValue = grade).toIntOrNull()
                        Pair(code, value)
                    }

                    buildState(
                        index = gradeLevels.indexOf(gradeLevel),
                        selectedGrade = selectedGrade,
                    )
                }
                ?: buildState(
                    index = 0,
                    selectedGrade = null,
                )
        )
        state = mutableState.asStateFlow()
    }

    /**
     * Only the item at index is marked selected. An index outside the entries leaves nothing
     * selected, and the requireNotNull below throws.
     */
    internal fun buildState(
        index: Int,
        selectedGrade: Int?,
    ) = gradeLevels.mapIndexedTo(ArrayList(gradeLevels.size)) { i, gradeLevel ->
        CoinGradeItemUi(
            gradeLevel = gradeLevel,
            selected = i == index,
        )
    }.let { gradeItems ->
        val selectedItem = requireNotNull(gradeItems.firstOrNull { it.selected })
        // With no number given, the current grade falls back to the selected level's last grade,
        // or to null if that level has none.
        CoinGradeStateUi(
            gradeItems = gradeItems,
            grades = selectedItem.gradeLevel.grades.toList(),
            currentGrade = selectedGrade ?: selectedItem.gradeLevel.grades.lastOrNull(),
        )
    }
}
