package coin.grade

import coin.identifier.features.collections.ui.view.WheelPicker

internal class GradeWheelAdapter(
    private val grades: List<Int>,
) : WheelPicker.Adapter() {
    override fun getCount() = grades.size

    /**
     * An out-of-range index gives empty text instead of throwing. The default is the last grade.
     */
    override fun getItemText(i: Int) = grades.getOrNull(i)?.toString().orEmpty()

    override fun getDefaultText() = grades.lastOrNull()?.toString().orEmpty()
}
