/*
 * Holds the check result for the name and email fields; both start Valid.
 */
package editprofile

data class EditProfileValidationStateUi(
  val name: ValidationResult = ValidationResult.Valid,
  val email: ValidationResult = ValidationResult.Valid,
)
