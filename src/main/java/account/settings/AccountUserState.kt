package account.settings

import app.navigation3.ImageSource
import app.navigation3.UiText

/** The user card of the account screen: an anonymous user gets the sign-in buttons instead. */
sealed class AccountUserState {

    data object AnonymousUser : AccountUserState()

    data class RealUser(
        val name: UiText,
        val avatar: ImageSource,
        val provider: UiText,
        val premium: Boolean,
    ) : AccountUserState()
}

/** What the account screen is doing: a sign-in or sign-out shows the loading overlay, an error a dialog. */
sealed class AccountActionState {

    data object IdleState : AccountActionState()

    data object SignInInProgressState : AccountActionState()

    data object SignOutInProgressState : AccountActionState()

    data class ErrorState(val throwable: Throwable) : AccountActionState()
}
