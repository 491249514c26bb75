/*
 * Supplies the wheel's texts: each year from minYear to maxYear shows as a number, except the last
 * value, which shows the hint, and values outside the range are blank. getItemText treats its
 * argument as a year, not a position.
 */
package app.yearselection

import coin.identifier.features.collections.ui.view.WheelPicker

internal class YearWheelAdapter(minYear: Int, maxYear: Int, private val hint: String) : WheelPicker.Adapter() {
  
  private val range: IntRange = minYear..maxYear
  
  override fun getHintText(): String = hint
  override fun getItemText(index: Int): String {
    if (index !in range) return ""
    return if (index != range.last) index.toString() else hint
  }
}
