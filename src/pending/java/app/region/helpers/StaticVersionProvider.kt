/*
 * Hands out a new default-constructed VersionInfo builder on every call.
 */
package app.region.helpers

import app.region.model.VersionInfo

class StaticVersionProvider : VersionProvider {

    override fun createVersionInfo(): VersionInfo.VersionInfoBuilder {
        return VersionInfo.VersionInfoBuilder()
    }
}
