/*
 * Builds a typed failure whose type string joins a fixed credential DOM exception prefix and the
 * DOM error's own type with a slash.
 */
package app.credentials

import dom.DomError
import errors.TypedFailure

class CreatePublicKeyCredentialDomException(domError: DomError, message: String?) :
    TypedFailure(createType(domError), message) {
    init {
        require(createType(domError).isNotEmpty()) { "type must not be empty" }
    }
}

private fun createType(domError: DomError): String {
    return "androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/${domError.type}"
}
