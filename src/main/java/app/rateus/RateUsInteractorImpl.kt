/*
 * Fires a rate-us signal: each trigger checks its remote-config flag, then in the injected scope
 * on the IO dispatcher reads a repository counter and, if it equals the trigger's target, waits a
 * fixed delay and emits Unit on eventFlow, which all three triggers share.
 */
package app.rateus

import repository.RemoteConfigRepository
import navigation.RateUsInteractor
import timber.log.Timber
import app.repository.RateUsRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class RateUsInteractorImpl(
    private val scope: CoroutineScope,
    private val remoteConfigRepository: RemoteConfigRepository,
    private val rateUsRepository: RateUsRepository,
) : RateUsInteractor {

    /**
     * There is no replay or buffer: emit waits for current subscribers and, with none, the value
     * is lost, so a collector must be active when the delay ends.
     */
    private val eventChannel = MutableSharedFlow<Unit>()
    override val eventFlow: SharedFlow<Unit> = eventChannel.asSharedFlow()

    override fun onAppLaunchedAfterOnboarding() {
        val isThirdLaunchOn = remoteConfigRepository.rateUsThirdLaunch.on
        // Timber's tag applies only to the next log call, which is why it is set again before
        // every Timber.d.
        Timber.tag("RateUs")
        Timber.d("onAppLaunchedAfterOnboarding: isThirdLaunchOn=$isThirdLaunchOn")
        if (isThirdLaunchOn) {
            scope.launch(Dispatchers.IO) {
                val count = rateUsRepository.launchCount()
                Timber.tag("RateUs")
                Timber.d("onAppLaunchedAfterOnboarding: count=$count")
                // This is an exact match: with a stored count of 2 or 4 nothing is emitted, so
                // this trigger can fire only at count 3.
                if (count == 3) {
                    Timber.tag("RateUs")
                    Timber.d("onAppLaunchedAfterOnboarding: show rate us in 2 sec")
                    // This suspending wait frees the IO thread; if the scope is cancelled
                    // meanwhile, emit is skipped.
                    delay(2000)
                    eventChannel.emit(Unit)
                }
            }
        }
    }

    override fun onCoinAddedToCollection() {
        val isFirstAddedCoinOn = remoteConfigRepository.rateUsFirstAdded.on
        Timber.tag("RateUs")
        Timber.d("onCoinAddedToCollection: isFirstAddedCoinOn=$isFirstAddedCoinOn")
        if (isFirstAddedCoinOn) {
            scope.launch(Dispatchers.IO) {
                val count = rateUsRepository.addedCoinCount()
                Timber.tag("RateUs")
                Timber.d("onCoinAddedToCollection: count=$count")
                if (count == 1) {
                    Timber.tag("RateUs")
                    Timber.d("onCoinAddedToCollection: show rate us in 1 sec")
                    delay(1000)
                    eventChannel.emit(Unit)
                }
            }
        }
    }

    override fun onCoinRecognitionSuccess() {
        val isFirstRecognitionOn = remoteConfigRepository.rateUsFirstRec.on
        val isSecondRecognitionOn = remoteConfigRepository.rateUsSecondRec.on
        Timber.tag("RateUs")
        Timber.d(
            "onCoinRecognitionSuccess: isFirstRecognitionOn=$isFirstRecognitionOn " +
                "isSecondRecognitionOn=$isSecondRecognitionOn"
        )
        if (isFirstRecognitionOn || isSecondRecognitionOn) {
            scope.launch(Dispatchers.IO) {
                val count = rateUsRepository.recognitionCount()
                Timber.tag("RateUs")
                Timber.d("onCoinRecognitionSuccess: count=$count")
                // The flags read before launch decide the targets: with only the first on, count 1
                // emits and 3 doesn't; with both on, counts 1 and 3 each emit.
                if ((count == 1 && isFirstRecognitionOn) || (count == 3 && isSecondRecognitionOn)) {
                    Timber.tag("RateUs")
                    Timber.d("onCoinRecognitionSuccess: show rate us in 3 sec")
                    delay(3000)
                    eventChannel.emit(Unit)
                }
            }
        }
    }
}
