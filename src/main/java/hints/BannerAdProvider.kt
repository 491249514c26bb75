package hints

/** The home tab scroll hint's flags (HintPreferencesRepository). */
interface BannerAdProvider {

    /** The launch on which the hint is to show, or null. */
    suspend fun getAppLaunchHintShown(): Int?

    suspend fun setHomeTabScrollHintShown()

    /** Reads the flag: true once setHomeTabScrollHintShown ran. */
    suspend fun resetHomeTabScrollHintShown(): Boolean

    suspend fun setAppLaunchHintShown(value: Int)
}
