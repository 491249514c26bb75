package scroll

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Tells [onThresholdChanged] whether the first visible item is at or past [threshold], each time that
 * flips while the list scrolls.
 */
class LoadMoreScrollListener(
    val layoutManager: LinearLayoutManager,
    val threshold: Int = 1,
    private val onThresholdChanged: (Boolean) -> Unit,
) : RecyclerView.OnScrollListener() {
    private var isPastThreshold: Boolean? = null

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val past = layoutManager.findFirstVisibleItemPosition() >= threshold
        if (past != isPastThreshold) {
            isPastThreshold = past
            onThresholdChanged(past)
        }
    }
}
