package app.recognition.limits

import app.config.RecognitionLimit
import app.recognition.storage.RecognitionLimitsRepository
import repository.PremiumStateRepository
import repository.RemoteConfigRepository

/**
 * The free plan's identification limit (remote config "and_identifications_limit"): a premium user
 * or an unlimited plan may always identify, else only while fewer free identifications were taken.
 */
class RecognitionLimitsInteractorImpl(
    private val premiumStateRepository: PremiumStateRepository,
    private val remoteConfigRepository: RemoteConfigRepository,
    private val recognitionLimitsRepository: RecognitionLimitsRepository,
) : RecognitionLimitsInteractor {

    /** Counts the recognition [id] as one free identification, unless the user is premium. */
    override suspend fun getLimitsFor(id: Long) {
        if (!premiumStateRepository.isPremium()) recognitionLimitsRepository.takeFreeRecognition(id)
    }

    override suspend fun canMakeNewRecognition(): Boolean {
        if (premiumStateRepository.isPremium()) return true
        val limit = remoteConfigRepository.identificationsLimit as? RecognitionLimit.Count ?: return true
        return recognitionLimitsRepository.getRecognitionLimits() < limit.maxCount
    }
}
