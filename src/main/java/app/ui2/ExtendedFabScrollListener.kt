/*
 * Shrinks an extended floating action button as soon as a list scrolls vertically, and extends it
 * again when scrolling stops at the very top.
 */
package app.ui2

import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import java.lang.ref.WeakReference

class ExtendedFabScrollListener(fab: ExtendedFloatingActionButton) : RecyclerView.OnScrollListener() {

    /**
     * Held weakly so the listener does not keep the button alive; each use allows for it having
     * been cleared.
     */
    private val fabRef = WeakReference(fab)

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // Requiring offset 0 keeps the button shrunk while the list rests partway down.
            if (fabRef.get()?.isExtended == false
                && recyclerView.computeVerticalScrollOffset() == 0
            ) {
                fabRef.get()?.extend()
            }
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (dy != 0 && fabRef.get()?.isExtended == true) {
            fabRef.get()?.shrink()
        }
    }

}
