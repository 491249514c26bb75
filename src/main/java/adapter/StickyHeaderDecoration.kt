/*
 * Draws the current letter header pinned over the top of the list. On each draw it takes the
 * adapter position of the topmost child, walks back to the nearest SortLetterHeader, and inflates,
 * measures and lays out a header view for that letter. When the next header row reaches the pinned
 * one, the drawing is shifted up so the incoming header pushes it out. Items are read through
 * CurrencyListAdapter.getItem.
 */
package adapter

import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.graphics.withTranslation
import androidx.recyclerview.widget.RecyclerView
import coin.identifier.R
import currency.select.ListItemUi as SelectCurrencyUi
import viewext.getLayoutInflater

class StickyHeaderDecoration(private val adapter: CurrencyListAdapter) : RecyclerView.ItemDecoration() {
    /**
     * This holds the measured height of the header drawn most recently and is overwritten on every
     * draw.
     */
    private var headerHeight = 0

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // There is no child before the list lays out any rows, so nothing is drawn.
        val topChild = parent.getChildAt(0) ?: return

        val topPosition = parent.getChildViewHolder(topChild)?.bindingAdapterPosition ?: -1
        // The value is -1 when the top child's holder has no adapter position.
        if (topPosition == -1) return

        // For example, with a top position of 7 and headers at 0 and 5, the search stops at 5;
        // with no header at or above the top, nothing is drawn.
        val headerPosition = (topPosition downTo 0).find {
            adapter.getItem(it) is SelectCurrencyUi.SortLetterHeader
        } ?: return

        val headerView = parent.getLayoutInflater()
            .inflate(R.layout.item_two_text, parent, false)
            .apply {
                // The letter is set only when the inflated root is a TextView.
                if (this is TextView) {
                    adapter.getItem(headerPosition).let {
                        if (it is SelectCurrencyUi.SortLetterHeader) {
                            text = it.letter
                        }
                    }
                }
            }

        // The width is fixed to the list width, and the unspecified height lets the header take
        // its own height; getChildMeasureSpec then removes padding and applies the header's layout
        // params.
        val widthSpec =
            View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
        val heightSpec =
            View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)

        val childWidthSpec =
            ViewGroup.getChildMeasureSpec(
                widthSpec,
                parent.paddingLeft + parent.paddingRight,
                headerView.layoutParams.width,
            )
        val childHeightSpec =
            ViewGroup.getChildMeasureSpec(
                heightSpec,
                parent.paddingTop + parent.paddingBottom,
                headerView.layoutParams.height,
            )

        headerView.measure(childWidthSpec, childHeightSpec)
        // The view is laid out at the origin, and the vertical position comes from the canvas
        // translation below.
        headerView.layout(0, 0, headerView.measuredWidth, headerView.measuredHeight.also {
            headerHeight = it
        })
        val headerBottom = headerView.bottom

        // The child that the pinned header overlaps, if any
        val nextHeader = (0 until parent.childCount).map { parent.getChildAt(it) }
            .withIndex()
            .find { (index, view) ->
                val offset = if (index != headerPosition) {
                    val position = parent.getChildViewHolder(view)?.bindingAdapterPosition ?: -1
                    val isHeader = adapter.getItem(position) is SelectCurrencyUi.SortLetterHeader
                    // For a header row, the bottom is extended by the pinned height minus the row
                    // height; for example, 48 − 40 = 8. The chosen child is one that starts at or
                    // above headerBottom and whose adjusted bottom lies below it.
                    if (isHeader) (headerHeight - view.height) else 0
                } else {
                    0
                }
                ((if (view.top > 0) view.bottom + offset else view.bottom) > headerBottom) && (view.top <= headerBottom)
            }
            ?.value

        // If the overlapping child is a header, the offset is its top minus the header height, so
        // a top of 30 and a height of 48 give −18 and push the pinned header up. Otherwise the
        // offset is 0.
        val offset = nextHeader?.let {
            val position = parent.getChildViewHolder(it)?.bindingAdapterPosition ?: -1
            val isHeader = adapter.getItem(position) is SelectCurrencyUi.SortLetterHeader
            if (isHeader)
                it.top.toFloat() - headerView.height.toFloat()
            else
                null
        } ?: 0f

        // withTranslation restores the canvas after drawing, so later drawing is not shifted.
        c.withTranslation(0f, offset) {
            headerView.draw(c)
        }
    }
}
