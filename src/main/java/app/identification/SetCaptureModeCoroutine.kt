/*
 * Stores the chosen capture mode through the view model's settings repository, mapping each option
 * subtype to its CaptureMode value; the isUserSet flag is not passed on.
 */
package app.identification

import coin.identifier.core.data.model.CaptureMode

internal class SetCaptureModeCoroutine(
  private val viewModel: CaptureCoinsViewModel,
  private val captureModeOption: CaptureModeOption,
) {
  suspend fun run() {
    viewModel.userSettingsRepository.setCaptureMode(
      when (captureModeOption) {
        is CaptureModeOption.NoMaskManualCrop -> CaptureMode.NO_MASK_MANUAL_CROP
        is CaptureModeOption.CircleMaskAutoCrop -> CaptureMode.CIRCLE_MASK_AUTO_CROP
      }
    )
  }
}
