/*
 * Shows the photo at the path from the fragment's arguments in a crop view and hands the cropped
 * result to requestResult when the crop button is pressed. The arguments are read lazily from the
 * bundle and passed to the view model through Koin. The crop view's transformation matrix is
 * written to the view model's saved state handle on each stop, and read back in setupViews before
 * the image loads, so the crop position survives recreation. While the view model reports loading,
 * a progress indicator shows and the crop and retake buttons are disabled.
 */
package coin.identifier.features.collections.ui.collection.userphoto.crop

import android.graphics.Matrix
import android.os.Build
import android.os.Parcelable
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import by.kirich1409.viewbindingdelegate.viewBinding
import com.bumptech.glide.Glide
import coin.identifier.R
import coin.identifier.features.collections.ui.databinding.FragmentCropUserPhotoBinding
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import base.BaseBindingFragment
import insets.systemBarInsets
import toolbar.setupDefaultToolbar
import userphoto.CropUserPhotoArgs
import userphoto.CropUserPhotoViewModel

class CropUserPhotoFragment: BaseBindingFragment<CropUserPhotoViewModel>(R.layout.fragment_crop_user_photo) {

    /**
     * Throws if the fragment has no arguments or the bundle holds no value under ARGS_KEY; API 33
     * and later use the typed getParcelable overload.
     */
    private val args: CropUserPhotoArgs by lazy(LazyThreadSafetyMode.NONE) {
        val bundle = requireArguments()
        val parcelable: Parcelable? = if (Build.VERSION.SDK_INT >= 33) {
            bundle.getParcelable(ARGS_KEY, CropUserPhotoArgs::class.java)
        } else {
            bundle.getParcelable(ARGS_KEY)
        }
        requireNotNull(parcelable) as CropUserPhotoArgs
    }

    /**
     * Building the view model reads args, so it needs the arguments bundle already set.
     */
    override val viewModel: CropUserPhotoViewModel by viewModel { parametersOf(args) }
    private val binding: FragmentCropUserPhotoBinding by viewBinding(FragmentCropUserPhotoBinding::bind)

    override fun setupViews() {
        setupInsets()

        binding.closeBtn.setOnClickListener {
            navigateUp()
        }
        binding.retakeBtn.setOnClickListener {
            navigateUp()
        }
        binding.cropBtn.setOnClickListener {
            requestResult(binding.cropImageView.crop())
        }

        with(binding.cropImageView) {
            minCropSide = 400
            // Restore the transformation saved in onStop, if any
            (viewModel.stateHandle.get<FloatArray>(CROP_TRANSFORMATION_MATRIX)
                ?: floatArrayOf()).let { value ->
                if (value.isNotEmpty()) {
                    currentTransformationMatrix = Matrix().also { matrix ->
                        matrix.setValues(value)
                    }
                }
            }
            // Glide's override sets the target decode size to 1512 by 1512 pixels.
            Glide.with(this)
                .load(args.path)
                .g(yf.m_2.a)
                .override(1512, 1512)
                .into(this)
        }
    }

    override fun setupInsets() {
        // The spacer heights follow the top and bottom system bar insets, and the insets are
        // returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            view.systemBarInsets(insets).apply {
                binding.statusBarSpace.updateLayoutParams { height = top }
                binding.navigationBarSpace.updateLayoutParams { height = bottom }
            }
            insets
        }
    }

    override fun setupData() {
        super.setupData()

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the view is at least STARTED and restarts each time it
            // returns there.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.loadingState.collect { loadingState ->
                        binding.cropProgressIndicator.isVisible = loadingState
                        binding.cropBtn.isEnabled = !loadingState
                        binding.retakeBtn.isEnabled = !loadingState
                    }
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // The nine floats hold the full 3x3 matrix in Matrix.getValues order, which setValues in
        // setupViews reads back.
        viewModel.stateHandle[CROP_TRANSFORMATION_MATRIX] = FloatArray(9).also { array -> binding.cropImageView.currentTransformationMatrix.getValues(array) }
    }

    override fun setupToolbar() {
        setupDefaultToolbar()
    }

    /**
     * The empty body applies no status bar color here.
     */
    override fun applyStatusBarColor(color: Int) {
    }

    private companion object {
        private const val CROP_TRANSFORMATION_MATRIX = "CROP_TRANSFORMATION_MATRIX"
        private const val ARGS_KEY = "CropUserPhotoArgs"
    }

}
