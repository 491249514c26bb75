/*
 * Releases whichever side images are present in the current sides state, then asks the view model
 * to discard and exit.
 */
package app.identification

internal class CloseCaptureResultCoroutine(
  private val viewModel: CaptureCoinsViewModel,
) {
  suspend fun run() {
    val repo = viewModel.coinImageRepository
    val currentState = viewModel.sidesState.value
    currentState.obverseImage?.let { repo.release(it.id) }
    currentState.reverseImage?.let { repo.release(it.id) }
    viewModel.discardAndExit()
  }
}
