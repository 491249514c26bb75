/*
 * Feeds a fixed grade list to the wheel picker. Indexes past the end show empty text, and the hint
 * is the last grade.
 */
package coin.grade

import coin.identifier.features.collections.ui.view.WheelPicker

internal class GradeWheelAdapter(
    private val grades: List<Int>,
) : WheelPicker.Adapter() {
    fun getCount() = grades.size

    override fun getItemText(index: Int) = grades.getOrNull(index)?.toString().orEmpty()

    override fun getHintText() = grades.lastOrNull()?.toString().orEmpty()
}
