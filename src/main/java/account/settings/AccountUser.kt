package account.settings

import app.navigation3.ImageSource
import app.navigation3.UiText

/**
 * The current user of the account: anonymous or a signed-in one.
 */
sealed class AccountUser {

    data object AnonymousUser : AccountUser() {
        override fun toString() = "Anonymous"
    }

    /**
     * Only signed-in users carry profile fields. AnonymousUser is a single instance with none.
     */
    data class RealUser(
        val name: UiText,
        val avatar: ImageSource,
        val provider: UiText,
        val premium: Boolean
    ) : AccountUser() {
        /**
         * The short prefix still prints every field, including premium.
         */
        override fun toString() = "Real(name=$name, avatar=$avatar, provider=$provider, premium=$premium)"
    }
}
