package hometab

import android.view.MotionEvent
import android.view.View
import coin.identifier.app.view.fragment.main.home.HomeTabFragment

/**
 * The home tab's scroll view touches: a touch stops the scroll-to-chat-bot animation's hint from running again
 * (the user scrolls by hand); the touch itself goes on to the scroll view.
 */
class HomeTabTouchListener(private val fragment: HomeTabFragment) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN) fragment.viewModel.onUserScrolled()
        return false
    }
}
