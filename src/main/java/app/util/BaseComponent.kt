package app.util

/** Base of AppComponent, which passes 0 as [kind]; nothing reads it. */
open class BaseComponent(kind: Int)
