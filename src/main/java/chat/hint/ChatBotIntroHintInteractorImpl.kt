/*
 * Decides whether the chatbot intro hint should appear and publishes the decision through a
 * StateFlow. checkShowingHint returns false when resetHintShown reports true. Otherwise it shows
 * the hint when a previous app version is recorded, or when the launch count is above one, and it
 * waits 500 ms before setting the state to true. onHintShown sets the state back to false and
 * calls setHintShown on the repository.
 */
package chat.hint

import timber.log.Timber
import chatbot.hint.ChatbotHintRepository
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import repository.AppInfoRepository
import repository.AppLaunchRepository

class ChatBotIntroHintInteractorImpl(
  private val chatBotIntroHintRepository: ChatbotHintRepository,
  private val appLaunchRepository: AppLaunchRepository,
  private val appInfoRepository: AppInfoRepository,
) : ChatbotIntroHintInteractor {

  /**
   * This is true only between a check that shows the hint and the next onHintShown call. It starts
   * as false.
   */
  private val _hintShownState = MutableStateFlow(false)

  override val hintShownState: StateFlow<Boolean> = _hintShownState.asStateFlow()

  override suspend fun checkShowingHint(): Boolean {
    if (chatBotIntroHintRepository.resetHintShown()) {
      Timber.d("checkShowingHint: hint has already shown")
      return false
    }
    if (appInfoRepository.getPreviousAppVersion() != null) {
      Timber.d("checkShowingHint: SHOW, has previous app version")
      // The 500 ms pause comes before the state changes, so collectors see true, and the caller
      // resumes, only after the delay.
      delay(500)
      _hintShownState.value = true
      return true
    }
    val appLaunchCount = appLaunchRepository.getAppLaunchCount()
    // This is reached only when no previous app version exists. A count of 0 or 1 skips the hint,
    // and a count of 2 or more shows it.
    if (appLaunchRepository.getAppLaunchCount() <= 1) {
      Timber.d("checkShowingHint: SKIP, appLaunchCount=$appLaunchCount")
      return false
    }
    Timber.d("checkShowingHint: SHOW, appLaunchCount=$appLaunchCount")
    delay(500)
    _hintShownState.value = true
    return true
  }

  override suspend fun onHintShown() {
    Timber.d("onHintShown")
    _hintShownState.value = false
    chatBotIntroHintRepository.setHintShown()
  }
}
