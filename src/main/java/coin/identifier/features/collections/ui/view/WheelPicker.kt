package coin.identifier.features.collections.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.NumberPicker

/**
 * The collections' wheel picker (the original custom view is not in the tree), on the framework's
 * NumberPicker: it runs over the values [getMinValue]..[getMaxValue] and shows each value as its
 * [adapter] writes it.
 */
class WheelPicker @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : NumberPicker(context, attrs) {

    /** Writes the text of each value of the wheel; [getHintText] is what an entry with no value of its own shows. */
    abstract class Adapter {
        abstract fun getItemText(index: Int): String

        open fun getHintText(): String = ""
    }

    init {
        // A wheel of years or grades stops at its ends instead of wrapping around.
        wrapSelectorWheel = false
    }

    /**
     * The texts of the old bounds are dropped first, so the bounds can grow before a new adapter is set; an
     * empty wheel (a bound below the first value) keeps one blank entry.
     */
    override fun setMaxValue(maxValue: Int) {
        displayedValues = null
        super.setMaxValue(maxValue.coerceAtLeast(minValue))
    }

    /** Set after the bounds: the wheel then shows the adapter's text for every value. */
    var adapter: Adapter? = null
        set(value) {
            field = value
            displayedValues = null
            if (value != null) displayedValues = Array(maxValue - minValue + 1) { value.getItemText(minValue + it) }
        }

    /** The text of the value the wheel stands on. */
    val currentItem: String
        get() = adapter?.getItemText(value) ?: value.toString()

    /** Turns the wheel to [value] (clamped to the bounds). */
    fun setCurrentItemIndexByValue(value: Int) {
        this.value = value
    }
}
