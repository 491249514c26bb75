package app.identification

import kotlinx.coroutines.flow.filter

// Once the session reports it is ready and both sides are captured, opens the result.
internal suspend fun collectCaptureReady(viewModel: CaptureCoinsViewModel) {
    // Only true emissions count. If either image is still missing, that emission is skipped and
    // the next true is awaited.
    viewModel.captureSession.readyFlow()
        .filter { it }
        .collect {
            val state = viewModel.sidesState.value
            if (state.obverseImage != null) {
                val reverseImage = state.reverseImage
                if (reverseImage != null) {
                    viewModel.trackCaptureEvent()
                    viewModel.navigateToResult(state.obverseImage.id, reverseImage.id)
                }
            }
        }
}
