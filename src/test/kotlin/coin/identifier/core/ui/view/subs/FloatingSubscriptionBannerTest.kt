/*
 * Tests how FloatingSubscriptionBanner's card reacts to gestures. The banner is laid out at
 * 1080×600, a counter records each call of the card's dismiss listener, and swipe() sends a
 * gesture straight to the card and then runs the main looper. The single test sends an upward
 * gesture and then a sideways one, checking the counter and card state after each.
 */
package coin.identifier.core.ui.view.subs

import android.app.Application
import android.os.Looper
import android.os.SystemClock
import android.view.ContextThemeWrapper
import android.view.MotionEvent
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The floating paywall banner's card goes away only when flung sideways or down. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FloatingSubscriptionBannerTest {

    private val banner = FloatingSubscriptionBanner(
        ContextThemeWrapper(RuntimeEnvironment.getApplication(), coin.identifier.app.R.style.Theme_CoinID), null,
    ).apply {
        // An unlaid view's width is 0, so without this layout the final translationX check would
        // prove nothing.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 600)
    }
    /**
     * Counts dismiss listener calls; JUnit builds a fresh instance per test, so the count starts
     * at 0.
     */
    private var dismissals = 0

    init {
        banner.setBannerCardOnDismissListener { dismissals++ }
    }

    @Test
    fun aSidewaysFlingDismissesTheCardAndAnUpwardOneDoesNot() {
        swipe(dx = 0f, dy = -400f)
        assertEquals(0, dismissals)
        assertEquals(0, banner.swipeState)

        swipe(dx = 500f, dy = 0f)
        assertEquals(1, dismissals)
        assertEquals(banner.cardView.width.toFloat(), banner.cardView.translationX)
    }

    /**
     * Sends DOWN at (300, 300) in card coordinates, then four MOVEs 10 ms apart, each a further
     * quarter of (dx, dy), then UP at the full offset 50 ms after DOWN; for dx = 500 the MOVEs
     * land at x = 425, 550, 675, 800.
     */
    private fun swipe(dx: Float, dy: Float) {
        val card = banner.cardView
        val t = SystemClock.uptimeMillis()
        val x = 300f
        val y = 300f
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        for (i in 1..4) {
            card.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 4, y + dy * i / 4, 0))
        }
        card.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x + dx, y + dy, 0))
        // Gives any animation the gesture started a second of looper time to end before the
        // asserts read its state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }
}
