/*
 * The outcome of checking one field: Valid, or an Error carrying its message.
 */
package editprofile

import app.navigation3.UiText

sealed class ValidationResult {

  data object Valid : ValidationResult()

  data class Error(val message: UiText.ResText) : ValidationResult()
}
