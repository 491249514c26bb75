/*
 * Shows gallery photos full screen in a large pager, with a strip of thumbnails in a second pager
 * below it, both fed by GalleryViewModel. A swipe in either pager and any position the thumbnail
 * adapter reports are written to the view model through setPosition. The view model's items and
 * position flows are combined and pushed back into both adapters, and after each list is applied
 * its pager jumps to the position. This round trip is what keeps the two pagers on the same photo.
 * The collection runs only while the view is at least STARTED.
 */
package app.gallery

import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat.Type.systemBars
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewpager2.widget.ViewPager2
import app.ui2.lifecycleAdapterDelegate
import app.util.dpToPx
import app.util.getActivityWidth
import views.getChildRecyclerView
import viewext.getRootInsets
import by.kirich1409.viewbindingdelegate.viewBinding
import coin.identifier.features.coin_info.ui.R
import coin.identifier.features.coin_info.ui.databinding.DialogFragmentCoinUserPhotosGalleryBinding
import app.gallery2.ZoomImageAdapter as CoinUserPhotosGalleryAdapter
import app.gallery2.ThumbnailAdapter as CoinUserPhotosGalleryPreviewsAdapter
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class CoinUserPhotosGalleryDialogFragment : DialogFragment() {

    private val viewModel: GalleryViewModel by viewModel()

    private val binding: DialogFragmentCoinUserPhotosGalleryBinding by viewBinding(
        DialogFragmentCoinUserPhotosGalleryBinding::bind
    )

    private val photosAdapter: CoinUserPhotosGalleryAdapter by lifecycleAdapterDelegate {
        CoinUserPhotosGalleryAdapter()
    }
    private val photoPreviewsAdapter: CoinUserPhotosGalleryPreviewsAdapter by lifecycleAdapterDelegate {
        // The thumbnail adapter gets the view model's setPosition as its callback, so positions it
        // reports go to the same state as page swipes.
        CoinUserPhotosGalleryPreviewsAdapter(viewModel::setPosition)
    }

    override fun getTheme(): Int {
        return R.style.AppTheme_FullScreenDialog_Animation
    }

    override fun onCreateDialog(savedInstanceState: Bundle?) =
        super.onCreateDialog(savedInstanceState).apply {
            // A window feature has to be requested before the dialog's content is set, so it is
            // done here while the dialog is being created.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window?.run {
                setBackgroundDrawable(
                    ColorDrawable(requireContext().getColor(R.color.colorBlack))
                )
                // This replaces the window animations that the dialog would otherwise take from
                // its theme.
                attributes?.windowAnimations = R.style.DialogAnimation
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The viewBinding delegate binds to this inflated view, so the layout must match
        // DialogFragmentCoinUserPhotosGalleryBinding.
        return inflater.inflate(R.layout.dialog_fragment_coin_user_photos_gallery, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Инциализация отступов, активити уходит под системный статусбар в режиме edge to edge
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // Only on the SDK level checked above, the first padding comes from the root insets
            // already present, so content clears the bars before any inset dispatch. The listener
            // then updates top and bottom on later changes and leaves left and right alone. It
            // returns the insets unconsumed, so children still receive them.
            binding.root.run {
                val systemInsets = getRootInsets(typeMask = systemBars())
                setPadding(paddingLeft, systemInsets.top, paddingRight, systemInsets.bottom)
                ViewCompat.setOnApplyWindowInsetsListener(this) { _, windowInsets ->
                    val barsInsets = windowInsets.getInsets(systemBars())
                    binding.root.updatePadding(
                        top = barsInsets.top,
                        bottom = barsInsets.bottom
                    )
                    windowInsets
                }
            }
        }

        binding.actionButton.setOnClickListener { dismiss() }

        binding.secondPager.run {
            adapter = photosAdapter
            // This also fires when the collector below calls setCurrentItem and the page changes,
            // so programmatic moves report their position back as well.
            registerOnPageChangeCallback(
                object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageSelected(position: Int) {
                        viewModel.setPosition(position)
                    }
                }
            )
        }

        binding.photoPreviewsViewPager.run {
            adapter = photoPreviewsAdapter

            val recyclerView = getChildRecyclerView()

            // Отступ = (ширина экрана - ширина элемента - 4dp) / 2 (середина)
            val horizontalPadding = (getActivityWidth() -
                    recyclerView.resources.getDimensionPixelSize(R.dimen.thumbnail_item_width) -
                    dpToPx(4).roundToInt()) / 2

            // Example: with an activity width of 1080px, a thumbnail width of 200px and 4dp equal
            // to 12px, each side gets (1080 - 200 - 12) / 2 = 434px. This lets the first and last
            // thumbnails sit in the middle. Integer division drops any odd pixel.
            recyclerView.updatePadding(
                left = horizontalPadding,
                right = horizontalPadding
            )
            // Клипинг по бордеру, иначе будет обрезаться адаптер
            recyclerView.clipToPadding = false

            // Selecting a thumbnail page moves the main pager through the same view model
            // position.
            registerOnPageChangeCallback(
                object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageSelected(position: Int) {
                        viewModel.setPosition(position)
                    }
                }
            )
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // The block is cancelled on stop and started again on start, so the combined flow is
            // collected afresh each time the dialog becomes visible.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    // combine emits only after both flows have a value, then again whenever either
                    // one changes. Each emission resubmits both lists, even when only the position
                    // changed.
                    combine(
                        viewModel.items,
                        viewModel.galleryPositionFlow
                    ) { items, position ->

                        binding.photoPreviewsViewPager.isVisible = items.count() > 1
                        // With zero or one item, the thumbnail strip and the dot are hidden.
                        binding.dot.isVisible = items.count() > 1

                        // Взятие позиции как текущей после применения списка
                        photosAdapter.submitList(items) {
                            // The jump runs in the commit callback, so it happens after the new
                            // list is applied; done earlier, it could point at a position the
                            // adapter does not hold yet. Passing false makes it an instant jump,
                            // not an animated scroll.
                            binding.secondPager.setCurrentItem(position, false)
                        }

                        photoPreviewsAdapter.submitList(items) {
                            // The thumbnail pager is moved in the same way, after its own list has
                            // been applied.
                            binding.photoPreviewsViewPager.setCurrentItem(position, false)
                        }
                    }.collect()
                }
            }
        }
    }
}
