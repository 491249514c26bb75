package extensions

import androidx.fragment.app.Fragment
import app.requestkey.RequestKeyHolder

/**
 * Runs [onConfirmed] when the dialog behind [key] answers "result_ok"; a cancel does nothing. The
 * listener is bound to this fragment's lifecycle.
 */
fun Fragment.onDialogConfirmed(key: RequestKeyHolder<*>, onConfirmed: () -> Unit) {
    parentFragmentManager.setFragmentResultListener(key.requestKey, this) { _, bundle ->
        if (bundle.getString("key_status") == "result_ok") {
            onConfirmed()
        }
    }
}
