package editprofile

import account.settings.toImageModel
import androidx.lifecycle.viewModelScope
import app.navigation3.NavigationCommand
import base.BaseViewModel
import app.user.profile.UserProfileRepository
import coin.identifier.core.data.model.AuthProvider
import session.AuthSession as ActiveUser
import app.navigation3.UiText
import coin.identifier.R
import interactor.AccountBalanceUseCase
import interactor.UserDataInteractor
import interactor.clearLocalData
import interactor.deleteUserData
import repository.AccountSecurityStore
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.SharingStarted
import coin.identifier.features.account.ui.photo.AvatarPhotoOption
import kotlinx.coroutines.launch
import timber.log.Timber
import java.util.regex.Pattern
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class EditProfileViewModel(
  private val userProfileRepository: UserProfileRepository,
  private val userAuthRepository: AccountSecurityStore,
  private val authServiceInteractor: AccountBalanceUseCase,
  private val userDataInteractor: UserDataInteractor,
) : BaseViewModel() {

  /**
   * Throws ClassCastException unless the current profile is ActiveUser.UserSession.
   */
  private val activeUser: ActiveUser.UserSession =
    userProfileRepository.getUserProfileFlow().value as ActiveUser.UserSession

  /** The avatar being edited: the profile's at first, then the one picked (null: removed). */
  private val avatar = MutableStateFlow(activeUser.avatar)

  /**
   * Built on the snapshot taken at construction with the avatar being edited; later repository updates are not reflected.
   */
  val userState =
    avatar.map { activeUser.copy(avatar = it).toImageModel() }.stateIn(viewModelScope, SharingStarted.Eagerly, activeUser.toImageModel())

  /**
   * ObservableProperty runs afterChange only on assignment, never for this initial value.
   */
  private var userName by UserNameDelegate(activeUser.name ?: "")

  private var userEmail by UserEmailDelegate(activeUser.email ?: "")

  private val validationState = MutableStateFlow(EditProfileValidationStateUi())
  val validationStateFlow = validationState.asStateFlow()

  private val isLoading = MutableStateFlow(false)
  val isLoadingFlow = isLoading.asStateFlow()

  // Email address format check
  private val emailPattern: Pattern =
    Pattern.compile(
        "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+"
    )

  suspend fun performAccountDeletion(): Result<Unit> {
    val userProfile = userProfileRepository.getUserProfileFlow().value
    val authProvider = (userProfile as? ActiveUser.UserSession)?.provider ?: AuthProvider.UNKNOWN
    // User data is deleted first; if that fails, the account deletion is skipped and that failure
    // is returned.
    val delData = userDataInteractor.deleteUserData().exceptionOrNull()?.let { Result.failure<Unit>(it) }
    val deletionResult = delData ?: userAuthRepository.deleteUserAccount()

    // A failed deletion leaves the session and local data untouched.
    if (deletionResult.isFailure) return deletionResult

    // A sign-out failure is only logged and does not change the returned result.
    authServiceInteractor.signOut(authProvider).exceptionOrNull()?.let { Timber.e(it) }
    userDataInteractor.clearLocalData()

    // Launched without awaiting, so the call returns before the session is re-initialised.
    viewModelScope.launch { userAuthRepository.launchSync(true).join() }
    return deletionResult
  }

  fun onDeleteAccountSubmitted() {
    viewModelScope.launch {
      val deletionResult = performAccountDeletion()
      if (deletionResult.isSuccess)  commandQueue.enqueue(NavigationCommand.BackToMain)
      deletionResult.exceptionOrNull()?.let(::showError)

      isLoading.value = false
    }
  }

  fun onSaveProfileChangesClicked() {
    viewModelScope.launch {
      isLoading.value = true

      val name = userName
      val email = userEmail
      // Builds on the profile captured at construction, replacing name, email and avatar.
      val userProfile = activeUser.copy(name = name, email = email, avatar = avatar.value)
      val userProfileResult = userProfileRepository.updateUserProfile(userProfile)
      if (userProfileResult.isSuccess) {
        navigateBack()
      }

      userProfileResult.exceptionOrNull()?.let(::showError)

      isLoading.value = false
    }
  }

  /** The name field as the screen sets it and reads it back. */
  var userNameProperty: String
    get() = userName
    set(value) { userName = value }

  var userEmailProperty: String
    get() = userEmail
    set(value) { userEmail = value }

  /** Save: a profile whose fields do not pass their checks is not stored (their errors stay shown). */
  fun submitButton() {
    userName = userName
    userEmail = userEmail
    val state = validationState.value
    if (state.name is ValidationResult.Valid && state.email is ValidationResult.Valid) onSaveProfileChangesClicked()
  }

  private inner class UserNameDelegate(initialValue: String) :
    ObservableProperty<String>(initialValue) {
    override fun afterChange(property: KProperty<*>, oldValue: String, newValue: String) {
      val nameValid = newValue.isNotBlank()
      if (nameValid) {
        validationState.update { it.copy(name = ValidationResult.Valid) }
      } else validationState.update { it.copy(name = ValidationResult.Error(UiText.ResText(R.string.edit_profile_name_error))) }
    }
  }

  private inner class UserEmailDelegate(initialValue: String) :
    ObservableProperty<String>(initialValue) {
    override fun afterChange(property: KProperty<*>, oldValue: String, newValue: String) {
      // A blank email counts as valid; only non-blank input is format-checked.
      val shouldCheckEmailFormat = newValue.isNotBlank()
      if (shouldCheckEmailFormat) {
        if (emailPattern.matcher(newValue).matches()) {
          validationState.update { it.copy(email = ValidationResult.Valid) }
        } else validationState.update { it.copy(email = ValidationResult.Error(UiText.ResText(R.string.edit_profile_email_error))) }
      } else {
        validationState.update { it.copy(email = ValidationResult.Valid) }
      }
    }
  }

  /** The avatar picker the screen is to open (camera or gallery); the screen sets it back to null. */
  val avatarPickRequest = MutableStateFlow<AvatarPhotoOption?>(null)

  fun onUserTakePictureFromCamera() {
    avatarPickRequest.value = AvatarPhotoOption.TAKE_FROM_CAMERA
  }

  fun onUserChooseAvatarImageFromGallery() {
    avatarPickRequest.value = AvatarPhotoOption.CHOOSE_FROM_GALLERY
  }

  /** The avatar is removed when the profile is saved. */
  fun onUserRemoveAvatarImage() {
    avatar.value = null
  }

  /** [path]: the picked image, a file URI; it is uploaded when the profile is saved. */
  fun onAvatarImagePicked(path: String) {
    avatar.value = path
  }
}
