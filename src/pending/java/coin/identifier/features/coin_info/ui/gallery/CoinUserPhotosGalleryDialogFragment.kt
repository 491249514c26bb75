/*
 * Shows a full-screen dialog gallery of user photos with two pagers: one for the photos and one
 * for small previews. The previews adapter reads images through a PreviewImageProvider wrapping a
 * CoinUserPhotosViewModel, which is built from the image list in the fragment arguments. Page
 * changes on either pager are reported to this fragment through their own callbacks. Once the
 * views are wired, PhotosCollector runs in the view lifecycle scope.
 */
package coin.identifier.features.coin_info.ui.gallery

import adapter.CoinUserPhotosAdapter
import adapter.CoinUserPhotosPreviewsAdapter
import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import clicks.GalleryCloseClickListener
import coin.identifier.R
import delegates.fragmentLazy
import app.util.dpToPx
import gallery.CoinUserPhotosViewModel
import gallery.GalleryImagesReader
import gallery.PhotoPageChangeCallback
import gallery.PhotosCollector
import gallery.PreviewPageChangeCallback
import gallerybinding.CoinUserPhotosGalleryBinding
import kotlinx.coroutines.launch
import numbers.roundToInt
import pagers.innerRecyclerView
import parameters.parametersOf
import scopes.fragmentScope
import app.util.getActivityWidth
import viewbinding.viewBinding
import viewmodels.resolveViewModel

class CoinUserPhotosGalleryDialogFragment : DialogFragment() {

    // The view model receives the gallery images passed in the fragment arguments
    private val viewModel: CoinUserPhotosViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // The lazy is unsynchronized, so the view model is resolved on first access. The parameter
        // block runs then and needs the fragment arguments, otherwise requireArguments throws.
        resolveViewModel(
            CoinUserPhotosViewModel::class,
            viewModelStore,
            defaultViewModelCreationExtras,
            fragmentScope(this)
        ) {
            // On API 33 and above, the list is read by GalleryImagesReader. Older versions use the
            // deprecated untyped getParcelableArrayList under the key GALLERY_IMAGES.
            val bundle = requireArguments()
            parametersOf(
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    GalleryImagesReader.read(bundle)
                else
                    @Suppress("DEPRECATION")
                    bundle.getParcelableArrayList<Parcelable>("GALLERY_IMAGES")
            )
        }
    }

    private val binding by viewBinding(CoinUserPhotosGalleryBinding::bind)

    private val photosAdapter by fragmentLazy {
        CoinUserPhotosAdapter()
    }

    private val photoPreviewsAdapter by fragmentLazy {
        // Creating this adapter touches viewModel, so the first use of the previews adapter also
        // resolves the view model.
        CoinUserPhotosPreviewsAdapter(PreviewImageProvider(viewModel))
    }

    override fun getTheme() = R.style.Theme_CoinID_Dialog_FullScreen

    /**
     * The no-title feature is requested here because a window feature must be set before the
     * dialog's content is installed.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?) = super.onCreateDialog(savedInstanceState).apply {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.run {
            setBackgroundDrawable(ColorDrawable(requireContext().getColor(R.color.coin_user_photos_bg)))
            attributes?.windowAnimations = R.style.CoinID_Dialog_CoinUserPhotosGallery
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.dialog_fragment_coin_user_photos_gallery, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.run {
            closeBtn.setOnClickListener(GalleryCloseClickListener(this@CoinUserPhotosGalleryDialogFragment, 7))

            photoViewPager.run {
                adapter = photosAdapter
                registerOnPageChangeCallback(PhotoPageChangeCallback(this@CoinUserPhotosGalleryDialogFragment))
            }

            photoPreviewsViewPager.run {
                adapter = photoPreviewsAdapter
                // The padding goes on the view returned by innerRecyclerView, not on the pager
                // itself.
                innerRecyclerView(this).run {
                    // Side padding that centers the current preview horizontally
                    val padding = (getActivityWidth() - resources.getDimensionPixelSize(R.dimen.coin_user_photo_gallery_preview_size) - roundToInt(dpToPx(4))) / 2
                    // Example: with a 1080 px activity width, a 200 px preview and 4 dp equal to 8
                    // px at 2x density, the padding is (1080 - 200 - 8) / 2 = 436 px on each side.
                    // Integer division drops any odd pixel.
                    setPadding(padding, paddingTop, padding, paddingBottom)
                    // With clipping off, neighbouring previews can draw into the side padding
                    // instead of being cut off at its edge.
                    clipToPadding = false
                }
                registerOnPageChangeCallback(PreviewPageChangeCallback(this@CoinUserPhotosGalleryDialogFragment))
            }
        }

        // Launched in the view lifecycle scope, so the coroutine is cancelled when the view is
        // destroyed, even if the fragment itself lives on.
        viewLifecycleOwner.lifecycleScope.launch {
            PhotosCollector(this@CoinUserPhotosGalleryDialogFragment)
        }
    }

    companion object
}
