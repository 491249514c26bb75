package app.identification

import coin.identifier.core.data.model.CaptureMode
import kotlinx.coroutines.CoroutineScope

// Applies the stored capture mode, if there is one, to the view model's capture mode state.
class CaptureModeCollector(
    private val viewModel: CaptureCoinsViewModel
) {
    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        // A null stored mode leaves captureModeState unchanged.
        viewModel.userSettingsRepository.getCaptureMode()?.also { captureMode ->
            when (captureMode) {
                // Both branches pass false; only the mode itself comes from storage.
                CaptureMode.NO_MASK_MANUAL_CROP -> viewModel._captureModeState.value = CaptureModeOption.NoMaskManualCrop(false)
                CaptureMode.CIRCLE_MASK_AUTO_CROP -> viewModel._captureModeState.value = CaptureModeOption.CircleMaskAutoCrop(false)
            }
        }
    }
}
