/*
 * Builds the support page address for the Contact Us action. It appends the OS release, device
 * model, app version name and user id as query parameters, each percent-encoded with Uri.encode,
 * and logs the full address before returning it.
 */
package app.support

import android.net.Uri
import android.os.Build
import app.action.SuspendAction
import repository.AccountSecurityStore
import repository.AppInfoRepository
import app.domain.DeviceInfoRepository
import timber.log.Timber

class ContactUsUrlProvider(
    private val deviceInfoRepository: DeviceInfoRepository,
    private val appInfoRepository: AppInfoRepository,
    private val userAuthRepository: AccountSecurityStore
) : SuspendAction {

    override suspend fun execute(): String {
        deviceInfoRepository.getDeviceInfo()
        val appVer = appInfoRepository.appVersionName
        val userId = userAuthRepository.getUserId()
        val url =
            "https://support.example/app/support/?osver=${Uri.encode(Build.VERSION.RELEASE)}&devname=${Uri.encode(Build.MODEL)}&appver=${Uri.encode(appVer)}&userid=${Uri.encode("$userId")}"
        Timber.d("provide Contact Us url: $url")
        return url
    }
}
