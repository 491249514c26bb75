package coin.identifier.features.onboarding.ui.login

import android.app.Activity
import androidx.credentials.exceptions.GetCredentialCancellationException
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.auth.FacebookLoginManager
import app.auth.GoogleAuthManager
import app.auth2.TokenUpdateController
import app.auth3.LocaleStore
import app.navigation2.asStateFlow
import app.navigation3.NavigationCommand
import app.user.UserLocalDataSource
import base.BaseViewModel
import coin.identifier.core.data.model.AuthProvider
import coin.identifier.features.onboarding.ui.analytic.IOnboardingAnalyticEventsTracker
import com.google.firebase.auth.AuthCredential
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import onboardingroutes.OnboardingLoginRoute
import onboardingroutes.OnboardingRoute
import session.AuthSession

/**
 * The login screen (app.splash.OnboardingLoginFragment): after the splash animation a new user continues without
 * an account (an anonymous one, as the backend token needs a Firebase user) or signs in with Google or Facebook;
 * either way the onboarding comes next. A cancelled sign-in leaves the screen as it was; another failure is shown.
 */
class OnboardingLoginViewModel(
    val savedStateHandle: SavedStateHandle,
    private val googleAuthManager: GoogleAuthManager,
    private val facebookLoginManager: FacebookLoginManager,
    private val authRepository: LocaleStore,
    private val userLocalDataSource: UserLocalDataSource,
    private val tokenUpdateController: TokenUpdateController,
    val analytics: IOnboardingAnalyticEventsTracker,
) : BaseViewModel() {

    enum class LoginProvider { NONE, GOOGLE, FACEBOOK }

    /** Set once the splash animation has started, so a recreated view shows the login state at once. */
    val splashShownState: MutableStateFlow<Boolean> = savedStateHandle.asStateFlow(viewModelScope, "SPLASH_SHOWN", false)
    val isSplashShown: StateFlow<Boolean> = splashShownState.asStateFlow()

    /** Whether a user signed in with a provider is stored on this device. */
    val isLoggedIn: StateFlow<Boolean> = userLocalDataSource.activeUserFlow()
        .map { it is AuthSession.UserSession }
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    val mutableOnboardingLoginViewState = MutableStateFlow<OnboardingLoginViewState>(OnboardingLoginViewState.Idle)
    val onboardingLoginViewState: StateFlow<OnboardingLoginViewState> = mutableOnboardingLoginViewState.asStateFlow()

    fun onTermsOfUseClick() = navigateToUrl("https://legal.example/android/terms/")

    fun onPrivacyPolicyClick() = navigateToUrl("https://legal.example/android/privacy/")

    /** The login choices are on screen; a user who is already signed in goes on at once. */
    fun onLoginShown() {
        if (isLoggedIn.value) onRegistrationCompleted()
    }

    fun handleLogin(provider: LoginProvider, activity: Activity?) {
        if (mutableOnboardingLoginViewState.value == OnboardingLoginViewState.Loading) return
        if (provider == LoginProvider.NONE) analytics.trackStartRegistrationContinued()
        mutableOnboardingLoginViewState.value = OnboardingLoginViewState.Loading
        viewModelScope.launch {
            val result = when (provider) {
                LoginProvider.NONE -> tokenUpdateController.updateIfNeeded(false)
                LoginProvider.GOOGLE -> signIn(googleAuthManager.getCredentials(), AuthProvider.GOOGLE)
                LoginProvider.FACEBOOK -> signIn(facebookLoginManager.launchFacebookLogin(), AuthProvider.FACEBOOK)
            }
            result.fold(
                onSuccess = {
                    mutableOnboardingLoginViewState.value = OnboardingLoginViewState.Success
                    onRegistrationCompleted()
                },
                onFailure = { error ->
                    if (error is GetCredentialCancellationException || error is CancellationException) {
                        mutableOnboardingLoginViewState.value = OnboardingLoginViewState.Idle
                    } else {
                        mutableOnboardingLoginViewState.value = OnboardingLoginViewState.Error(error)
                        showError(error)
                    }
                },
            )
        }
    }

    /** Signs the Firebase user in with [credential], stores the user and gets a backend token for the new account. */
    private suspend fun signIn(credential: Result<AuthCredential>, provider: AuthProvider): Result<Unit> {
        val user = authRepository.signIn(credential.getOrElse { return Result.failure(it) }, provider)
            .getOrElse { return Result.failure(it) }
        userLocalDataSource.setActiveUser(AuthSession.UserSession(name = user.name, email = user.email, provider = user.provider, avatar = user.avatar))
        return tokenUpdateController.updateIfNeeded(true)
    }

    /** The onboarding comes next; the login screen leaves the back stack. */
    fun onRegistrationCompleted() {
        navigate(OnboardingRoute, OnboardingLoginRoute::class, inclusive = true)
    }

    override fun onStart() = commandQueue.enqueue(NavigationCommand.HideApp)
}
