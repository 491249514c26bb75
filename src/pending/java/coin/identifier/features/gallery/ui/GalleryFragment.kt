/*
 * Shows a swipeable image gallery whose start index and image list come from the fragment
 * arguments and are handed to GalleryViewModel. While the view is at least STARTED, setupData
 * collects the images and position flows to fill the adapter, move the pager and refresh the
 * "current/total" label. setupViews sends button clicks and page swipes back to the view model,
 * with swipes written into selectedPosition.
 */
package coin.identifier.features.gallery.ui

import android.annotation.SuppressLint
import android.os.Build
import android.os.Parcelable
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewpager2.widget.ViewPager2
import base.BaseFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import coin.identifier.R
import databinding.FragmentGalleryBinding
import delegate.viewLifecycleLazy
import gallery.GalleryImagesAdapter
import gallery.GalleryViewModel
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import util.configureWindow

class GalleryFragment : BaseFragment<GalleryViewModel>(R.layout.fragment_gallery) {

    /**
     * Both values come from arguments, so the fragment must be created with a bundle; a missing
     * START_POSITION reads as 0.
     */
    private val viewModel: GalleryViewModel by viewModel {
        parametersOf(
            requireArguments().getInt(START_POSITION),
            requireArguments().let { bundle ->
                if (Build.VERSION.SDK_INT >= 33) {
                    // From API 33 the typed overload is used; older releases fall back to the
                    // untyped call.
                    bundle.getParcelableArrayList(GALLERY_IMAGES, Parcelable::class.java)
                } else {
                    bundle.getParcelableArrayList<Parcelable>(GALLERY_IMAGES)
                }
            }
        )
    }

    private val binding by viewBinding(FragmentBindingFactory())

    /**
     * The adapter is tied to the view lifecycle, so a new one is built for each view.
     */
    private val galleryImagesAdapter by viewLifecycleLazy(ImagesAdapterFactory)

    override fun provideViewModel(): GalleryViewModel = viewModel

    @SuppressLint("SetTextI18n")
    override fun setupData() {
        super.setupData()
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.images.collect { images ->
                        binding.navigationControls.isVisible = images.size > 1
                        // The label is set in the commit callback, after the new list is applied;
                        // position 0 with three images reads "1/3".
                        galleryImagesAdapter.submitList(images) {
                            binding.currentPosition.text =
                                "${viewModel.position.value + 1}/${viewModel.images.value.size}"
                        }
                    }
                }
                launch {
                    viewModel.position.collect { position ->
                        if (binding.viewPager.currentItem != position) {
                            // Posting delays the smooth scroll until the collector has returned.
                            binding.viewPager.post {
                                binding.viewPager.setCurrentItem(position, true)
                            }
                        }
                        // Refreshed on every emission, even when the pager did not move.
                        binding.currentPosition.text = "${position + 1}/${viewModel.images.value.size}"
                    }
                }
            }
        }
    }

    override fun setupWindow() {
        configureWindow()
    }

    override fun applyInset(inset: Int) {}

    override fun setupNavigation() {}

    override fun setupViews() {
        binding.closeBtn.setOnClickListener { viewModel.onCloseClick() }
        binding.previousBtn.setOnClickListener { viewModel.onPreviousClick() }
        binding.nextBtn.setOnClickListener { viewModel.onNextClick() }
        binding.viewPager.adapter = galleryImagesAdapter
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                viewModel.selectedPosition.update { position }
            }
        })
    }

    object ImagesAdapterFactory : () -> GalleryImagesAdapter {

        override fun invoke(): GalleryImagesAdapter = GalleryImagesAdapter()
    }

    /**
     * bind needs the fragment's view, so the binding is only valid after the view exists.
     */
    class FragmentBindingFactory : (Fragment) -> FragmentGalleryBinding {

        override fun invoke(fragment: Fragment): FragmentGalleryBinding =
            FragmentGalleryBinding.bind(fragment.requireView())
    }

    companion object {
        /**
         * Argument keys the caller uses for the start index and the image list.
         */
        const val START_POSITION = "START_POSITION"
        const val GALLERY_IMAGES = "GALLERY_IMAGES"
    }
}
