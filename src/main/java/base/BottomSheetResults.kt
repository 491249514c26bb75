package base

import android.view.View
import androidx.navigation.fragment.findNavController
import app.navigation2.sendResult
import app.requestkey.RequestKeyHolder

/** A tap on [view] closes the sheet and hands [result] to the listener of [key]. */
fun <T> BaseBottomSheetFragment.setResultOnClick(view: View, key: RequestKeyHolder<T>, result: T) {
    view.setOnClickListener {
        sendResult(key, result)
        findNavController().popBackStack()
    }
}
