/*
 * Reports device facts through DeviceInfoRepository: a DeviceInfo object, a unit system derived
 * from a locale's country code, and whether the app's current configuration has night mode on.
 * Every answer is read from the context's resources or the system at call time, and nothing is
 * cached between calls.
 */
package app.auth3

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import app.domain.DeviceInfoRepository
import billing.model.DeviceInfo
import coin.identifier.core.data.model.UnitSystem
import java.util.Locale

class DeviceInfoProvider(
    private val context: Context,
) : DeviceInfoRepository {

    override fun getDeviceInfo(): DeviceInfo {
        val deviceOsVersionName: String = Build.VERSION.RELEASE
        val deviceBrandName: String = Build.BRAND
        val deviceModelName: String = Build.MODEL

        return DeviceInfo()
    }

    override fun getUnitSystem(): UnitSystem {
        // Falls back from the app configuration to the system configuration, the default locale and finally the US
        val locale = context.resources.configuration.locales[0].country
            ?.takeIf { it.isNotBlank() }
            ?: Resources.getSystem().configuration.locales[0].country?.takeIf { it.isNotBlank() }
            ?: Locale.getDefault().country?.takeIf { it.isNotBlank() }
            ?: Locale.US.country

        // The comparison is on the upper-cased code. GB, LR and MM give IMPERIAL, US gives
        // IMPERIAL_US, and any other country, for example DE, gives METRIC.
        return when (locale.uppercase()) {
            "GB", "LR", "MM" -> UnitSystem.IMPERIAL
            "US" -> UnitSystem.IMPERIAL_US
            else -> UnitSystem.METRIC
        }
    }

    override fun isDarkMode(): Boolean {
        val darkModeFlag = Configuration.UI_MODE_NIGHT_YES
        val uiMode = context.resources.configuration.uiMode
        // The mask keeps only the night bits, so the result is true only for UI_MODE_NIGHT_YES,
        // and undefined or NO give false.
        val uiModeNightFlag = uiMode and Configuration.UI_MODE_NIGHT_MASK

        return uiModeNightFlag == darkModeFlag
    }
}
