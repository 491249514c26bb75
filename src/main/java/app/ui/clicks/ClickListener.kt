/*
 * Wraps a click callback so the host's onViewClicked hook runs before the callback on every click.
 */
package app.ui.clicks

import android.view.View

class ClickListener(

    private val host: ClickHost,

    private val viewModel: SettingsViewModel,

    private val listener: (View) -> Unit

) : View.OnClickListener {

    override fun onClick(view: View) {
        host.onViewClicked(viewModel, view)
        listener(view)
    }
}
