package youtube.player

/** Callback that does nothing when invoked. */
internal object NoOpCallback : () -> Unit {

    /**
     * A single shared instance, so uses can be compared by identity.
     */
    override fun invoke() = Unit
}
