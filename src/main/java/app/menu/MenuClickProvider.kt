/*
 * Inflates the main menu into the host's menu and passes every selected item to the supplied
 * callback.
 */
package app.menu

import androidx.core.view.MenuProvider
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem

internal class MenuClickProvider(
    private val onMenuClicked: (MenuItem) -> Unit
) : MenuProvider {

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.menu_main, menu)
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        onMenuClicked(menuItem)
        // Returning true reports the selection as handled for every item.
        return true
    }
}
