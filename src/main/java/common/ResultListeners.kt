package common

import app.navigation2.listenForResultValue
import app.requestkey.RequestKeyHolder
import base.BaseFragment

/** Listens for the value another screen answers on [key] (whatever its status). */
inline fun <reified T> BaseFragment<*>.setResultListener(key: RequestKeyHolder<T>, crossinline onResult: (T) -> Unit) =
    listenForResultValue<T>(key) { _, value -> onResult(value) }
