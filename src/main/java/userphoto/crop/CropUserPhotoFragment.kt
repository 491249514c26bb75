/*
 * Shows the photo in a crop view, lets the user rotate, cancel or confirm, and hands the
 * confirmation to the view model. loadViews runs initViews, loadButtons and loadPreview in that
 * order. The preview is loaded downsampled, so the imageSize and cropRect sent on confirm are in
 * preview coordinates, which CropClickedCoroutine scales back up. The crop view's transformation
 * matrix is written to the saved state on stop and read back in loadPreview, and loadingFlow locks
 * the buttons while a crop is saved.
 */
package userphoto.crop

import android.graphics.Matrix
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import base.BaseFragment
import app.requestkey.NavigationRoute
import by.kirich1409.viewbindingdelegate.viewBinding
import coin.identifier.features.collections.ui.R
import coin.identifier.features.collections.ui.databinding.FragmentCropUserPhotoBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import windowinsets.getInsetsOrNone
import viewext.getRootInsets
import app.navigation2.applyForwardTransitions

class CropUserPhotoFragment : BaseFragment<CropUserPhotoViewModel>(R.layout.fragment_crop_user_photo) {

    companion object {
        private const val CROP_TRANSFORMATION_MATRIX = "CROP_TRANSFORMATION_MATRIX"
        private const val CROP_MIN_SIDE = 400
        private const val MAX_PHOTO_SIZE = 1512
    }

    override val viewModel: CropUserPhotoViewModel by viewModel()
    private val binding by viewBinding(FragmentCropUserPhotoBinding::bind)

    override fun onStop() {
        super.onStop()
        // The nine Matrix values are stored under CROP_TRANSFORMATION_MATRIX so that loadPreview
        // can reapply the user's transformation when the view is recreated.
        val imageMatrix = binding.cropView.currentTransformationMatrix
        val values = FloatArray(9)
        imageMatrix.getValues(values)
        viewModel.savedState[CROP_TRANSFORMATION_MATRIX] = values
    }

    override fun observeData() {
        super.observeData()
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection restarts each time the view reaches STARTED and stops below it, so
            // binding updates never reach a stopped view.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.loadingFlow.collect {
                        binding.cropProgressIndicator.isVisible = it
                        // Only rotate and confirm are disabled; cancel stays clickable, but
                        // onStart ignores it while loading is true.
                        binding.rotateButton.isEnabled = !it
                        binding.confirmButton.isEnabled = !it
                    }
                }
            }
        }
    }

    override fun setupComponents() {
        applyForwardTransitions()
    }

    override fun navigateTo(route: NavigationRoute) {}

    override fun initViews() {
        val root = binding.root
        // The spacers take the top and bottom insets for mask 519 once here, and the listener
        // below repeats this whenever insets are dispatched again.
        val insets = root.getRootInsets(typeMask = 519)
        binding.statusBarSpace.updateLayoutParams { height = insets.top }
        binding.navigationBarSpace.updateLayoutParams { height = insets.bottom }
        // Keep the bar spacers in sync with later inset changes.
        ViewCompat.setOnApplyWindowInsetsListener(root) { view, windowInsets ->
            val viewInsets = view.getInsetsOrNone(windowInsets, 519)
            binding.statusBarSpace.updateLayoutParams { height = viewInsets.top }
            binding.navigationBarSpace.updateLayoutParams { height = viewInsets.bottom }
            windowInsets
        }
    }

    override fun loadViews() = with(binding) {
        initViews()
        loadButtons()
        loadPreview()
    }

    private fun FragmentCropUserPhotoBinding.loadButtons() {
        cancelButton.setOnClickListener {
            viewModel.onStart()
        }
        confirmButton.setOnClickListener {
            viewModel.onCropClicked(cropView.imageSize, cropView.cropRect)
        }
        rotateButton.setOnClickListener {
            cropView.rotate()
        }
    }

    private fun FragmentCropUserPhotoBinding.loadPreview() {
        with(cropView) {
            minCropSide = CROP_MIN_SIDE

            // A missing entry becomes an empty array, so on a first launch no saved matrix is set
            // and the view keeps its own default.
            val matrixValues = viewModel.savedState.get<FloatArray>(CROP_TRANSFORMATION_MATRIX) ?: FloatArray(0)
            if (matrixValues.isNotEmpty()) {
                val imageMatrix = Matrix()
                imageMatrix.setValues(matrixValues)
                binding.cropView.savedMatrix = imageMatrix
            }

            // AT_LEAST with an override of MAX_PHOTO_SIZE decodes the file no smaller than the
            // requested size, while still downsampling large photos for the preview.
            Glide.with(this)
                .load(viewModel.stateHolder.filePath)
                .downsample(DownsampleStrategy.AT_LEAST)
                .override(MAX_PHOTO_SIZE, MAX_PHOTO_SIZE)
                .into(this)
        }
    }
}
