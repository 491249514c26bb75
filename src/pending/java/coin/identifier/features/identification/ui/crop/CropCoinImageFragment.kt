/*
 * Shows the image from the crop task in a crop view and sends close, retake and crop taps to the
 * view model. The crop task comes from the fragment arguments and is passed to the view model when
 * it is created. onStop writes the view's pan and zoom matrix into the view model's saved state.
 * setupViews reapplies that matrix before Glide loads the image, so the framing survives the view
 * being rebuilt.
 */
package coin.identifier.features.identification.ui.crop

import android.graphics.Matrix
import android.os.Build
import androidx.core.view.ViewCompat
import androidx.core.view.updateLayoutParams
import base.BaseViewModel
import base.BaseViewModelFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import coin.identifier.R
import coin.identifier.features.identification.ui.databinding.FragmentCropCoinImageBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import crop.CropCoinImageViewModel
import coin.identifier.features.identification.ui.crop.CropTaskArgument
import insets.systemBarInsets
import navigation.registerBackHandler
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class CropCoinImageFragment : BaseViewModelFragment(R.layout.fragment_crop_coin_image) {
    private val binding by viewBinding(FragmentCropCoinImageBinding::bind)

    /**
     * Resolved lazily on first use, after arguments are attached; the non-null assertion throws if
     * CROP_TASK was never supplied.
     */
    private val cropTask: CropTaskArgument by lazy(LazyThreadSafetyMode.NONE) {
        val arguments = requireArguments()
        val task = if (Build.VERSION.SDK_INT >= 33) {
            arguments.getParcelable(CROP_TASK, CropTaskArgument::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments.getParcelable<CropTaskArgument>(CROP_TASK)
        }
        task!!
    }

    /**
     * Reading cropTask here defers argument access until the view model is first requested.
     */
    private val viewModel: CropCoinImageViewModel by viewModel { parametersOf(cropTask) }

    override fun getViewModel(): BaseViewModel {
        return viewModel
    }

    override fun setupBackHandler() {
        registerBackHandler()
    }

    override fun setupViews() {
        setupWindowInsets()

        binding.closeBtn.setOnClickListener {
            viewModel.cancel()
        }

        binding.retakeBtn.setOnClickListener {
            viewModel.cancel(isRetake = true)
        }

        binding.cropBtn.setOnClickListener {
            viewModel.crop()
        }

        // Copies the current value once; later changes to minCropSide are not pushed to the view.
        binding.cropImageView.minCropSide = viewModel.minCropSide.value

        // Restore the transformation saved in onStop, if any
        val matrixValues = viewModel.savedState
            .get<FloatArray>(CROP_TRANSFORMATION_MATRIX) ?: floatArrayOf()

        // An empty array means nothing was saved; otherwise it holds the nine values written in
        // onStop.
        if (matrixValues.isNotEmpty()) {
            binding.cropImageView.transformMatrix =
                Matrix().apply {
                    setValues(matrixValues)
                }
        }

        Glide.with(binding.cropImageView)
            .asDrawable()
            .load(cropTask.imagePath)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .override(4096, 4096)
            .into(binding.cropImageView)
    }

    override fun onCropStateChanged(state: Int) {}

    override fun setupWindowInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, windowInsets ->
            val insets = view.systemBarInsets(windowInsets)

            binding.statusBarSpace.updateLayoutParams {
                height = insets.top
            }

            binding.navigationBarSpace.updateLayoutParams {
                height = insets.bottom
            }

            // The insets are returned unconsumed, so child views still receive them.
            windowInsets
        }
    }

    override fun onStop() {
        super.onStop()
        // Nine floats hold the 3×3 matrix row by row, the layout that Matrix.setValues reads back.
        val matrixValues = FloatArray(9)
        binding.cropImageView.currentTransformationMatrix.getValues(matrixValues)
        viewModel.savedState[CROP_TRANSFORMATION_MATRIX] = matrixValues
    }

    companion object {
        private const val CROP_TASK = "CROP_TASK"
        private const val CROP_TRANSFORMATION_MATRIX = "CROP_TRANSFORMATION_MATRIX"
    }
}
