/*
 * Passes results between fragments through the fragment result API, keyed by a RequestKeyHolder's
 * request key. Every result bundle carries a status string under "key_status", either "result_ok"
 * or "result_cancel". Data results also nest the value inside an inner bundle. Listeners are
 * registered on the parent fragment manager and read the status back.
 */
package app.navigation2

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentResultListener
import androidx.fragment.app.setFragmentResult
import base.BaseFragment
import app.requestkey.RequestKeyHolder

fun Fragment.sendCancelResult(fragmentResultKey: RequestKeyHolder<*>) {
    setFragmentResult(fragmentResultKey.requestKey, bundleOf("key_status" to "result_cancel"))
}

fun Fragment.sendOkResult(fragmentResultKey: RequestKeyHolder<*>) {
    setFragmentResult(fragmentResultKey.requestKey, bundleOf("key_status" to "result_ok"))
}

/**
 * Only an OK result triggers onResult; a cancel (the negative button, back) is dropped. The listener
 * is bound to this fragment's lifecycle.
 */
fun Fragment.listenForResultAction(fragmentResultKey: RequestKeyHolder<*>, onResult: () -> Unit) {
    parentFragmentManager.setFragmentResultListener(
        fragmentResultKey.requestKey,
        this
    ) { _, bundle ->
        if (bundle.getString("key_status") == "result_ok") onResult()
    }
}

fun <T> Fragment.sendResult(fragmentResultKey: RequestKeyHolder<T>, result: T) {
    // The value is wrapped twice: the outer "key_data_bundle" holds a bundle whose own
    // "key_data_bundle" holds the result. bundleOf throws for a type that a Bundle cannot hold.
    setFragmentResult(fragmentResultKey.requestKey, bundleOf("key_status" to "result_ok", "key_data_bundle" to bundleOf("key_data_bundle" to result)))
}

/**
 * Same as sendResult, but it accepts only a non-null type.
 */
fun <T : Any> Fragment.sendResultValue(fragmentResultKey: RequestKeyHolder<T>, result: T) {
    sendResult(fragmentResultKey, result)
}

fun BaseFragment<*>.listenForResultCallback(fragmentResultKey: RequestKeyHolder<*>, onResult: (result: String) -> Unit) {
    parentFragmentManager.setFragmentResultListener(
        fragmentResultKey.requestKey,
        this,
        FragmentResultListener { _, bundle ->
            val status = bundle.getString("key_status")
            // Unlike listenForResultAction, every status reaches onResult, including cancel; only
            // a bundle with no status is ignored.
            if (status != null) {
                onResult(status)
            }
        }
    )
}

/** The same helpers for callers that pass the fragment, Java callers among them. */
object FragmentResults {
    @JvmStatic
    fun sendCancelResult(fragment: Fragment, key: RequestKeyHolder<*>) = fragment.sendCancelResult(key)

    @JvmStatic
    fun <T> sendResult(fragment: Fragment, key: RequestKeyHolder<T>, result: T) = fragment.sendResult(key, result)

    @JvmStatic
    fun listenForResultAction(fragment: Fragment, key: RequestKeyHolder<*>, handler: () -> Unit) =
        fragment.listenForResultAction(key, handler)
}
