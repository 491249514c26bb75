/*
 * Runs a coin recognition for a tracking timestamp and publishes its progress as a
 * RecognitionState flow. reset stamps a fresh timestamp from the clock and starts config and
 * speed-test setup; launchRecognition reads that timestamp and runs the image upload and the
 * recognition as two sibling coroutines, and a failure in either cancels the other and ends in
 * Failure. On success the remote image URLs, the coin info items and a history entry are stored
 * before the state turns to Success. The two flows and the job and last-tracking fields are shared
 * between these calls.
 */
package app.recognition.state

import app.clock.DateRepository
import repository2.CoinImageRepository
import app.history2.CoinRecognitionHistoryRepository
import notifications.PushNotificationsInteractor
import navigation.RateUsInteractor
import repository.LangRepository
import repository.PremiumStateRepository
import app.speedtest.model.RecognitionContent
import app.speedtest.model.TrackingTimestamp
import app.usecase.AnalyticsTracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import recognition.CoinRecognitionSource

class CoinRecognitionInteractorImpl(
    private val scope: CoroutineScope,
    private val recognitionRepository: CoinRecognitionSource,
    private val coinImageRepository: CoinImageRepository,
    private val premiumStateRepository: PremiumStateRepository,
    private val recognitionHistoryRepository: CoinRecognitionHistoryRepository,
    private val saveCoinInfoUseCase: AnalyticsTracker,
    private val dateRepository: DateRepository,
    private val langRepository: LangRepository,
    private val rateUsInteractor: RateUsInteractor,
    private val pushNotificationsInteractor: PushNotificationsInteractor,
) : RecognitionSession {
    /**
     * Last timestamp a warm-up was started for, so a failing upload triggers at most one warm-up
     * per timestamp.
     */
    private var lastTrackingTs: TrackingTimestamp? = null
    /**
     * Outer job of the latest launch, handed back to callers that hit the running-recognition
     * guard.
     */
    private var recognitionJob: Job? = null
    private var initJob: Job? = null

    private val trackingTsState: MutableStateFlow<TrackingTimestamp> =
        MutableStateFlow(TrackingTimestamp(0))
    private val recognitionState: MutableStateFlow<RecognitionState> =
        MutableStateFlow(RecognitionState.Loading())

    private val recognitionStateFlow = recognitionState.asStateFlow()

    override fun getCount() =
        recognitionRepository.scope

    /**
     * For example, state Loading with milliseconds 5000 returns the running job, while Loading
     * with -1, Success or Failure starts a new run.
     */
    override fun launchRecognition(startTime: Long, endTime: Long): Job? {
        val currentState = recognitionState.value
        // A loading state with a real tracking timestamp means a recognition is already running
        if (currentState is RecognitionState.Loading && currentState.trackingTs.milliseconds != -1L) {
            return recognitionJob
        }
        recognitionJob = scope.launch(Dispatchers.IO) {
            // The timestamp is read once here, so setState must come before launch to affect this
            // run.
            val actualTracking = trackingTsState.value
            recognitionState.value = RecognitionState.Loading(actualTracking)
            var actualUploadJob: Job? = null
            // This local job shadows the field; inside the upload child it names only the
            // recognition child, while the field holds the outer job.
            val recognitionJob = launch {
                val result =
                    runRecognition(actualTracking, startTime, endTime)
                recognitionState.value = result.fold(
                    onSuccess = { data -> RecognitionState.Success(actualTracking, data) },
                    onFailure = { e ->
                        actualUploadJob?.cancel()
                        RecognitionState.Failure(actualTracking, e)
                    },
                )
            }
            actualUploadJob = launch {
                val result =
                    recognitionRepository.uploadCoinImagesForRecognition(actualTracking, startTime, endTime)
                result.onFailure { e ->
                    recognitionJob.cancel()
                    // Called before Failure is set, so the state is still Loading for this
                    // timestamp and the warm-up check passes.
                    cancelRecognition(actualTracking)
                    recognitionState.value = RecognitionState.Failure(actualTracking, e)
                }
            }
            actualUploadJob.join()
            recognitionJob.join()
        }
        return recognitionJob
    }

    private suspend fun runRecognition(
        actualTracking: TrackingTimestamp,
        startTime: Long,
        endTime: Long,
    ): Result<RecognitionContent> {
        val isPremium = premiumStateRepository.isPremium()
        val lang = langRepository.getLangFlow().value
        val result = recognitionRepository.getRecognitionContent(
            actualTracking,
            isPremium,
            lang
        )
        // On failure no notifications or storage happen and the failure goes straight back.
        if (result.isFailure) return result
        val content = result.getOrThrow()
        rateUsInteractor.onCoinRecognitionSuccess()
        pushNotificationsInteractor.onRecognition()
        processRecognitionResult(content, actualTracking, startTime, endTime)
        recognitionRepository.prepareCoinSideUpload(actualTracking)
        return result
    }

    private suspend fun processRecognitionResult(
        recognition: RecognitionContent,
        tracking: TrackingTimestamp,
        startTime: Long,
        endTime: Long,
    ) {
        // The obverse image is stored under startTime and the reverse under endTime.
        recognition.obverseImage?.let { image ->
            coinImageRepository.updateCoinSideImageWithRemoteUrl(startTime, image)
        }
        recognition.reverseImage?.let { image ->
            coinImageRepository.updateCoinSideImageWithRemoteUrl(endTime, image)
        }
        val coinInfoIds = recognition.items.map { coinInfo -> saveCoinInfoUseCase(coinInfo) }
        // The id of the first item is stored with the history entry, or null when there are no
        // items.
        val id = coinInfoIds.firstOrNull()
        recognitionHistoryRepository.saveRecognitionContent(tracking, recognition, startTime, endTime, id)
    }

    override fun getResultFlow() = recognitionStateFlow

    private fun cancelRecognition(actualTracking: TrackingTimestamp) {
        val currentState = recognitionState.value
        // The Failure branch covers calls made after a failure was already published.
        if (currentState is RecognitionState.Loading && currentState.trackingTs.milliseconds != -1L ||
            currentState is RecognitionState.Failure
        ) {
            if (actualTracking != lastTrackingTs) {
                lastTrackingTs = actualTracking
                scope.launch(Dispatchers.IO) {
                    recognitionRepository.warmUp(actualTracking)
                }
            }
        }
    }

    override fun getState(): TrackingTimestamp =
        trackingTsState.value

    override fun setState(state: TrackingTimestamp) {
        trackingTsState.value = state
    }

    override fun reset() {
        initJob?.cancel()
        // The earlier init job is cancelled first so that only the latest reset writes the
        // timestamp and runs setup.
        initJob = scope.launch(Dispatchers.IO) {
            recognitionState.value = RecognitionState.Loading()
            trackingTsState.value = TrackingTimestamp(dateRepository.currentCalendar().timeInMillis)
            val tracking = trackingTsState.value
            recognitionRepository.initConfigAndSpeedTest(tracking)
        }
    }

}
