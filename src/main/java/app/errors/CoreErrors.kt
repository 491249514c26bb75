package app.errors

/**
 * The HTML banner engine's errors, which its loggers (app.callback.CallbackListener.onData) report
 * with a tag. Only the ones the built engine files raise are here: the config loader's
 * (app.config3.ConfigLoadingCoroutine). The engine's other files name this class also as
 * app.core.CoreErrors, app.core2.CoreErrors, ads.error.CoreErrors and core.CoreErrors.
 */
sealed class CoreErrors(message: String) : Exception(message) {

    /** sn.json was read but holds no banner. */
    data object ConfigEmpty : CoreErrors("Config is empty")

    /** The config host could not be reached (unknown host or timeout). */
    data object NetworkError : CoreErrors("Network error")
}
