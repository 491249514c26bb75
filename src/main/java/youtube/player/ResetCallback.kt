package youtube.player

/** Callback that does nothing when invoked. */
internal object ResetCallback : () -> Unit {

    /**
     * A separate object from NoOpCallback, so the two compare unequal despite identical behaviour.
     */
    override fun invoke() = Unit
}
