/*
 * Shows a swipeable full-screen pager of images with a close button, previous and next buttons and
 * an "n/total" counter. Page changes flow one way: a swipe or button press moves the pager,
 * onPageSelected writes the index into viewModel.position, and the count flow that mirrors it
 * updates the counter and, if needed, moves the pager. The images flow fills the adapter and, once
 * the list is committed, jumps to the stored index. Both collectors run only while the view is at
 * least STARTED.
 */
package gallery.ui

import android.annotation.SuppressLint
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import app.requestkey.NavigationRoute
import base.BaseFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import coin.identifier.core.ui.view.SpaceLikeNavigationBarView
import coin.identifier.core.ui.view.SpaceLikeStatusBarView
import com.google.android.material.button.MaterialButton
import databinding.GalleryBinding
import app.ui2.lifecycleAdapterDelegate
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.navigation2.TransitionHelper

class GalleryFragment :
    BaseFragment<GalleryViewModel>(R.layout.fragment_gallery) {

    /**
     * Resolved through Koin's viewModel delegate, scoped to this fragment, so the selected index
     * survives view recreation.
     */
    override val viewModel: GalleryViewModel by viewModel()

    override fun navigateTo(args: NavigationRoute) {}

    // Looks up every required view and reports the first one that is missing
    private val binding: GalleryBinding by viewBinding({ fragment: GalleryFragment ->
        val view = fragment.requireView()
        // id always holds the ID being checked, so when a lookup fails the exception below names
        // that view.
        var id = R.id.closeButton
        val closeButton = ViewBindings.findChildViewById<MaterialButton>(view, id)
        if (closeButton != null) {
            id = R.id.counterText
            val counterText = ViewBindings.findChildViewById<TextView>(view, id)
            if (counterText != null) {
                id = R.id.navigationBar
                // The navigation and status bar spacers are only checked for presence; they are
                // not passed into the binding.
                if (ViewBindings.findChildViewById<SpaceLikeNavigationBarView>(view, id) != null) {
                    id = R.id.navigationControls
                    val navigationControls = ViewBindings.findChildViewById<Group>(view, id)
                    if (navigationControls != null) {
                        id = R.id.nextButton
                        val nextButton = ViewBindings.findChildViewById<AppCompatImageButton>(view, id)
                        if (nextButton != null) {
                            id = R.id.previousButton
                            val previousButton = ViewBindings.findChildViewById<AppCompatImageButton>(view, id)
                            if (previousButton != null) {
                                id = R.id.statusBar
                                if (ViewBindings.findChildViewById<SpaceLikeStatusBarView>(view, id) != null) {
                                    id = R.id.viewPager
                                    val viewPager = ViewBindings.findChildViewById<ViewPager2>(view, id)
                                    if (viewPager != null) {
                                        // The root view itself must be a ConstraintLayout; any
                                        // other root type fails this cast with a
                                        // ClassCastException.
                                        return@viewBinding GalleryBinding(
                                            view as ConstraintLayout, closeButton, counterText,
                                            navigationControls, nextButton, previousButton, viewPager
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup returned null; getResourceName turns the numeric ID into a
        // readable resource name for the message.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    })

    private val galleryImagesAdapter by lifecycleAdapterDelegate { GalleryImagesAdapter() }

    override fun setupComponents() {
        TransitionHelper.applyForwardTransitions(this)
    }

    override fun initViews() {}

    override fun loadViews() {
        // Goes through the back-pressed dispatcher so any registered back callbacks run just as
        // they would for a system back press.
        binding.closeButton.setOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
        // ViewPager2 clamps the requested index to 0..itemCount-1, so pressing previous on page 0
        // leaves the pager on page 0; any real page change reaches the view model through the
        // callback below.
        binding.previousButton.setOnClickListener { binding.viewPager.currentItem -= 1 }
        binding.nextButton.setOnClickListener { binding.viewPager.currentItem += 1 }
        binding.viewPager.apply {
            adapter = galleryImagesAdapter
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // Only place the UI writes the selected index; count then emits the new value
                    // and the counter text follows.
                    viewModel.position.value = position
                }
            })
        }
    }

    @SuppressLint("SetTextI18n")
    override fun observeData() {
        super.observeData()
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection is cancelled when the view stops and restarted when it starts again, so
            // both collectors pick up the current flow values each time.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.images.collect { images ->
                        binding.navigationControls.isVisible = images.size > 1
                        // The commit callback runs after the diff is applied, so setCurrentItem
                        // targets a page that exists; it jumps without animation to the stored
                        // index, for example 2 after a rotation.
                        galleryImagesAdapter.submitList(images) {
                            binding.viewPager.setCurrentItem(viewModel.count.value, false)
                        }
                    }
                }

                launch {
                    viewModel.count.collect { itemPosition ->
                        if (binding.viewPager.currentItem != itemPosition) {
                            // Skipped when the pager already shows this page, as for changes that
                            // came from onPageSelected; otherwise the animated move is posted to
                            // the view's message queue instead of running inside the collector.
                            binding.viewPager.post { binding.viewPager.setCurrentItem(itemPosition, true) }
                        }
                        // The counter is 1-based: index 0 with 3 images shows "1/3"; the total is
                        // read from the current images value.
                        val text = "${itemPosition + 1}/${viewModel.images.value.size}"
                        binding.counterText.text = text
                    }
                }
            }
        }
    }
}
