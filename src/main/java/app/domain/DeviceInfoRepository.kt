package app.domain

import billing.model.DeviceInfo
import coin.identifier.core.data.model.UnitSystem

/**
 * What the app reads from the device: its model and OS, the unit system of its region and
 * whether it is in dark mode.
 */
interface DeviceInfoRepository {

    fun getDeviceInfo(): DeviceInfo

    /** The unit system of the device's region, used until the user picks one. */
    fun getUnitSystem(): UnitSystem

    fun isDarkMode(): Boolean
}
