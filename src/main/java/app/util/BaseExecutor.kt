package app.util

/** Base of DefaultExecutor; no caller uses any member of either. */
open class BaseExecutor
