package app.di5

/**
 * Koin module built from the shared module declaration lambda.
 */
object ModuleHolder {
    /**
     * Ordinal 0 is the module declaration body; the cast only changes the static type.
     */
    @Suppress("UNCHECKED_CAST")
    val module: Ag.a_2 = Fg.b_2.a(DispatchFunction(0) as (Ag.a_2) -> Unit)
}
