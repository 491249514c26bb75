/*
 * Hosts a bottom navigation bar over a child NavHostFragment and keeps the bar's selection in step
 * with MainViewModel flows. Taps on the bar only write to tabItemSelection; the tabs flow then
 * decides which item shows as selected. Each non-null tabSelection value first closes any overlay
 * and then becomes selectedTab. The destination listener is attached only between onStart and
 * onStop, and the camera button only raises displayCameraPreview.
 */
package coin.identifier.app.view.fragment.main

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.forEach
import androidx.core.view.updatePadding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupWithNavController
import base.BaseFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import coin.identifier.R
import coin.identifier.app.databinding.FragmentMainBinding
import commands.Commands
import enteranim.EnterTransition
import app.navigation2.applyBackTransitions
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import mainscreen.MainDestinationListener
import mainscreen.MainViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import overlay.OverlayState
import overlay.OverlayType
import screen.BottomBarViewModel
import screen.ScreenCallbacks
import swaptransition.SwapTransition
import app.util.dpToPx
import windowinsets.resolveInsets
import kotlin.LazyThreadSafetyMode

class MainFragment: BaseFragment<MainViewModel>(R.layout.fragment_main),
    ScreenCallbacks
{

    val binding by viewBinding(FragmentMainBinding::bind)
    override val viewModel : MainViewModel by viewModel()

    // Resolved on first use, in onStart or setupViews. The cast throws if localFragmentsContainer
    // does not hold a NavHostFragment.
    private val navController by lazy(LazyThreadSafetyMode.NONE) {
        (childFragmentManager.findFragmentById(R.id.localFragmentsContainer) as NavHostFragment).navController
    }

    override val bottomBarViewModel : BottomBarViewModel by viewModel()

    private val destinationListener = MainDestinationListener(this)

    override fun onStart() {
        super.onStart()
        // Pairing this with the removal in onStop means destination changes reach the listener
        // only while the fragment is started.
        navController.addOnDestinationChangedListener(destinationListener)
    }

    override fun onStop() {
        super.onStop()
        navController.removeOnDestinationChangedListener(destinationListener)
    }

    override fun onCommand(command: Commands.Command) {
        super.onCommand(command)
    }

    override fun setupData() {
        super.setupData()

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {

                launch {
                    viewModel.tabs
                        .collect {
                            // Reassigning an already matching id is skipped, so a tab the bar
                            // already shows does not go through the item-selected listener again.
                            if(binding.navigationView.selectedItemId != it.id) {
                                binding.navigationView.selectedItemId = it.id
                                binding.navigationView.menu.findItem(it.id)?.isChecked = true
                            }
                        }
                }

                launch {
                    viewModel.tabSelection
                        .filterNotNull()
                        .collect {
                            // The overlay is reset to NONE before selectedTab changes, so a newly
                            // chosen tab never appears under a leftover overlay.
                            viewModel.overlay.state.update { _ ->
                                OverlayState.Typed(OverlayType.NONE)
                            }
                            viewModel.selectedTab.update { _ ->
                                it
                            }
                        }
                }

            }
        }
    }

    override fun setupTransitions() {
        enterTransition = EnterTransition(1)
    }

    // The two actions to the search and collection screens use swap transitions for both exit and
    // reenter. Every other destination gets the back transitions.
    override fun prepareTransitions(destId: Int) {
        when(destId) {
            R.id.action_mainFragment_to_searchCoinsFragment,
            R.id.action_mainFragment_to_coinCollectionFragment -> {
                exitTransition = SwapTransition()
                reenterTransition = SwapTransition()
            }
            else -> {
                applyBackTransitions()
            }
        }
    }

    override fun setupListeners() {
    }

    override fun setupInsets() {
        // The original windowInsets is returned unconsumed, so other views still receive the
        // insets. Only the bar gains bottom padding.
        ViewCompat.setOnApplyWindowInsetsListener(binding.navigationView) { view, windowInsets ->
            val insets = resolveInsets(view, windowInsets)
            binding.navigationView.updatePadding(bottom = insets.bottom)
            windowInsets
        }
    }

    override fun setupViews() {
        setupInsets()
        binding.navigationView.setupWithNavController(navController)
        // This replaces the listener that setupWithNavController installed. Returning false leaves
        // the item unselected until the tabs collector selects it.
        binding.navigationView.setOnItemSelectedListener { item ->
            viewModel.tabItemSelection.update { item }
            false
        }

        binding.navigationView.menu.forEach {
            // Returning true consumes the long press, so the items get no default long-click
            // behaviour.
            binding.navigationView.findViewById<View>(it.itemId).setOnLongClickListener {
                true
            }
        }
        // This syncs the bar once from the current tabs value, before the collector in setupData
        // starts.
        binding.navigationView.selectedItemId = viewModel.tabs.value.id
        binding.navigationView.menu.findItem(viewModel.tabs.value.id)?.isChecked = true

        // The button and the bar get the same elevation, 24 dp converted to pixels.
        val sizePx = dpToPx(24)
        binding.cameraBtn.z = sizePx
        binding.navigationView.z = sizePx
        binding.cameraBtn.setOnClickListener {
            viewModel.displayCameraPreview.update { true }
        }
    }

}
