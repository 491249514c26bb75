/*
 * Models the account screen's status as a closed set: idle, sign-in or sign-out in progress, or an
 * error holding an optional cause, each with a short toString label.
 */
package account.settings

sealed class AccountState {

    data class ErrorState(val throwable: Throwable?) : AccountState() {
        override fun toString() = "Error(throwable=$throwable)"
    }

    data object IdleState : AccountState() {
        override fun toString() = "Idle"
    }

    data object SignInInProgressState : AccountState() {
        override fun toString() = "SignInProcess"
    }

    data object SignOutInProgressState : AccountState() {
        override fun toString() = "SignOutProcess"
    }
}
