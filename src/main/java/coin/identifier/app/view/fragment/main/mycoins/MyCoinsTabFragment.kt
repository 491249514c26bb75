/*
 * Hosts a pager of the user's coin screens and keeps the pager, the tab strip, the view model's
 * selected tab and an extended floating action button in step. A page change writes the new tab
 * into the view model's state. The selectedTab collector then moves the pager if needed, sets or
 * shrinks the button and records currentTab. Each tab page registers its own click handler through
 * setTabClickListener, and a button click goes to the handler for currentTab. A second flow adds
 * or removes a badge on the Explore tab.
 */
package coin.identifier.app.view.fragment.main.mycoins

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewpager2.widget.ViewPager2
import base.BaseFragment
import app.navigation3.NavigationCommand
import coin.identifier.app.view.fragment.main.home.handleCommandOnHost
import coin.identifier.app.view.fragment.main.home.hostFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import coin.identifier.app.R
import coin.identifier.app.databinding.FragmentMyCoinsTabBinding
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.tabs.TabLayoutMediator
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.mycoins.tabs.MyCoinsTabActions
import app.mycoins.tabs.MyCoinsTabsAdapter
import app.util.dpToPx
import kotlin.math.roundToInt

class MyCoinsTabFragment : BaseFragment<MyCoinsTabViewModel>(R.layout.fragment_my_coins_tab), MyCoinsTabActions
{
    // Set only for tabs that show button text. Choosing Explore leaves it on the previous tab, so
    // a click on the shrunk button still reaches that tab's listener.
    var currentTab: MyCoinsTabUi? = null
    private val binding by viewBinding(FragmentMyCoinsTabBinding::bind)
    // Keyed by tab, so registering again for the same tab replaces the earlier listener. It is
    // cleared when the view is destroyed so no handler outlives its view.
    private val tabClickListeners = HashMap<MyCoinsTabUi, View.OnClickListener>()
    
    override val viewModel: MyCoinsTabViewModel by viewModel()
    
    override fun setTabClickListener(
        tab: MyCoinsTabUi,
        onClickListener: View.OnClickListener
    )
    {
        tabClickListeners[tab] = onClickListener
    }
    
    override fun getFab(): ExtendedFloatingActionButton
    {
        return binding.fab
    }
    
    override fun onDestroyView()
    {
        if (isAdded) binding.tabs.clearOnTabSelectedListeners()
        super.onDestroyView()
        tabClickListeners.clear()
    }
    
    override fun observeData()
    {
        super.observeData()
        // repeatOnLifecycle cancels both collectors when the view drops below STARTED and
        // relaunches them when it returns.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.selectedTab.collect { tab ->
                        if (binding.pager.currentItem != tab.position) {
                            // Posting delays the jump until queued view work has run. Passing
                            // false switches pages without a scroll animation.
                            binding.pager.post { binding.pager.setCurrentItem(tab.position, false) }
                        }
                        val showFab = { textRes: Int ->
                            currentTab = tab
                            getFab().setText(textRes)
                            getFab().extend()
                        }
                        
                        when (tab) {
                            MyCoinsTabUi.COLLECTIONS -> showFab(2131952232)
                            MyCoinsTabUi.SNAP_HISTORY -> showFab(2131952233)
                            MyCoinsTabUi.EXPLORE -> getFab().shrink()
                        }
                    }
                }

                launch {
                    viewModel.hasExploreContent.collect { visible ->
                        if (visible) {
                            val tab = binding.tabs.getTabAt(MyCoinsTabUi.EXPLORE.position)
                            tab?.let {
                                // orCreateBadge reuses an existing badge, so repeated true values
                                // restyle one badge instead of adding more.
                                val badge = it.orCreateBadge
                                badge?.let { badgeDrawable ->
                                    val horizontalOffset = -dpToPx(5).roundToInt()
                                    badgeDrawable.horizontalOffset = horizontalOffset
                                    val verticalOffset = dpToPx(12).roundToInt()
                                    badgeDrawable.verticalOffset = verticalOffset
                                    badgeDrawable.backgroundColor = requireContext().getColor(R.color.btnSnapExplore)
                                }
                            }
                        } else  {
                            val tab = binding.tabs.getTabAt(MyCoinsTabUi.EXPLORE.position)
                            // Drop the badge shown on the Explore tab
                            tab?.removeBadge()
                        }
                    }
                }
            }
        }
    }
    
    /** The tab's own nav host holds only the tabs: the screens this tab opens are in the main graph, so its commands run on the main screen. */
    override fun handleCommand(command: NavigationCommand.RouteCommand) {
        // The base handler runs only when handleCommandOnHost returns false for the host fragment.
        if (!handleCommandOnHost(hostFragment(), command)) super.handleCommand(command)
    }

    override fun loadViews()
    {
        binding.button.setOnClickListener(this@MyCoinsTabFragment::goToSubscriptionPlans)
        // Pages live in the child fragment manager and follow the view's lifecycle, so they are
        // tied to this view and not to the fragment instance.
        val adapter = MyCoinsTabsAdapter(childFragmentManager, viewLifecycleOwner.lifecycle)
        binding.pager.adapter = adapter
        // When the view is recreated, this opens the pager on the tab stored in the view model.
        binding.pager.setCurrentItem(viewModel.selectedTab.value.position, false)
        
        val tabs = MyCoinsTabUi.entries
        // Titles are looked up by page index in enum order, so the adapter's page order must match
        // MyCoinsTabUi.entries.
        val tabConfigurationStrategy = TabLayoutMediator.TabConfigurationStrategy { tab, position ->
            tab.text = getString(tabs[position].titleRes)
        }
        TabLayoutMediator(binding.tabs, binding.pager, tabConfigurationStrategy).attach()
        binding.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int)
            {
                // fromPosition turns the page index back into a tab. Updating the state feeds the
                // selectedTab collector, which updates the button.
                viewModel.selectedTabState.update {
                    MyCoinsTabUi.fromPosition(
                        position
                    )
                }
            }
        })
        
        // The FAB action depends on the tab it was last set up for
        binding.fab.setOnClickListener { view ->
            currentTab?.let { tabClickListeners[it]?.onClick(view) }
        }
    }
}
