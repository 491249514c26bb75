package analytics.event

/** A free-plan limit as reported to analytics: none (unlimited) or a maximum count. */
sealed class UserUiState {
    data object UserUiStateEmpty : UserUiState()

    data class UserUiStateLoaded(val maxCount: Int) : UserUiState()
}
