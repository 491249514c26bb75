/*
 * Holds status and navigation bar styles; both default to LIGHT and the navigation bar to
 * non-transparent.
 */
package app.main

import coin.identifier.app.view.activity.main.SystemBarStyleUi

data class SystemBarsStyle(
    val statusBar: SystemBarStyleUi = SystemBarStyleUi.LIGHT,
    val navigationBar: SystemBarStyleUi = SystemBarStyleUi.LIGHT,
    val isTransparentNavigationBar: Boolean = false,
) {
    /**
     * Output is labelled SystemBarsStyleUi.
     */
    override fun toString(): String =
        "SystemBarsStyleUi(statusBar=$statusBar, navigationBar=$navigationBar, isTransparentNavigationBar=$isTransparentNavigationBar)"
}
