/*
 * The account screen's view model turns the stored user profile and premium status into a card
 * state, and runs sign-in, registration and sign-out through one action-state flow. The sign-in
 * buttons call signIn, which sets an in-progress state and asks the provider. A provider success
 * goes to completeRegistration, which authenticates against the account store, records analytics,
 * may reset local data and sets registration flags. Sign-out signs out of the provider first and
 * stops if that fails; otherwise it logs out, resets data and starts a sync. Network errors map to
 * the idle state rather than an error.
 */
package account.settings

import androidx.lifecycle.viewModelScope
import app.navigation2.UiTextResolver
import app.navigation3.UiText
import app.user.profile.UserProfileRepository
import interactor.AccountBalanceUseCase
import interactor.UserDataInteractor
import interactor.resetUserData
import interactor.setRegistrationFlags
import repository.AccountSecurityStore
import repository.PremiumStateRepository
import billing.model.AuthUserData
import coin.identifier.core.data.model.AuthProvider
import coin.identifier.features.account.ui.analytic.IAccountAnalyticEventsTracker
import base.BaseViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import remote.NetworkException
import session.AuthSession
import accountroutes.EditProfileRoute
import app.navigation3.NavigationCommand

class AccountViewModel internal constructor(
    private val userProfileRepository: UserProfileRepository,
    private val userAuthRepository: AccountSecurityStore,
    private val premiumStateRepository: PremiumStateRepository,
    private val authServiceInteractor: AccountBalanceUseCase,
    private val userDataInteractor: UserDataInteractor,
    private val trackerAccountAnalyticEvents: IAccountAnalyticEventsTracker,
) : BaseViewModel() {

    private val mutableUiState: MutableStateFlow<AccountActionState> = MutableStateFlow(AccountActionState.IdleState)
    val uiState: StateFlow<AccountActionState> = mutableUiState.asStateFlow()

    /**
     * The value is null until both flows have emitted once, because combine waits for each source.
     * Eagerly starts collecting when the view model is created, not when the screen subscribes.
     */
    val currentUser = combine(
        userProfileRepository.userProfileFlow,
        premiumStateRepository.premiumStateFlow
    ) { authUser, hasPremium ->
        when (authUser) {
            AuthSession.AnonymousSession -> AccountUserState.AnonymousUser
            is AuthSession.UserSession -> {
                val userName = UiTextResolver.ofNullableText(authUser.name)
                val authUserPhoto = authUser.toImageModel()

                val authProvider = when (authUser.provider) {
                    AuthProvider.GOOGLE -> UiText.ResText(resId = R.string.auth_provider_google)
                    AuthProvider.FACEBOOK -> UiText.ResText(resId = R.string.auth_provider_facebook)
                    // An UNKNOWN provider shows no provider label on the card.
                    AuthProvider.UNKNOWN -> UiText.Empty
                }

                AccountUserState.RealUser(
                    name = userName,
                    avatar = authUserPhoto,
                    provider = authProvider,
                    premium = hasPremium
                )
            }
        }
    }
        .stateIn(viewModelScope, SharingStarted.Eagerly, initialValue = null)

    init {
        // The screen-open event is recorded once for each view model instance.
        trackerAccountAnalyticEvents.trackScreenOpened()
    }

    suspend fun completeRegistration(authUserData: AuthUserData): AccountActionState {
        val authResult = userAuthRepository.authenticate(authUserData)
        return if (authResult.isSuccess) {
            val authUser = authResult.getOrThrow()

            // An UNKNOWN provider throws IllegalStateException here, after authentication has
            // already succeeded.
            val authProvider = when (authUserData.provider) {
                AuthProvider.GOOGLE -> IAccountAnalyticEventsTracker.RegistrationType.GOOGLE
                AuthProvider.FACEBOOK -> IAccountAnalyticEventsTracker.RegistrationType.FACEBOOK
                AuthProvider.UNKNOWN -> error("Wrong auth provider for analytic")
            }
            trackerAccountAnalyticEvents.trackRegistration(authProvider)

            // The merge reset runs before the flags are set, so the registration flags are written
            // after any reset.
            if (authUser.isAccountMergeRequired) {
                userDataInteractor.resetUserData()
            }

            userDataInteractor.setRegistrationFlags(
                lastSyncCompleteStatus = true,
                lastSyncFromTimeStatus = false
            )

            AccountActionState.IdleState
        } else {
            // When authentication fails, the provider session is signed out before the error is
            // mapped to a state.
            authServiceInteractor.signOutProvider(provider = authUserData.provider)

            // A failed Result always carries an exception, so the non-null assertion holds in this
            // branch.
            val authError = authResult.exceptionOrNull()!!
            authError.toResult()
        }
    }

    suspend fun signOut(): Result<Unit> {
        val userProfile = userProfileRepository.userProfileFlow.value
        // An anonymous session gives UNKNOWN, which is passed to the provider sign-out.
        val authProvider = (userProfile as? AuthSession.UserSession)?.provider ?: AuthProvider.UNKNOWN

        // onFailure is inline, so its return leaves signOut itself, and the local account and data
        // stay untouched.
        authServiceInteractor.signOutProvider(provider = authProvider)
            .onFailure { error ->
                return Result.failure(error)
            }
        userAuthRepository.logoutUserAccount()
        userDataInteractor.resetUserData()
        // The sync runs in viewModelScope and is not awaited, so signOut returns success before
        // the sync finishes. The join only waits inside the launched coroutine.
        viewModelScope.launch {
            userAuthRepository.launchSync(true).join()
        }

        return Result.success(Unit)
    }

    // Network failures are not shown as errors
    private fun Throwable.toResult(): AccountActionState = when (this) {
        is NetworkException -> AccountActionState.IdleState
        else -> AccountActionState.ErrorState(this)
    }

    /** The user card's state and the screen's action state, as the account screen reads them. */
    val userState get() = currentUser

    /**
     * errorState is the read-only view of the action state, while state exposes the same flow as
     * mutable.
     */
    val errorState get() = uiState

    val state get() = mutableUiState

    /** The sign-in buttons: Google first, Facebook second. */
    fun onFirstSignInClick() = signIn(AuthProvider.GOOGLE)

    fun onSecondSignInClick() = signIn(AuthProvider.FACEBOOK)

    /** The user card's button opens the profile editor. */
    fun onActionClick() = navigate(EditProfileRoute)

    /** The sign-out question was answered OK: the user is signed out and the app goes back to its start. */
    fun onSignOutConfirmed() {
        viewModelScope.launch {
            // On success the state stays SignOutInProgressState while BackToMain is queued, and
            // only a failure replaces it.
            mutableUiState.value = AccountActionState.SignOutInProgressState
            signOut()
                .onSuccess { commandQueue.enqueue(NavigationCommand.BackToMain) }
                .onFailure { mutableUiState.value = AccountActionState.ErrorState(it) }
        }
    }

    private fun signIn(provider: AuthProvider) {
        viewModelScope.launch {
            mutableUiState.value = AccountActionState.SignInInProgressState
            // A provider success becomes whatever state completeRegistration returns. A provider
            // failure goes through toResult, so network failures end as IdleState.
            authServiceInteractor.signIn(provider).fold(
                onSuccess = { mutableUiState.value = completeRegistration(it) },
                onFailure = { mutableUiState.value = it.toResult() },
            )
        }
    }
}
