package app.onboarding.tips

/** Whether the coin camera's tips were shown (TipsPreferenceStore). */
interface TipsStore {
    suspend fun setSnapTipsShown()

    suspend fun isCaptureModeTipsShown(): Boolean

    suspend fun setCaptureModeTipsShown()

    suspend fun isSnapTipsShown(): Boolean
}
