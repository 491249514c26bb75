package account.settings

import app.requestkey.RequestKeyHolder

/** The account screen's dialog results: SIGN_OUT is the sign-out question's answer (SignOutOption). */
object AccountRequestKeys {
    val SIGN_OUT = object : RequestKeyHolder<Unit>("AccountSignOut") {}
}

/** The name SignOutOption gives these keys. */
typealias SignOutRequestKeys = AccountRequestKeys
