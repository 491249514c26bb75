package app.coininfo

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import app.requestkey.RequestKeyHolder
import coin.identifier.features.collections.ui.databinding.FragmentCoinUserDataBinding

/** The fragment-result key of a request key. */
internal val RequestKeyHolder<*>.key: String get() = requestKey

/** Shows [text], or [defaultText] in the hint colour when there is none ([bindText]). */
internal fun TextView.setTextIfChanged(text: String?, @StringRes defaultText: Int) = bindText(this, text, defaultText)

/** Lets the note field scroll its own text inside the form's scroll view while it is touched. */
internal class PreDrawCheck(private val binding: FragmentCoinUserDataBinding) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        val release = event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL
        binding.scrollContainer.requestDisallowInterceptTouchEvent(!release && (view.canScrollVertically(1) || view.canScrollVertically(-1)))
        return false
    }
}

/** The mapper as its callers name it ([toCoinInfo]). */
internal object CoinInfoMapper {
    fun toCoinInfo(dataUi: CoinUserDynamicDataStateUi) = dataUi.toCoinInfo()
}
