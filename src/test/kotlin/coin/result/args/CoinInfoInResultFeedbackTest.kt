/*
 * Drives the result screen's coin page, hosted in a bare FragmentActivity, against a signed-in
 * backend. The page fragment comes from the Koin graph's CoinInResultFragmentFactory, and its rows
 * are read from the CoinProfileAdapter inside the list's ConcatAdapter. Every wait goes through
 * awaitMain, which pumps the main looper while background threads work. Typed feedback leaves the
 * page only as the unique work SEND_USER_FEEDBACK_WORK, and the test reads the backend's copy only
 * after that work has succeeded.
 */
package coin.result.args

import android.os.Looper
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.navigation2.CoinInResultFragmentFactory
import app.navigation3.ImageSource
import coin.identifier.app.ManifestAppRunner
import coin.identifier.app.R
import coin.identifier.app.SignedInBackend
import coin.identifier.app.awaitUniqueWork
import coin.identifier.app.endAppStart
import coin.identifier.features.coin_info.ui.CoinInfoItem
import coin.identifier.features.coin_info.ui.adapter.CoinProfileAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The result screen's coin page shows the matched coin; blank feedback is not sent, feedback typed on it is
 * thanked for and reaches the server.
 */
@RunWith(ManifestAppRunner::class)
class CoinInfoInResultFeedbackTest {

    /**
     * Each test instance gets its own backend, and tearDown stops it before ending the app start.
     */
    private val backend = SignedInBackend()

    @After
    fun tearDown() {
        backend.stop()
        endAppStart()
    }

    /**
     * Polls done for up to 20 s of real time. Each round runs everything queued on the main
     * looper, then sleeps 10 ms so that worker and network threads can post their results. If the
     * condition is still false at the deadline, the final check fails with "timed out".
     */
    private fun awaitMain(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue("timed out", done())
    }

    @Test
    fun `the page shows the matched coin and its feedback is sent by SendUserFeedbackWorker`() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        // The theme is set on the activity before setup() creates it, so the page's views inflate
        // with the app's theme.
        controller.get().setTheme(R.style.Theme_CoinID)
        val activity = controller.setup().get()
        // The page as the result screen's pager gets it from the graph.
        val page = GlobalContext.get().get<CoinInResultFragmentFactory>()
            .create(1_700_000_000_456, "us-morgan-dollar-1921", null, ImageSource.NoImage, false)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        val list = page.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Reads the rows anew on each call from the second adapter of the ConcatAdapter. Any other
        // shape yields an empty list, so the waits built on it keep polling.
        val rows = { ((list.adapter as? ConcatAdapter)?.adapters?.get(1) as? CoinProfileAdapter)?.currentList.orEmpty() }
        awaitMain { rows().any { it is CoinInfoItem.FeedbackPrompt } }
        val title = list.findViewHolderForAdapterPosition(1)!!.itemView as TextView
        assertEquals("Morgan Dollar", title.text.lineSequence().first())

        // The user scrolls to the feedback prompt, answers No, describes the problem and sends it.
        val prompt = 1 + rows().indexOfFirst { it is CoinInfoItem.FeedbackPrompt }
        // The prompt's list position is its row index plus one: the title sits at position 1,
        // which is the profile's first row, so one row precedes the profile rows.
        list.scrollToPosition(prompt)
        awaitMain { list.findViewHolderForAdapterPosition(prompt) != null }
        (list.findViewHolderForAdapterPosition(prompt)!!.itemView as ViewGroup).getChildAt(2).performClick()
        // Pressing the prompt's third child (No) reveals its fourth child, the text field; the
        // wait lasts until the field is visible.
        awaitMain { ((list.findViewHolderForAdapterPosition(prompt)?.itemView as? ViewGroup)?.getChildAt(3) as? EditText)?.visibility == android.view.View.VISIBLE }
        val field = (list.findViewHolderForAdapterPosition(prompt)!!.itemView as ViewGroup).getChildAt(3) as EditText
        // A blank text is not sent: nothing is queued and the prompt stays.
        field.setText("      ")
        field.onEditorAction(EditorInfo.IME_ACTION_SEND)
        shadowOf(Looper.getMainLooper()).idle()
        // Checked right after idling the main looper: no work of any state exists under the
        // feedback's unique name.
        assertTrue(WorkManager.getInstance(RuntimeEnvironment.getApplication()).getWorkInfosForUniqueWork("SEND_USER_FEEDBACK_WORK").get().isEmpty())
        assertEquals(CoinInfoItem.FeedbackPrompt.IntroQuestion, rows().single { it is CoinInfoItem.FeedbackPrompt })
        field.setText("wrong coin, it is a Peace dollar")
        field.onEditorAction(EditorInfo.IME_ACTION_SEND)
        // The prompt thanks the user.
        awaitMain { rows().any { it == CoinInfoItem.FeedbackPrompt.FeedbackSent } }

        val work = WorkManager.getInstance(RuntimeEnvironment.getApplication()).awaitUniqueWork("SEND_USER_FEEDBACK_WORK")
        assertEquals(WorkInfo.State.SUCCEEDED, work?.state)
        val sent = backend.server.feedback().single()
        // The timestamp passed to the factory comes back on the sent feedback, paired with the
        // exact typed text.
        assertEquals("wrong coin, it is a Peace dollar" to 1_700_000_000_456, sent.message to sent.trackingTimestamp)
    }
}
