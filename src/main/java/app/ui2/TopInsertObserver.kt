package app.ui2

import androidx.recyclerview.widget.RecyclerView

class TopInsertObserver(
    val onTopPositionItemInserted: (Int) -> Unit,
    val topPosition: Int = 0,
    val expectedCount: Int = 1,
) : RecyclerView.AdapterDataObserver() {

    // An expectedCount of zero or less accepts any number of inserted items
    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        // With the defaults, only a single item inserted at position 0 triggers the callback.
        if (positionStart == topPosition && (expectedCount <= 0 || itemCount == expectedCount)) {
            onTopPositionItemInserted(positionStart)
        }
    }
}
