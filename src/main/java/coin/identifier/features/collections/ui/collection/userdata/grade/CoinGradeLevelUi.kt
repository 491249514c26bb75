package coin.identifier.features.collections.ui.collection.userdata.grade

import androidx.annotation.StringRes
import coin.identifier.R

/**
 * The grade levels of the grade sheet, in its order: [code] is stored (with "-<grade>" for a level with
 * [grades], e.g. "MS-65"), [nameRes] is shown; UNGRADEABLE is stored as its code alone.
 */
enum class CoinGradeLevelUi(val code: String, val grades: List<Int>, @StringRes val nameRes: Int) {
    MS("MS", (60..70).toList(), R.string.grade_level_ms),
    AU("AU", listOf(50, 53, 55, 58), R.string.grade_level_au),
    XF("XF", listOf(40, 45), R.string.grade_level_xf),
    VF("VF", listOf(20, 25, 30, 35), R.string.grade_level_vf),
    F("F", listOf(12, 15), R.string.grade_level_f),
    VG("VG", listOf(8, 10), R.string.grade_level_vg),
    G("G", listOf(4, 6), R.string.grade_level_g),
    AG("AG", listOf(3), R.string.grade_level_ag),
    FR("FR", listOf(2), R.string.grade_level_fr),
    PO("PO", listOf(1), R.string.grade_level_po),
    UNGRADEABLE("NG", emptyList(), R.string.grade_none),
}
