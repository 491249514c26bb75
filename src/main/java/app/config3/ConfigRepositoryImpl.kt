/*
 * Holds the CallbackListener that the loading coroutines report through.
 */
package app.config3

import app.callback.CallbackListener

class ConfigRepositoryImpl(
    val logger: CallbackListener,
)
