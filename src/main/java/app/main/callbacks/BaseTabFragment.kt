package app.main.callbacks

import android.view.View
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import app.navigation3.NavigationCommand
import app.ui.clicks.ClickHost
import base.BaseFragment
import base.BaseViewModel
import coin.identifier.app.view.fragment.main.home.handleCommandOnHost
import coin.identifier.app.view.fragment.main.home.hostFragment
import coin.identifier.core.navigation.route.identification.CaptureCoinSource
import route.identification.CaptureCoinsRoute

/**
 * A list page of the My coins tab's pager (the snap history, BelriLiaTabFragment) under the parent's FAB:
 * [setupRecyclerView] runs with the views, [setupData] with the data. The page's view model is
 * [getBelriLiaViewModel]; its route commands run on the main screen, as the screens they open are in the main graph.
 */
abstract class BaseTabFragment(@LayoutRes layoutId: Int) : BaseFragment<BaseViewModel>(layoutId) {

    abstract fun getBelriLiaViewModel(): BaseViewModel

    abstract fun setupRecyclerView()

    open fun setupData() {}

    override val viewModel: BaseViewModel get() = getBelriLiaViewModel()

    @JvmName("getTabViewModel")
    fun getViewModel(): BaseViewModel = getBelriLiaViewModel()

    override fun loadViews() {
        super.loadViews()
        setupRecyclerView()
    }

    override fun observeData() {
        super.observeData()
        setupData()
    }

    /** The FAB on this page: a new identification, with the snap history as its source. */
    fun onClick(viewModel: BaseViewModel, view: View) {
        (this as? ClickHost)?.run { onViewClicked(settingsViewModel, view) }
        viewModel.navigate(CaptureCoinsRoute(CaptureCoinSource.SNAP_HISTORY))
    }

    /** The pager page's parent is the My coins tab, whose host is the main screen. */
    override fun handleCommand(command: NavigationCommand.RouteCommand) {
        if (!handleCommandOnHost(parentFragment?.hostFragment(), command)) super.handleCommand(command)
    }

    /** Lets go of the list's adapter and the FAB's scroll listener with the view. */
    protected fun RecyclerView.n() {
        adapter = null
        clearOnScrollListeners()
    }
}
