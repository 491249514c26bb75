package base

import android.view.View
import androidx.navigation.fragment.findNavController
import app.navigation2.sendResult
import app.requestkey.RequestKeyHolder

/** A tap on [view] closes the sheet and hands [result] to the listener of [key]. */
fun <T> BaseBottomSheetFragment.setResultOnClick(view: View, key: RequestKeyHolder<T>, result: T) {
    view.setOnClickListener {
        // The sheet leaves the back stack first: a listener that navigates on the result (the collection screen to
        // search or the camera) then navigates from the screen below, and the pop does not take its new destination.
        findNavController().popBackStack()
        sendResult(key, result)
    }
}
