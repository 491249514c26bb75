package coin.identifier.core.utils.model

/**
 * Whether the app is on screen (app.auth.AppStateTracker: MainActivity started or stopped); NOT_INITIALIZED
 * until MainActivity first starts.
 */
enum class AppState {
    NOT_INITIALIZED,
    FOREGROUND,
    BACKGROUND,
}
