/*
 * Drives the gift dialog. It reads the opening route from saved state and logs where the dialog
 * was opened from. On request it fetches the gift URL, starts its download and exposes the result
 * as a DownloadState flow for the fragment to render. Navigation and messages go out through
 * BaseViewModel helpers, and closeHandled links the close paths so each close is logged once.
 */
package download.state

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import app.download.Downloader
import app.gift.GiftDataSource
import app.navigation.gift.GiftDialogRoute
import base.BaseViewModel
import coin.identifier.core.data.model.Lang
import coin.identifier.core.navigation.route.gift.GiftSource
import coin.identifier.core.ui.model.ErrorMessageUi
import coin.identifier.features.gift.ui.analytic.IGiftAnalyticEventsTracker
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import notifications.PushNotificationsInteractor
import app.navigation3.UiText

class GiftViewModel(
    savedState: SavedStateHandle,
    private val giftRepository: GiftDataSource,
    private val startDownloadGiftUseCase: Downloader,
    private val pushNotificationsInteractor: PushNotificationsInteractor,
    private val trackerGiftAnalyticEvents: IGiftAnalyticEventsTracker,
) : BaseViewModel() {

    /**
     * Starts at CanDownload; every transition happens in onDownloadBtnClicked.
     */
    private val uiState = MutableStateFlow<DownloadState>(DownloadState.CanDownload.INSTANCE)
    val uiStateFlow = uiState.asStateFlow()

    /**
     * Set once a close has been logged or a download has finished, so onDialogDismissed logs no
     * extra CLOSE click.
     */
    private var closeHandled = false
    private var downloadJob: Job? = null

    init {
        // The when below is exhaustive, so a new GiftSource value needs an analytics mapping here.
        val qrCodeArg = savedState.toRoute<GiftDialogRoute>()
        // A ViewModel survives configuration changes, so this runs once per dialog, not once per
        // rotation.
        pushNotificationsInteractor.onGiftScreenOpened()
        trackerGiftAnalyticEvents.trackOpened(
            when (qrCodeArg.source) {
                GiftSource.PUSH -> IGiftAnalyticEventsTracker.From.PUSH
                GiftSource.APP_LAUNCH -> IGiftAnalyticEventsTracker.From.APP_LAUNCH
                GiftSource.SETTINGS -> IGiftAnalyticEventsTracker.From.SETTINGS
            }
        )
    }

    fun onDownloadBtnClicked() {
        // Repeat taps are ignored while a job is active, including the two-second wait after a
        // successful download.
        if (downloadJob?.isActive == true) return
        downloadJob = viewModelScope.launch {
            uiState.value = DownloadState.GettingGiftUrl.INSTANCE
            // The success value of this call is used as the download URL.
            giftRepository.setLanguage(Lang.EN)
                .onSuccess { url ->
                    startDownloadGiftUseCase.download(url)
                    uiState.value = DownloadState.Done.INSTANCE
                    closeHandled = true
                    // Done stays visible for two seconds before navigating back.
                    delay(2000)
                    navigateBack()
                }
                .onFailure {
                    val errorMessageInfo = ErrorMessageUi.fromThrowable(it)
                    // Reset so the button can be tapped again, then the error's title resource is
                    // shown as a message.
                    uiState.value = DownloadState.CanDownload.INSTANCE
                    showMessage(UiText.ResText(errorMessageInfo.titleResId))
                }
        }
    }

    override fun onStart() {
        // Set before navigating so a later dismissal is not logged as a second CLOSE.
        closeHandled = true
        trackerGiftAnalyticEvents.trackButtonClick(IGiftAnalyticEventsTracker.GiftBtn.CLOSE)
        navigateBack()
    }

    fun onDialogDismissed() {
        // Only dismissals with no earlier close or finished download are logged, such as the
        // action button, back key or dragging the sheet away.
        if (!closeHandled) {
            trackerGiftAnalyticEvents.trackButtonClick(IGiftAnalyticEventsTracker.GiftBtn.CLOSE)
        }
    }
}
