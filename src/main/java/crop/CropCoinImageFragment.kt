/*
 * Hosts the coin-photo crop screen. It loads the image file named by the view model's route into a
 * crop view, keeps the status- and navigation-bar spacer heights in step with window insets, and
 * sends button taps to the view model. The crop view's transformation matrix is written to the
 * view model's SavedStateHandle in onStop and read back in loadViews, so the user's pan, zoom and
 * rotation survive the fragment being recreated. On confirm, the crop view's selected region and
 * image size are handed to the view model, which scales and saves the crop.
 */
package crop

import android.graphics.Matrix
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import app.requestkey.NavigationRoute
import base.BaseFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import coin.identifier.features.identification.ui.R
import coin.identifier.features.identification.ui.databinding.FragmentCropCoinImageBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.navigation2.applyForwardTransitions

import viewext.getRootInsets

internal class CropCoinImageFragment : BaseFragment<CropCoinImageViewModel>(R.layout.fragment_crop_coin_image) {
    private val binding by viewBinding(FragmentCropCoinImageBinding::bind)

    override val viewModel: CropCoinImageViewModel by viewModel()

    override fun onStop() {
        super.onStop()
        // An Android Matrix is 3x3, so its values fill exactly nine floats. They are stored under
        // the same key that loadViews reads.
        val matrixValues = FloatArray(9)
        binding.cropView.currentTransformationMatrix.getValues(matrixValues)
        viewModel.savedState["CROP_TRANSFORMATION_MATRIX"] = matrixValues
    }

    override fun setupComponents() = applyForwardTransitions()

    override fun navigateTo(args: NavigationRoute) {}

    override fun initViews() {
        with(binding.root) {
            // Insets read now give the spacers a height straight away. The listener below resizes
            // them whenever new insets are dispatched to the root view.
            val initialPadding = getRootInsets(typeMask = WindowInsetsCompat.Type.systemBars())
            binding.statusBarSpace.updateLayoutParams<ViewGroup.LayoutParams> {
                height = initialPadding.top
            }
            binding.navigationBarSpace.updateLayoutParams<ViewGroup.LayoutParams> {
                height = initialPadding.bottom
            }
            ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
                val newPadding = view.getRootInsets(insets, WindowInsetsCompat.Type.systemBars())
                // Update the spacer views to match the system bar insets.
                binding.statusBarSpace.updateLayoutParams<ViewGroup.LayoutParams> {
                    height = newPadding.top
                }
                binding.navigationBarSpace.updateLayoutParams<ViewGroup.LayoutParams> {
                    height = newPadding.bottom
                }
                // The insets are returned unconsumed, so child views still receive them.
                insets
            }
        }
    }

    override fun loadViews() {
        // The inset handling is installed from here on each loadViews call, since initViews is not
        // called anywhere else in this class.
        initViews()
        binding.apply {
            cancelButton.setOnClickListener { onCancelClicked() }
            rotateButton.setOnClickListener { onRotateClicked() }
            confirmButton.setOnClickListener { onCropClicked() }

            // The same resizeParam value is also passed as minSide when the view model saves the
            // cropped file.
            val minCropResolution = viewModel.resizeParam.value
            cropView.minCropSide = minCropResolution

            // Restores the transformation matrix saved in onStop.
            val matrixValues = viewModel.savedState.get<FloatArray>("CROP_TRANSFORMATION_MATRIX") ?: floatArrayOf()
            // An empty array is the fallback when nothing was saved, and it leaves the crop view's
            // default framing. The restored matrix is assigned before the image load below is
            // started.
            if (matrixValues.isNotEmpty()) {
                val matrix = Matrix()
                matrix.setValues(matrixValues)
                binding.cropView.savedMatrix = matrix
            }

            // With DownsampleStrategy.AT_LEAST, Glide may decode a smaller bitmap than the file
            // rather than the full-size image. That is why the view model rescales the region
            // against the file's real size.
            Glide.with(cropView)
                .load(viewModel.cropState.filePath)
                .downsample(DownsampleStrategy.AT_LEAST)
                .override(4096, 4096)
                .into(cropView)
        }
    }

    /**
     * Cancel goes through the view model's onStart, which posts a Cancel result with the unchanged
     * file path.
     */
    private fun onCancelClicked() {
        viewModel.onStart()
    }

    private fun onRotateClicked() {
        binding.cropView.rotateImage(
            degrees = 90f,
        )
    }

    /**
     * The region and originalSize come from the crop view. The view model converts the region to
     * file pixels by comparing originalSize with the file's measured size.
     */
    private fun onCropClicked() {
        viewModel.onCropClicked(
            filePath = viewModel.cropState.filePath,
            originalSize = binding.cropView.originalImageSize,
            cropRegion = binding.cropView.getUserSelectedRegionAdjusted(),
        )
    }
}
