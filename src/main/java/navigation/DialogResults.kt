package navigation

import androidx.fragment.app.Fragment
import app.requestkey.RequestKeyHolder

/** Listens for a dialog's answer under [requestKey]: OK is the positive button, with the data it carries. */
fun Fragment.listenForResultAction(requestKey: RequestKeyHolder<*>, callback: (DialogResult) -> Unit) {
    parentFragmentManager.setFragmentResultListener(requestKey.requestKey, this) { _, bundle ->
        val type = if (bundle.getString("key_status") == "result_ok") DialogResultType.ON_POSITIVE_CLICKED else DialogResultType.ON_NEGATIVE_CLICKED
        @Suppress("DEPRECATION")
        callback(DialogResult(type, bundle.getBundle("key_data_bundle")?.get("key_data_bundle")))
    }
}
