/*
 * Stops the parent view from taking over touches that start in the RecyclerView, until the gesture
 * turns out more vertical than horizontal.
 */
package app.ui2

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

class DisallowParentInterceptListener : RecyclerView.OnItemTouchListener {

    private var startX  = 0f
    private var startY  = 0f

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        if (e.action == MotionEvent.ACTION_DOWN) {
            rv.parent.requestDisallowInterceptTouchEvent(true)
            startX = e.rawX
            startY = e.rawY
        } else if (e.action == MotionEvent.ACTION_MOVE) {
            // Distances are measured from the down position. A drag 30 px across and 10 px down
            // keeps the parent blocked, while 10 px across and 30 px down releases it.
            val diffX = Math.abs(e.rawX - startX)
            val diffY = Math.abs(e.rawY - startY)

            // Hand a mostly vertical gesture back to the parent
            if (diffY > diffX) {
                rv.parent.requestDisallowInterceptTouchEvent(false)
            }
        }

        // Returning false never claims the gesture, so the RecyclerView still handles it.
        return false
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
    }
}
