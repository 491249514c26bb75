/*
 * Releases the reverse-side image from the repository, then clears it from the sides state,
 * returning to the reverse side if an obverse exists, otherwise to the obverse.
 */
package app.identification

import coin.identifier.features.identification.data.model.CoinSide
import kotlinx.coroutines.flow.update

internal class ClearReverseImageCoroutine(
  private val viewModel: CaptureCoinsViewModel,
  private val imageId: Long,
) {
  suspend fun run() {
    viewModel.coinImageRepository.release(imageId)
    viewModel.sidesState.update { current ->
      current.copy(
        currentSide = if (current.obverseImage != null) CoinSide.REVERSE else CoinSide.OBVERSE,
        reverseImage = null,
      )
    }
  }
}
