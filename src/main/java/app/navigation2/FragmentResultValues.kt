package app.navigation2

import androidx.fragment.app.FragmentResultListener
import base.BaseFragment
import app.requestkey.RequestKeyHolder

/**
 * Listens for the status and the value that [sendResult] nests under "key_data_bundle"; a result
 * without a status or a value of another type is dropped.
 */
inline fun <reified T> BaseFragment<*>.listenForResultValue(fragmentResultKey: RequestKeyHolder<*>, crossinline onResult: (status: String, value: T) -> Unit) {
    parentFragmentManager.setFragmentResultListener(
        fragmentResultKey.requestKey,
        this,
        FragmentResultListener { _, bundle ->
            val status = bundle.getString("key_status")
            @Suppress("DEPRECATION")
            val value = bundle.getBundle("key_data_bundle")?.get("key_data_bundle")
            if (status != null && value is T) onResult(status, value)
        }
    )
}
