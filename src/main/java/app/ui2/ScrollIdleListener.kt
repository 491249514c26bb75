/*
 * Runs the given action each time the list's scroll state changes into dragging.
 */
package app.ui2

import androidx.recyclerview.widget.RecyclerView

class ScrollIdleListener(val onScrollChangedAction: () -> Unit) : RecyclerView.OnScrollListener() {

    /**
     * Starts at 0, which is SCROLL_STATE_IDLE, and holds the last state seen so that repeated
     * reports of the same state are ignored.
     */
    private var scrollState = 0

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (scrollState != newState) {
            scrollState = newState
            // Fires once when the user starts dragging the list
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                onScrollChangedAction.invoke()
            }
        }
    }
}
