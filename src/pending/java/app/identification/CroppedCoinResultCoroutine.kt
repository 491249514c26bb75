/*
 * Converts a successful crop result into a selected image: the crop route's side is mapped to the
 * identification CoinSide, and path, side and source go to processSelectedImage.
 */
package app.identification

import coin.identifier.core.navigation.route.identification.CropCoinSide
import coin.identifier.features.identification.data.model.CoinSide
import crop.CropResult

internal class CroppedCoinResultCoroutine(
  private val viewModel: CaptureCoinsViewModel,
  private val result: CropResult.SuccessResult,
) {
  suspend fun run() {
    val coinSide = when (result.side) {
      CropCoinSide.OBVERSE -> CoinSide.OBVERSE
      CropCoinSide.REVERSE -> CoinSide.REVERSE
    }
    viewModel.processSelectedImage(
      path = result.filePath,
      side = coinSide,
      source = result.source,
    )
  }
}
