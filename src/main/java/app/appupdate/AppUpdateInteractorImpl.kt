/*
 * Works out, off the main thread at construction, whether the app needs a mandatory update, a soft
 * update or none, and publishes the answer through a state flow that starts at null. Play's update
 * manager supplies the available version code. That code is compared with the installed build and
 * with the mandatory code from remote config. stopUpdate turns a pending soft answer into
 * NotRequired and records this, so later checks do not offer the soft update again.
 */
package app.appupdate

import android.content.Context
import timber.log.Timber
import repository.RemoteConfigRepository
import app.update.UpdateType
import coin.identifier.app.BuildConfig
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.UpdateAvailability
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

private const val TAG = "AppUpdateInteractor"

/**
 * In-app update check flow. Emits UpdateType when the check completes; startUpdate fills in NotRequired until then.
 */
class AppUpdateInteractorImpl(
    context: Context,
    private val scope: CoroutineScope,
    private val remoteConfigRepository: RemoteConfigRepository,
) : AppUpdateDataSource {

    private val resultState = MutableStateFlow<UpdateType?>(null)
    override fun getUpdateFlow(): StateFlow<UpdateType?> = resultState.asStateFlow()

    private val appUpdateManager: AppUpdateManager = AppUpdateManagerFactory.create(context)

    /**
     * Set once a SoftUpdate answer has been cleared through stopUpdate; while true, later checks
     * give NotRequired instead of SoftUpdate.
     */
    private var softUpdateShown = false

    init {
        scope.launch(Dispatchers.IO) {
            checkAppUpdate()
        }
    }

    suspend fun checkAppUpdate(): UpdateType {
        Timber.tag(TAG).d("checkAppUpdate")
        val availableVersionCode = fetchAvailableVersionCode()
        val result = when {
            availableVersionCode <= 0 -> {
                Timber.tag(TAG).d("checkAppUpdate: No update available. availableVersionCode=$availableVersionCode")
                UpdateType.NotRequired.INSTANCE
            }
            else -> onAppUpdateAvailable(availableVersionCode)
        }
        resultState.value = result
        return result
    }

    suspend fun fetchAvailableVersionCode(): Int {
        // A failed request, or any availability other than UPDATE_AVAILABLE, yields 0, which
        // checkAppUpdate treats as no update.
        return runCatching { appUpdateManager.appUpdateInfo.await() }
            .onFailure { Timber.tag(TAG).e(it) }
            .getOrNull()
            ?.takeIf { it.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE }
            ?.availableVersionCode() ?: 0
    }

    suspend fun onAppUpdateAvailable(availableVersionCode: Int): UpdateType {
        val remoteConfig = remoteConfigRepository.awaitInitialized()
        val mandatoryVersionCode = remoteConfig.mandatoryUpdateVersionCode
        val appVersionCode = BuildConfig.VERSION_CODE

        val result = when {
            // Mandatory only when the required code is newer than this build but not beyond what
            // the store offers. For example, installed 100 and available 105 with mandatory 103
            // gives MandatoryUpdate, while mandatory 106 falls through to the soft rule.
            mandatoryVersionCode in (appVersionCode + 1)..availableVersionCode -> UpdateType.MandatoryUpdate.INSTANCE
            appVersionCode < availableVersionCode && !softUpdateShown -> UpdateType.SoftUpdate.INSTANCE
            else -> UpdateType.NotRequired.INSTANCE
        }

        Timber.tag(TAG).d(
            "onAppUpdateAvailable: appVersionCode=$appVersionCode " +
                "mandatoryVersionCode=$mandatoryVersionCode " +
                "availableVersionCode=$availableVersionCode " +
                "result=$result"
        )
        return result
    }

    override fun startUpdate() {
        Timber.tag(TAG).d("resetAppUpdateResult")
        // Replaces only null, so an answer already published by the check is kept.
        resultState.compareAndSet(null, UpdateType.NotRequired.INSTANCE)
    }

    override fun stopUpdate() {
        Timber.tag(TAG).d("onSoftUpdateShown")
        // Only a current SoftUpdate is cleared; a MandatoryUpdate answer stays in place.
        if (resultState.compareAndSet(UpdateType.SoftUpdate.INSTANCE, UpdateType.NotRequired.INSTANCE)) {
            softUpdateShown = true
        }
    }
}
